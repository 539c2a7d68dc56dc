/*
 * Shows the services of one transaction in a list, with the action bar naming the customer and
 * transaction id. onCreateView reads a DBTrx from the fragment arguments and gives its layanan
 * list to a fresh adapter. Swipe-to-refresh and becoming visible again both only redraw those same
 * rows. The options menu adds a help item that opens a guide dialog.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.Pengerjaan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import butterknife.ButterKnife
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityProduksi
import com.selrotor.workshopsinadme.MProduksi.Adapter.Evo.EvoDaftarLayananKerja
import com.selrotor.workshopsinadme.R
import kotlinx.android.synthetic.main.fragment_data_transaksi.view.*

class FragmentKerjaLayanan:FragmentBase() {

    internal lateinit var d:DBTrx
    internal var actionBar:ActionBar?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val v=inflater.inflate(R.layout.fragment_data_transaksi, container, false)
        ButterKnife.bind(this,v)

        actionBar = (activity as AppCompatActivity).supportActionBar
        // The arguments must hold a DBTrx under ActivityProduksi.INTENT_DATA; if the arguments or
        // the value are missing, the !! throws and the view is never built.
        d=arguments!!.getParcelable(ActivityProduksi.INTENT_DATA)!!

        actionBar?.title="Pengerjaan "
        actionBar?.subtitle=d.namaCustomer+" | "+d.idTransaksi

        // This replaces the adapter set in the field declaration, so each new view gets its own
        // adapter.
        adapter=EvoDaftarLayananKerja()
        adapter.replaceData(d.layanan)
        v.rv.adapter=adapter
        v.rv.layoutManager=LinearLayoutManager(context)
        // Refreshing loads no new data; it only redraws the existing rows and then clears the
        // spinner straight away.
        v.swipe.setOnRefreshListener {
            adapter.notifyDataSetChanged()
            v.swipe.isRefreshing=false
        }

        return v
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            // setUserVisibleHint can run before the view exists, so the redraw is done only once
            // the fragment is resumed.
            if(isResumed){
                actionBar?.title="Pengerjaan"
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_guide,menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The dialog is shown, but the method still returns the superclass result, so it does not
        // report this item as handled.
        if(item.itemId==R.id.menuHelp){
            AlertDialog.Builder(context!!)
                .setTitle("Bantuan")
                .setView(LayoutInflater.from(context).inflate(R.layout.guide_pengerjaan,null,false))
                .show()
        }
        return super.onOptionsItemSelected(item)
    }

    internal var adapter = EvoDaftarLayananKerja()
}
