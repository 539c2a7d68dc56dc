/*
 * Shows the operating costs for the configured owner and workshop, fetched through
 * APIKeuangan.listOperasional with the shared map as request parameters. onCreateView wires the
 * adapter, the empty-state panel, the add button, the scroll listener and pull-to-refresh.
 * onStart, a refresh and a search each call initData, which replaces listBiaya, while reaching the
 * end of the list calls initData(false), which appends to it. The map is shared state: q set by
 * search and limit set by scrolling are carried into every later request.
 */
package com.selrotor.kasirsinadme.MKeuangan.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.ButterKnife

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIKeuangan
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.MKeuangan.Activity.ActivityBiayaOperasional
import com.selrotor.workshopsinadme.MKeuangan.Adapter.DaftarBiayaAdapter
import com.selrotor.workshopsinadme.MKeuangan.Model.BiayaOperasional
import com.selrotor.workshopsinadme.Interface.OnLoadMore
import com.selrotor.workshopsinadme.R

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import okhttp3.Response

import java.util.concurrent.TimeUnit

class FragmentDaftarBiaya : FragmentBase() {

    /**
     * Rows received from the server; a reload clears it and a further page is added to its end.
     */
    var listBiaya = arrayListOf<BiayaOperasional>();


    internal val TITLE = "Biaya Operasional"
    internal val SEARCH_HINT = "Pencarian"


    /**
     * Parameters sent with every listOperasional call: idowner and idworkshop are set once in
     * onCreateView, q by the search stream, and limit by scrolling or reset to 0 on reload.
     */
    var map = HashMap<String, Any>()


    /**
     * Carries each typed or submitted search text to the debounced subscription built in
     * onCreateOptionsMenu.
     */
    var searchX = PublishSubject.create<String>()
    /**
     * Kept so that a menu rebuild can dispose the previous search subscription before it creates a
     * new one.
     */
    private var searchDisp: Disposable? = null
    lateinit var v: View
    lateinit var adapterBiaya: DaftarBiayaAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        v = inflater.inflate(R.layout.fragment_data_transaksi, container, false)
        ButterKnife.bind(this, v)
        (activity as AppCompatActivity).supportActionBar?.setTitle(TITLE)

        map["idowner"] = App.getCfg("idowner")
        map["idworkshop"] = App.getCfg("idworkshop")
        map["q"] = ""
        // limit starts at 0 so the first request asks from the start; onProgress later overwrites
        // it with itemNow.
        map["limit"] = 0

        adapterBiaya = DaftarBiayaAdapter()

        // Tapping a row opens that cost in preview mode, while the + button opens the same screen
        // with no item and isPreview false to create one.
        adapterBiaya.setOnItemClickListener { view, i ->
            ActivityBiayaOperasional.start(activity!!,adapterBiaya.getData(i),isPreview = true)
        }
        adapterBiaya.replaceData(listBiaya)

        v.findViewById<TextView>(R.id.tvFlavor).text = "Tidak ada biaya pada halaman ini. Klik tombol + untuk membuat biaya baru"

        // Each notifyDataSetChanged from initData reaches onChanged, which shows vEmpty when the
        // adapter holds no rows and hides it otherwise.
        adapterBiaya.registerAdapterDataObserver(object :
            RecyclerView.AdapterDataObserver(){override fun onChanged() {
            super.onChanged()
            v.findViewById<LinearLayout>(R.id.vEmpty).visibility = if (adapterBiaya.getData().isEmpty()) View.VISIBLE else View.GONE

        }
        })

        v.findViewById<FloatingActionButton>(R.id.tambahBaru).show()

        v.findViewById<FloatingActionButton>(R.id.tambahBaru).setOnClickListener {
            ActivityBiayaOperasional.start(activity!!,null,isPreview = false)
        }

        v.findViewById<RecyclerView>(R.id.rv).adapter = adapterBiaya
        v.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.rv).setOnScrollListener(object :
            OnLoadMore(activity , 3) {
            override fun onStart() {
            }


            // Only records itemNow in limit; the request itself is made from onFinish.
            override fun onProgress(recyclerView: RecyclerView?, itemNow: Int) {
                map["limit"] = itemNow
            }

            override fun onFinish(message: String?) {
                // The next page is asked for from the current item count, unless a load is running.
                if (!v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing) initData(false)
            }
        })

        // Pull-to-refresh reloads from limit 0, keeping the current search text in q.
        v.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            initData()
        }
        return v
    }


    /**
     * Runs on every onStart, so coming back from ActivityBiayaOperasional reloads the list from
     * the first page.
     */
    override fun onStart() {
        super.onStart()
        initData()
    }

    fun initData(clear: Boolean = true){
        // Every reload starts again from limit 0. onProgress later writes the current item count
        // into limit as the list scrolls, and the next page is appended.
        if (clear) map["limit"] = 0
        // The spinner also serves as a busy flag: onFinish skips paging while it is set, and each
        // callback clears it.
        v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
        APIKeuangan().listOperasional(map,object : API.APICallback{
            override fun onFail(e: Exception?) {
                uiRunner {
                    v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    Toast.makeText(requireActivity(), "${e?.message} ", Toast.LENGTH_SHORT).show()

                }
            }

            override fun onResponse(
                resp: Response?,
                isSuccess: Boolean,
                msg: String?,
                jsonArr: String?,
                jsonObj: String?,
                errInfo: String?
            ) {
                uiRunner {
                    v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    // When isSuccess is false, the spinner stops but the list stays as it was and
                    // no message is shown.
                    if(!isSuccess)return@uiRunner



                    // The TypeToken keeps the generic List<BiayaOperasional> type, so Gson builds
                    // BiayaOperasional elements.
                    val baseType =
                        object : TypeToken<List<BiayaOperasional>>() {}

                    // Gson fills the list from jsonArr. A reload replaces the whole list, and a
                    // further page is appended to it.
                    val list = Gson().fromJson<List<BiayaOperasional>>(jsonArr, baseType.type)

                    if (clear) listBiaya.clear()
                    listBiaya.addAll(list)
                    adapterBiaya.notifyDataSetChanged()
                }
            }

            override fun onResponseFail(resp: Response?) {
                uiRunner {
                    v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                    Toast.makeText(requireActivity(), "${resp?.message()} ", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main, menu)


        // The search action view comes from the main menu inflated just above.
        var sv = (menu.findItem(R.id.searchView)?.actionView as SearchView);
        sv.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                searchX.onNext(query)
                // Returning false leaves the SearchView to do its default handling as well.
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchX.onNext(newText)
                return false
            }

        })


        // Debounced search: reloads the list with the latest query
        searchDisp?.dispose()
        // debounce waits until 1000 ms pass with no new text, so typing "abc" quickly yields one
        // reload for "abc"; distinctUntilChanged then drops a query equal to the one before it.
        // Results are delivered on the main thread, where the map and views are touched.
        searchDisp = searchX
            .debounce(1000, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // initData runs with its default clear, which resets limit to 0, so every new
                // query starts from the first page.
                map["q"] = it
                initData()
            }
        comDisp.add(searchDisp!!)

    }
}
