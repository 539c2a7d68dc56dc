/*
 * Shows this workshop's outlet shipments as a list that refreshes on swipe and loads more when
 * scrolled to the bottom. Every load goes through initData, which sends the shared query map to
 * RetroKurir.listTerimaWorkshop on an IO thread and handles the reply on the main thread. The
 * reply either replaces or extends the list, and then the adapter is notified. A data observer
 * shows the empty view from the list and the swipe state.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratTerima
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityNotaWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.TerimaWorkshopAdapter2
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_data_transaksi.view.*

import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.toast

class FragmentKirimOutlet : FragmentBase() {
    lateinit var v: View

    /**
     * Query parameters reused by every request. Only limit changes after setup: it is 0 for a
     * fresh load and the current list size for the next page.
     */
    var map = HashMap<String, Any>()
    /**
     * Rows in display order. The click handler and the empty-view check both read it by position
     * and size.
     */
    var list = arrayListOf<TerimaWorkshop>()
    var adapter = TerimaWorkshopAdapter2()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v = inflater.inflate(R.layout.fragment_data_transaksi, container, false)

        (activity as AppCompatActivity).supportActionBar?.title="Daftar Pengiriman Outlet"

        map["idworkshop"]=App.getIdWorkshop()
        map["status"]=""
        map["q"]=""
        map["limit"]=0

        v.tvFlavor.text="Tidak ada pengiriman yang sedang aktif"

        adapter.replaceData(list)
        v.rv.layoutManager= LinearLayoutManager(context)
        v.rv.adapter=adapter
        v.rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only once the list cannot scroll further down.
                if (!recyclerView.canScrollVertically(1)) {
                    // Skips paging while a load is running, or when fewer than 10 rows are shown.
                    // For example, with 10 rows limit becomes 10 and the next results are
                    // appended.
                    if(!v.swipe.isRefreshing && list.size>=10){
                        map["limit"]=list.size
                        initData(false)
                    }
                }
            }
        })
        v.swipe.setOnRefreshListener { initData(true) }
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Callbacks clear isRefreshing before notifying, so a finished empty load shows
                // the empty view.
                v.vEmpty.visibility = if (list.isEmpty() && !v.swipe.isRefreshing)  View.VISIBLE else View.GONE
                super.onChanged()
            }
        })

        adapter.setOnItemClickListener { view, position ->
            startActivity(Intent(context, ActivityDetailSuratTerima::class.java).apply {
                putExtra(ActivityDetailSuratTerima.INTENT_DATA,list[position])
            })
        }

        v.tambahBaru.show()
        v.tambahBaru.onClick {
            startActivity(Intent(context,ActivityNotaWorkshop::class.java))
        }

        initData(true)

        return v
    }

    override fun onResume() {
        super.onResume()
        initData(true)
    }

    fun initData(clear:Boolean){

        v.swipe.isRefreshing=true

        // A clearing load always restarts from limit 0, even after paging.
        if(clear) map["limit"]=0

        Log.i("REQ_Terima", Gson().toJson(map))
        comDisp.add(
                RetroKurir.instance().listTerimaWorkshop(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            v.swipe.isRefreshing=false
                            // Old rows are dropped only after a successful reply, so a failed
                            // refresh keeps them on screen.
                            if(clear) list.clear()
                            list.addAll(it)
                            adapter.notifyDataSetChanged()
                        },{
                            // On failure the spinner stops and the list stays as it was.
                            v.swipe.isRefreshing=false
                            requireActivity().toast(RetroApi.getError(it))
                        })
        )


    }

}
