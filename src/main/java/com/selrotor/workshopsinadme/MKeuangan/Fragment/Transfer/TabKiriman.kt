/*
 * Lists money-request transfers for the configured owner and workshop in a paged, swipe-to-refresh
 * RecyclerView, and the plus button opens a create screen. onCreateView builds the view, the query
 * map and the adapter. onStart then loads the first page through initData(true), and reaching the
 * list bottom appends more through initData(false). The data list, the map and the refresh spinner
 * are shared by both paths, and the scroll listener reads the spinner to know whether a request is
 * running.
 */
package com.selrotor.workshopsinadme.MKeuangan.Fragment.Transfer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.selrotor.kasirsinadme.MKeuangan.Activity.ActivityMintaBuat
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.MKeuangan.Adapter.DaftarTransferAdapter
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroKeuangan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TabKiriman : FragmentBase(){
    lateinit var adapter : DaftarTransferAdapter;
    lateinit var v : View
    var data = ArrayList<Transfer>()
    /**
     * Request parameters for listTransfer. "limit" is sent as the number of items already loaded,
     * so it works as the offset of the next page.
     */
    var map = HashMap<String, Any>()
    companion object {
        val FLAVOR_TEXT = "Halaman ini menampilkan daftar permintaan uang dari pemilik laundry. \n\nUntuk membuat permintaan uang klik tombol plus (+)"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.tab_evo_daftar_surat, container, false)

        (activity as AppCompatActivity).supportActionBar!!.elevation = 0f

        map["idowner"] = App.getCfg("idowner")
        map["idworkshop"] = App.getCfg("idworkshop")
        map["limit"] = 0
        map["jenis"] = Transfer.Jenis.Minta
        map["q"] = ""




        v.findViewById<FloatingActionButton>(R.id.fab).show()
        v.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            val intent = Intent(context, ActivityMintaBuat::class.java)
            startActivity(intent)
        }

        adapter = DaftarTransferAdapter()

        adapter.setOnItemClickListener { view, position ->
        }

        v.findViewById<TextView>(R.id.tvFlavorText).text = FLAVOR_TEXT
        // notifyDataSetChanged in initData fires onChanged, so the FLAVOR_TEXT panel shows only
        // while data holds no items.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                v.findViewById<LinearLayout>(R.id.vFlavorText).visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
            }
        })

        adapter.replaceData(data)
        v.findViewById<RecyclerView>(R.id.rvDaftar).adapter = adapter
        v.findViewById<RecyclerView>(R.id.rvDaftar).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.rvDaftar).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // at the end of the list, load the next page from the current item count
                if (!recyclerView.canScrollVertically(1)) {
                    // Skips while a request is running, since initData turns the spinner on before
                    // requesting and off when a reply or error arrives.
                    if (!v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing) {
                        // At least 10 items must be loaded before scrolling asks for more. For
                        // example, a first reply of 7 items stops paging until the next refresh.
                        if (data.size >= 10) {
                            // With 10 items loaded, limit becomes 10 and the next reply is
                            // appended after them.
                            map["limit"] = data.size
                            initData(false)
                        }
                    }
                }
            }
        })

        v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener { initData(true) }

        return v
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreateView has set v and adapter, and reloads from the first page each time
        // the fragment starts.
        initData(true)
    }

    /**
     * Fetches one page on the io scheduler and handles the reply on the main thread. clear = true
     * restarts at offset 0 and replaces the list, and false appends.
     */
    fun initData(clear : Boolean) {
        v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        if (clear) map["limit"] = 0
        comDisp.add(RetroKeuangan.Companion.instance().listTransfer(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // Old items are cleared only on success, so a failed refresh leaves the list as it
            // was.
            if (clear) data.clear()
            data.addAll(it)
            adapter.notifyDataSetChanged()
        },{
            v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // Context is null once the fragment is detached, and then the toast is skipped.
            context?.let { ctx -> Toast.makeText(ctx, "Gagal memuat data", Toast.LENGTH_SHORT).show() }
        }))
    }
}
