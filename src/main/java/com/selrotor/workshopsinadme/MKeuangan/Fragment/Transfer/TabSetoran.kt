/*
 * Lists deposit-type transfers for the configured owner and workshop in a paged, swipe-to-refresh
 * RecyclerView. The plus button opens a create screen, and tapping a row opens its detail.
 * onCreateView builds the view, the query map and the adapter, onStart loads the first page
 * through initData(true), and the scroll listener appends further pages through initData(false).
 * Both paths share data, map and the refresh spinner, which the scroll listener reads to avoid
 * starting a second request.
 */
package com.selrotor.workshopsinadme.MKeuangan.Fragment.Transfer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.selrotor.kasirsinadme.MKeuangan.Activity.ActivityTransferBuat
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.MKeuangan.Activity.ActivityTransferDetail
import com.selrotor.workshopsinadme.MKeuangan.Adapter.DaftarTransferAdapterSetor
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroKeuangan
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TabSetoran : FragmentBase(){
    lateinit var adapter : DaftarTransferAdapterSetor;
    lateinit var v : View
    var data = ArrayList<Transfer>()
    var map = HashMap<String, Any>()
    companion object {
        val FLAVOR_TEXT = "Halaman ini menampilkan daftar penyetoran uang kepada pemilik laundry.\n\nUntuk membuat catatan penyetoran klik tombol plus (+)"
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.tab_evo_daftar_surat, container, false)

        (activity as AppCompatActivity).supportActionBar!!.elevation = 0f

        map["idowner"] = App.getCfg("idowner")
        map["idworkshop"] = App.getCfg("idworkshop")
        map["limit"] = 0
        // Same endpoint and query as TabKiriman; only this jenis value changes which transfers
        // come back.
        map["jenis"] = Transfer.Jenis.Setor
        map["q"] = ""




        v.findViewById<FloatingActionButton>(R.id.fab).show()
        v.findViewById<FloatingActionButton>(R.id.fab).setOnClickListener {
            val intent = Intent(context, ActivityTransferBuat::class.java)
            startActivity(intent)
        }

        adapter = DaftarTransferAdapterSetor()

        adapter.setOnItemClickListener { view, position ->
            val intent = Intent(context, ActivityTransferDetail::class.java)
            // Passes the tapped Transfer to the detail screen under its INTENT_DATA key.
            intent.putExtra(ActivityTransferDetail.INTENT_DATA, adapter.getData(position))
            startActivity(intent)
        }

        v.findViewById<TextView>(R.id.tvFlavorText).text = FLAVOR_TEXT
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                // Re-evaluated on each notifyDataSetChanged from initData, so the empty-state
                // panel follows whether data has items.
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
                    if (!v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing) {
                        // At least 10 items must be loaded before scrolling asks for more, so a
                        // short first page ends paging until the next refresh.
                        if (data.size >= 10) {
                            // For example, 20 items loaded gives limit 20, and the next reply is
                            // appended after them.
                            map["limit"] = data.size
                            initData(false)
                        }
                    }
                }
            }
        })

        // Pull-to-refresh restarts from offset 0 and replaces the list once the reply arrives.
        v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).setOnRefreshListener { initData(true) }

        return v
    }

    override fun onStart() {
        super.onStart()
        initData(true)
    }

    fun initData(clear : Boolean) {
        v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = true
        // Resetting limit here keeps a refresh from reusing the offset left by the last scroll
        // page.
        if (clear) map["limit"] = 0
        comDisp.add(RetroKeuangan.Companion.instance().listTransfer(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
            // Clearing waits for the reply, so old rows stay visible while loading and after a
            // failure.
            if (clear) data.clear()
            data.addAll(it)
            adapter.notifyDataSetChanged()
        },{
            // Errors only stop the spinner. The list stays unchanged and no message is shown.
            v.findViewById<SwipeRefreshLayout>(R.id.swipeLayout).isRefreshing = false
        }))
    }
}
