/*
 * Shows a paged, searchable list of shipments for the current workshop, filtered by a status
 * value, and opens a detail screen for entries that need validation. One request map holds the
 * workshop id, status, search text and offset. initData sends that map through RetroKurir, then
 * either replaces or extends the list behind the adapter. Pull-to-refresh, onResume and debounced
 * search text reset the offset and reload, while reaching the bottom of the list sends the current
 * item count as the offset. When no subtitle argument is present, the menu also offers history
 * entries that push new instances of this fragment with status "2", "4" or "3".
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SearchView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratKirim
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.KirimWorkshopAdapter2
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_data_transaksi.view.*

import org.jetbrains.anko.dip
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.sdk28.coroutines.onQueryTextListener

class FragmentTerimaOutlet : FragmentBase() {

    lateinit var v : View
    /**
     * Request parameters shared by every initData call; "limit" carries the number of items
     * already loaded rather than a page size.
     */
    var map = HashMap<String, Any?>()
    /**
     * Cleared or appended to only inside initData; the click listener and the empty-view observer
     * both read positions and size from it.
     */
    var list = ArrayList<KirimWorkshop>()
    var adapter = KirimWorkshopAdapter2()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        v  = inflater.inflate(R.layout.fragment_data_transaksi, container, false)

        (activity as AppCompatActivity).supportActionBar?.title = "Daftar Kiriman Outlet"
        (activity as AppCompatActivity).supportActionBar?.subtitle = arguments?.getString(ARG_SUBTITLE, "null")

        map["idworkshop"] = App.getIdWorkshop()
        map["status"] = "0"
        map["q"] = ""
        map["limit"] = 0
        // Status stays "0" unless arguments exist, and a bundle lacking the status key also yields
        // "0".
        if(arguments != null) {
            map["status"] = arguments?.getString(ARG_STATUS, "0")
        }

        v.tvFlavor.text = "Tidak ada pengiriman yang sedang aktif"

        adapter.replaceData(list)
        v.rv.layoutManager = LinearLayoutManager(context)
        v.rv.adapter = adapter
        v.rv.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A false result for direction 1 means the list cannot scroll further down, so the
                // bottom has been reached.
                if (!recyclerView.canScrollVertically(1)) {
                    // isRefreshing doubles as an in-flight guard because initData turns it on
                    // before requesting. Paging starts only once at least 10 items are loaded:
                    // with 10 items, limit becomes 10 and the next batch is appended.
                    if (!v.swipe.isRefreshing && list.size >= 10) {
                        map["limit"] = list.size
                        initData(false)
                    }
                }
            }
        })
        v.swipe.setOnRefreshListener {
            initData(true)
        }

        adapter.registerAdapterDataObserver(object: RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // The empty placeholder appears only when the list is empty and no request is
                // running, so it does not flash during a reload.
                v.vEmpty.visibility = if(list.isEmpty() && !v.swipe.isRefreshing) View.VISIBLE else View.GONE
                super.onChanged()
            }
        })

        adapter.setOnItemClickListener { v, i ->
            if(list[i].validasi == 0){
                Toast.makeText(this.requireActivity(), "Surat tidak perlu divalidasi", Toast.LENGTH_SHORT).show()
                return@setOnItemClickListener
            }

            // The selected entry reaches the detail screen through a static field on that
            // activity, so it must be set before startActivity.
            ActivityDetailSuratKirim.suratData = list[i]
            startActivity(Intent(context, ActivityDetailSuratKirim::class.java))
        }

        initData(true)
        return v
    }

    override fun onCreateOptionsMenu(m: Menu, inflater: MenuInflater) {
        m.clear()

        // A fresh subject is created each time the menu is built. Input must pause for 500 ms
        // before it is used, and repeating the same text does not trigger another reload.
        val subject = PublishSubject.create<String?>()
        comDisp.addAll(
            subject.debounce(500, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // New search text replaces q, and initData(true) restarts from offset 0.
                    map["q"] = it
                    initData(true)
                }
        )

        m.add(0, 0, 0, "Search")?.apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            actionView = SearchView(context).apply {
                onQueryTextListener {
                    onQueryTextChange {
                        // Concatenating with an empty string turns a possibly null query into text
                        // before it reaches the subject.
                        subject.onNext(""+it)
                        // Returning false leaves the SearchView's default handling in place.
                        false
                    }
                    onQueryTextSubmit {
                        subject.onNext(""+it)
                        false
                    }
                }
            }
        }

        // Only the base list, opened without a subtitle, gets the history menu, so history screens
        // do not offer it again.
        if(arguments?.getString(ARG_SUBTITLE) == null) {
            m.add(0, 1, 0, "RiwayatKiriman")?.apply {
                setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                val iv = ImageView(context)
                // Adds 16 dp of right padding so the icon does not sit against the toolbar edge.
                iv.setPadding(0, 0, requireActivity().dip(16), 0)
                iv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_list_double).apply {
                    this?.setColorFilter(ContextCompat.getColor(context, android.R.color.tertiary_text_light), PorterDuff.Mode.SRC_ATOP)
                })
                iv.onClick {
                    PopupMenu(context, iv).apply {
                        menu.add(0, 1, 0, "Kiriman Sukses")
                        menu.add(0, 2, 0, "Kiriman Dibatalkan")
                        menu.add(0, 3, 0, "Kiriman Ditolak")
                        setOnMenuItemClickListener {
                            when (it.itemId) {
                                1 -> {
                                    // Adding to the back stack lets the back button return to this
                                    // list; each option differs only in the status and subtitle it
                                    // passes.
                                    activity?.supportFragmentManager?.beginTransaction()?.addToBackStack(null)?.apply {
                                        replace(R.id.mainContainer, FragmentTerimaOutlet().apply {
                                            val b = Bundle()
                                            b.putString(ARG_STATUS, "2")
                                            b.putString(ARG_SUBTITLE, "Kiriman Sukses")
                                            arguments = b
                                        })
                                    }?.commit()
                                }
                                2 -> {
                                    activity?.supportFragmentManager?.beginTransaction()?.addToBackStack(null)?.apply {
                                        replace(R.id.mainContainer, FragmentTerimaOutlet().apply {
                                            val b = Bundle()
                                            b.putString(ARG_STATUS, "4")
                                            b.putString(ARG_SUBTITLE, "Kiriman Dibatalkan")
                                            arguments = b
                                        })
                                    }?.commit()
                                }
                                3 -> {
                                    activity?.supportFragmentManager?.beginTransaction()?.addToBackStack(null)?.apply {
                                        replace(R.id.mainContainer, FragmentTerimaOutlet().apply {
                                            val b = Bundle()
                                            b.putString(ARG_STATUS, "3")
                                            b.putString(ARG_SUBTITLE, "Kiriman Ditolak")
                                            arguments = b
                                        })
                                    }?.commit()
                                }
                            }
                            // Returning false reports the popup click as not consumed.
                            false
                        }
                        show()
                    }
                }
                actionView = iv
            }
        }

        super.onCreateOptionsMenu(m, inflater)
    }

    override fun onResume() {
        super.onResume()
        // Reloads from the first item each time the fragment resumes, including after returning
        // from the detail screen.
        initData(true)
    }

    fun initData(clear : Boolean) {
        // Showing the spinner here also blocks scroll paging until the response arrives.
        v.swipe.run { isRefreshing = true }
        // A clearing load resets the offset, while an append keeps the offset set by the scroll
        // listener.
        if(clear) map["limit"] = 0

        Log.i("REQ_KIRIM", Gson().toJson(map))
        comDisp.add(
            RetroKurir.instance().listKirimWorkshop(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    v.swipe.run { isRefreshing = false }
                    // The old items are dropped only once new data arrives, so a failed reload
                    // leaves the previous list visible.
                    if(clear) list.clear()
                    list.addAll(it)
                    adapter.notifyDataSetChanged()
                }, {
                    v.swipe.run { isRefreshing = false }
                    // Any failure only stops the spinner and shows the message produced by
                    // RetroApi.getError.
                    Toast.makeText(this.requireActivity(), RetroApi.getError(it), Toast.LENGTH_SHORT).show()
                })
        )
    }

    companion object {
        /**
         * Bundle keys used when pushing history instances and when reading their arguments in
         * onCreateView.
         */
        val ARG_STATUS = "statusisasi"
        val ARG_SUBTITLE = "subtile.heheheh"
    }

}
