/*
 * Lets the user pick an outlet and then the notas to receive from it. onCreateView binds an empty
 * AdapterCheckTerimaWorkshop and starts getListOutlet, which fills the searchable spinner on
 * success. Choosing an outlet writes its id and name into the shared data object and calls
 * initData. initData loads that outlet's notas into data.nota and the adapter, and
 * swipe-to-refresh repeats this for the current selection. The options menu filters the adapter by
 * search text and toggles finished notas in bulk.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.BuatTerimaWorkshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.ExpandableListView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIGeneral
import com.selrotor.workshopsinadme.APIClass.APIProduksi
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.GlobalModel.Outlet
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityBuatTerimaWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterCheckTerimaWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import com.selrotor.workshopsinadme.R
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import okhttp3.Response

class FragmentBuatTerima1 : FragmentBase() {
    lateinit var adapter: AdapterCheckTerimaWorkshop
    /**
     * Refers to the same TerimaWorkshop object held by ActivityBuatTerimaWorkshop.data, so the
     * outlet and notas set here are visible through that shared object.
     */
    lateinit var data: TerimaWorkshop
    /**
     * Root view inflated in onCreateView. Both network callbacks find the spinner and swipe layout
     * through it, so they rely on onCreateView having run first.
     */
    lateinit var v: View

    internal var actionBar: ActionBar? = null

    internal var sv: SearchView? = null
    internal var selector: CheckBox? = null

    /**
     * Starts empty and is replaced as a whole by getListOutlet. Spinner positions index into it,
     * which is why the refresh listener checks the position range.
     */
    var listOutlet: ArrayList<Outlet> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        v = inflater.inflate(R.layout.fragment_pilih_kirim_workshop, container, false)

        actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar!!.title = "Pengiriman outlet"
        actionBar!!.subtitle = "Pilih nota"

        adapter = AdapterCheckTerimaWorkshop()
        // Assigned before getListOutlet runs, so the spinner listener and initData can write into
        // it.
        data = ActivityBuatTerimaWorkshop.data

        v.findViewById<ExpandableListView>(R.id.elvPilihNota)?.setAdapter(adapter)

        // A refresh reloads notas for whichever outlet the spinner shows. For example, with three
        // outlets loaded and position 1 selected, it calls initData(listOutlet[1].idOutlet).
        v.findViewById<SwipeRefreshLayout>(R.id.swipe)!!.setOnRefreshListener {
            val pos = v.findViewById<SearchableSpinner>(R.id.spinOutlet)!!.selectedItemPosition
            // No outlet selected yet (list not loaded)
            if (pos !in listOutlet.indices) {
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                return@setOnRefreshListener
            }
            initData(listOutlet[pos].idOutlet)
        }
        // Started after v, adapter and data are assigned, since its callbacks and the listener
        // they install use all three.
        getListOutlet()
        return v
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_kirim_workshop, menu)

        // Each text change is passed straight to the adapter's filter. Returning false leaves the
        // SearchView's default handling in place.
        sv = menu.findItem(R.id.searchView).actionView as SearchView
        sv?.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
            override fun onQueryTextChange(newText: String): Boolean {
                adapter.filter.filter(newText)
                return false
            }
        })

        selector = menu.findItem(R.id.selectAll).actionView as CheckBox
        // Toggling the box checks or unchecks only notas whose
        // getLayananTahapanAfter(C.Tahapan.Kemas) list is non-empty, then redraws the whole list.
        selector?.setOnCheckedChangeListener { _, isChecked ->
            adapter.data.forEach { nota ->
                // Khusus yg sudah selesai
                if (nota.getLayananTahapanAfter(C.Tahapan.Kemas).isNotEmpty())
                    nota.checkYangSelesai(isChecked)
            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.qrCode)
            Toast.makeText(context, "Not implemented yet!", Toast.LENGTH_SHORT).show()
        return super.onOptionsItemSelected(item)
    }

    /**
     * Re-applies the title and subtitle from onCreateView whenever this page becomes visible. The
     * isResumed check skips calls that arrive before actionBar has been set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            actionBar!!.title = "Pengiriman outlet"
            actionBar!!.subtitle = "Pilih nota"
        }
    }

    /**
     * Shows the loading indicator, and each of the three callbacks hides it again.
     */
    fun getListOutlet() {
        showLoading()
        APIGeneral().listOutlet(object: API.APICallback {
            override fun onFail(e: Exception?) = uiRunner {
                hideLoading()
                Toast.makeText(requireActivity(), "Gagal menghubungi server", Toast.LENGTH_SHORT).show()
            }
            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) = uiRunner {
                hideLoading()
                if (isSuccess) {
                    // The parsed array replaces listOutlet before the spinner adapter is built
                    // from it, so spinner positions line up with list indices.
                    listOutlet = Gson().fromJson<ArrayList<Outlet>>(jsonArr, object : TypeToken<ArrayList<Outlet>>() {}.type)
                    // ArrayAdapter shows each Outlet through its toString().
                    v.findViewById<SearchableSpinner>(R.id.spinOutlet).adapter = ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, listOutlet)
                    // The listener is attached only after outlets exist, so nota loading can start
                    // only from a real outlet.
                    v.findViewById<SearchableSpinner>(R.id.spinOutlet)!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                            // region Initialize values
                            val outlet = listOutlet[position]
                            data.idOutlet = outlet.idOutlet
                            data.namaOutlet = outlet.namaOutlet
                            // endregion

                            // Request ulang data nota
                            initData(outlet.idOutlet)
                        }

                        override fun onNothingSelected(parent: AdapterView<*>?) {
                            TODO("not implemented")
                        }
                    }
                }
            }

            override fun onResponseFail(resp: Response?) = uiRunner {
                hideLoading()
                Toast.makeText(requireActivity(), resp?.message().toString(), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Turns on the refresh indicator itself, so loads started by the spinner also show progress.
     * Each callback turns it off again.
     */
    fun initData(idOutlet: String) {
        v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
        APIProduksi().listNotaPosisiWorkshop(idOutlet, object: API.APICallback {
            override fun onFail(e: Exception) = uiRunner {
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                Toast.makeText(requireActivity(), "Gagal menghubungi server", Toast.LENGTH_SHORT).show()
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) = uiRunner {
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                if (isSuccess) {
                    // The parsed notas are stored in the shared data first, and then the adapter
                    // is refilled from that same list and redrawn.
                    data.nota = Gson().fromJson<List<DBTrx>>(jsonArr, object : TypeToken<List<DBTrx>>() {}.type)
                    adapter.replace(data.nota); adapter.notifyDataSetChanged()
                }
            }

            override fun onResponseFail(resp: Response?) = uiRunner {
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                // Shows the HTTP status message and code together.
                Toast.makeText(requireActivity(), "${resp?.message()} ${resp?.code()}", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
