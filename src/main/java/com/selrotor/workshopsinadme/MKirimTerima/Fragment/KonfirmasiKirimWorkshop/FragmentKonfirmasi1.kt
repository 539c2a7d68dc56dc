/*
 * Lists the nota of a KirimWorkshop, received through the fragment arguments, in an expandable
 * list backed by AdapterCheckKirimWorkshop. onCreateView reads the parcelable and loads its nota
 * into the adapter. The options menu then connects two controls to that same adapter: search text
 * drives its filter, and a select-all checkbox sets each group's check flag. The list must
 * therefore be built before the menu is used.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.KonfirmasiKirimWorkshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityKonfirmasiKirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterCheckKirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.R

class FragmentKonfirmasi1 : FragmentBase(){
    /**
     * Stays null until onCreateView reads it from the arguments.
     */
    var data: KirimWorkshop? = null
    internal var actionBar: ActionBar? = null
    internal var adapter: AdapterCheckKirimWorkshop? = null
    internal var v : View? = null
    internal var sv: SearchView? = null
    internal var selector: CheckBox? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_pilih_kirim_workshop, container, false)
        adapter = AdapterCheckKirimWorkshop()
        // The shared layout has an outlet row that this screen hides.
        v?.findViewById<LinearLayout>(R.id.vOutlet)?.visibility = View.GONE
        actionBar = (activity as AppCompatActivity).supportActionBar

        // The fragment must be created with an arguments Bundle; otherwise !! throws. If the
        // INTENT_DATA key is missing, data stays null and so does the nota passed on.
        data = arguments!!.getParcelable(ActivityKonfirmasiKirimWorkshop.INTENT_DATA)
        adapter?.replace(data?.nota)
        v?.findViewById<ExpandableListView>(R.id.elvPilihNota)?.setAdapter(adapter)
        return v
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_kirim_workshop, menu)
        // Both menu items are expected to carry action views of exactly these types, or the casts
        // throw ClassCastException.
        sv = menu.findItem(R.id.searchView).actionView as SearchView
        sv?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView handle submit in its default way. Filtering
            // already happens as the user types.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            // Each keystroke refilters the adapter, so the list narrows live. An empty string is
            // passed through to the filter as well.
            override fun onQueryTextChange(newText: String): Boolean {
                adapter!!.filter.filter(newText)
                return false
            }
        })
        selector = menu.findItem(R.id.selectAll).actionView as CheckBox
        // Sets isCheck on groups 0 through groupCount-1, then one notifyDataSetChanged redraws
        // them all. For example, with 3 groups it touches indices 0, 1 and 2; with none the range
        // is empty and only the redraw happens.
        selector?.setOnCheckedChangeListener { buttonView, isChecked ->
            for (i in 0..adapter!!.groupCount-1) {
                adapter!!.getGroup(i).isCheck = isChecked
            }
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.qrCode) {
            Toast.makeText(context, "Not implemented yet!", Toast.LENGTH_SHORT).show()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The action bar belongs to the host activity, so its title is restored whenever this page
        // is shown. The isResumed check means onCreateView has already set actionBar.
        if(isVisibleToUser && isResumed) {
            actionBar!!.title = "Informasi pengiriman"
        }
    }
}
