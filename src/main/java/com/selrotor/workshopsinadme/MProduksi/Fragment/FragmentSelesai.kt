/*
 * Shows a paged, searchable list of finished work transactions for the configured workshop,
 * fetched from a remote service, and lets the user open one or print a label for it. The request
 * map built in onCreateView is shared state: initData sends it, scroll events and responses move
 * its offset and cursor, the search box writes its query, and the filter screen hands back a
 * replacement map. initData(true) starts again from the first page and replaces the rows, while
 * initData(false) appends the next page. Printing first fetches the full transaction, then passes
 * a Printable to the print activity.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import butterknife.ButterKnife
import com.google.gson.Gson
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityDataTransaksi
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityPrintProduksi
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi
import com.selrotor.workshopsinadme.MProduksi.Adapter.Evo.EvoDaftarTransaksiKerja
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.NodeListTransaksiResult
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroNode
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit
import org.talrofen.btprint.Interface.Printable

class FragmentSelesai : FragmentBase() {
    lateinit var v: View
    /**
     * Rows loaded so far; initData fills it, and the scroll listener reads its size as the next
     * offset.
     */
    lateinit var data: ArrayList<DBTrx>
    internal var actionBar: ActionBar? = null

    /**
     * Request body sent by initData, holding workshop id, paging offset and cursor, search text q,
     * list type and the filter map.
     */
    lateinit var map: HashMap<String, Any?>
    /**
     * Default filter values. Each time filter starts at 0, and both period bounds start at today's
     * date.
     */
    internal var filter = hashMapOf<String, Any?>()

    lateinit var adapter: EvoDaftarTransaksiKerja
    lateinit var searchView: SearchView

    @SuppressLint("SimpleDateFormat")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View{
        data = arrayListOf()
        map = hashMapOf()
        map["idworkshop"] = App.getCfg("idworkshop")
        map["offset"] = 0
        map["cursor"] = null
        map["q"] = ""
        map["type"] = "selesai"

        // Formatted as year-month-day in the device's default time zone.
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        filter[ActivityFilterTransaksi.FILTER_WAKTU_TERIMA] = 0
        filter[ActivityFilterTransaksi.FILTER_WAKTU_BULAN_TERIMA] = 0
        filter[ActivityFilterTransaksi.FILTER_WAKTU_TAHUN_TERIMA] = 0
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_START_TERIMA] = today
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_END_TERIMA] = today

        filter[ActivityFilterTransaksi.FILTER_WAKTU_SELESAI] = 0
        filter[ActivityFilterTransaksi.FILTER_WAKTU_BULAN_SELESAI] = 0
        filter[ActivityFilterTransaksi.FILTER_WAKTU_TAHUN_SELESAI] = 0
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_START_SELESAI] = today
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_END_SELESAI] = today

        filter[ActivityFilterTransaksi.FILTER_OUTLET_ID] = "ID"
        filter[ActivityFilterTransaksi.FILTER_OUTLET_INDEX] = 0

        filter[ActivityFilterTransaksi.FILTER_TAHAPAN_SEBELUM_INDEX] = 0
        filter[ActivityFilterTransaksi.FILTER_HARUS_SELESAI] = false

        map["filter"] = filter

        v = inflater.inflate(R.layout.fragment_data_transaksi, container, false)
        ButterKnife.bind(this, v)
        actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = "Transaksi Selesai"

        adapter = EvoDaftarTransaksiKerja()
        // One listener serves the whole row; the clicked child view's id picks either the print
        // menu or the detail screen.
        adapter.setOnItemClickListener { view, position ->
            when (view.id) {
                R.id.popup -> {
                    val popupMenu = PopupMenu(context, view)
                    // The item ids 0 and 1 reach doPrint unchanged and choose which label layout
                    // is built there.
                    popupMenu.menu.add(0, 0, 0, "Cetak Label Produksi")
                    popupMenu.menu.add(0, 1, 0, "Cetak Label Singkat")
                    popupMenu.setOnMenuItemClickListener {
                        doPrint(adapter.getData(position).idTransaksi, it.itemId)
                        return@setOnMenuItemClickListener false
                    }
                    popupMenu.show()
                }

                R.id.card -> {
                    val data = adapter.getData(position)
                    val intent = Intent(context, ActivityDataTransaksi::class.java)
                    intent.putExtra(ActivityDataTransaksi.INTENT_DATA, data)
                    startActivity(intent)
                }
            }
        }
        // The list is empty at this point; the first rows arrive through initData below.
        adapter.replaceData(data)
        v.findViewById<TextView>(R.id.tvFlavor).text = "Belum ada nota yang selesai."
        // Only onChanged is overridden, so the empty message is updated on notifyDataSetChanged
        // calls, which is the only notification this class sends.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                super.onChanged()
                v.findViewById<LinearLayout>(R.id.vEmpty).visibility =
                    if (adapter.getData().isEmpty()) View.VISIBLE else View.GONE
            }
        })
        v.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        v.findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // load the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) &&
                    !v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing &&
                    data.size >= 10
                ) {
                    // Turning the spinner on before the request makes later scroll-state events
                    // fail the isRefreshing check until the response arrives. Paging also needs at
                    // least 10 rows, so a shorter first page never asks for more.
                    v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
                    // Example: with 20 rows shown, the next request asks from offset 20.
                    map["offset"] = data.size
                    initData(false)
                }
            }
        })
        adapter.notifyDataSetChanged()
        // First load; pull-to-refresh below also restarts from the first page.
        initData(true)

        v.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener {
            initData(true)
        }

        return v
    }

    /**
     * Sends the shared map and either replaces the rows (clear) or appends to them. Resetting
     * offset and cursor for a clear load makes the server return the first page.
     */
    fun initData(clear: Boolean) {
        if (clear) {
            map["offset"] = 0
            map["cursor"] = null
        }
        Log.i("LIS_PRODUKSI", Gson().toJson(map))
        v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true
        // The request runs on the io scheduler, and its result is handled on the main thread,
        // where the views and the adapter may be touched.
        comDisp.add(RetroNode.transaksi().listTransasksi(map)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ result: NodeListTransaksiResult ->
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                // Old rows are removed only once the new page has arrived, so they stay visible
                // while the request is pending.
                if (clear) data.clear()
                data.addAll(result.data)
                adapter.notifyDataSetChanged()
                // Offset and cursor move forward from the response. For example, 10 rows plus 10
                // new ones gives offset 20, and the returned cursor is sent back on the next
                // request.
                map["offset"] = data.size
                map["cursor"] = result.cursor
            }, { e: Throwable ->
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false
                // On failure the rows, offset and cursor stay as they were, so a later scroll or
                // refresh retries from the same position.
                Toast.makeText(requireActivity(), RetroApi.getError(e), Toast.LENGTH_SHORT).show()
            }))
    }

    /**
     * id comes from the row popup. 0 builds the full production label and 1 the short list label.
     * Any other value builds nothing, and no print screen opens.
     */
    fun doPrint(idtransaksi: String, id: Int) {
        showLoading()

        comDisp.add(RetroTransaksi.instance().getTransaksi(idtransaksi)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trx: DBTrx ->
                hideLoading()

                var printable: Printable? = null
                if (id == 0) {
                    // The size and bundle arguments are ignored; only the context given by the
                    // caller is used to render the transaction.
                    printable = Printable { context, size, bundle ->
                        trx.getPrintProduksi(context)
                    }
                } else if (id == 1) {
                    printable = Printable { context, size, bundle ->
                        trx.getPrintListProduksi(context)
                    }
                }

                if (printable != null) {
                    ActivityPrint.start(context, printable)
                }
            }, { e: Throwable ->
                hideLoading()
                Toast.makeText(requireActivity(), RetroApi.getError(e), Toast.LENGTH_SHORT).show()
            }))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.filter) {
            val intent = Intent(context, ActivityFilterTransaksi::class.java)
            // The whole request map goes to the filter screen, which returns it through
            // onActivityResult.
            intent.putExtra(ActivityFilterTransaksi.INTENT_REQUEST, map)
            startActivityForResult(intent, ActivityFilterTransaksi.INTENT_CODE)
        } else if (item.itemId == R.id.print) {
            val intent = Intent(context, ActivityPrintProduksi::class.java)
            intent.putExtra(ActivityPrintProduksi.FILTER_DATA, map)
            startActivity(intent)
        }
        // The superclass result is returned even after the item has been handled here.
        return super.onOptionsItemSelected(item)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Inside this method, the parameter named data is the result Intent, and it hides the row
        // list field of the same name.
        if (requestCode == ActivityFilterTransaksi.INTENT_CODE && resultCode == RESULT_OK){
            // The returned map replaces the whole request map, including q, offset and cursor, and
            // initData(true) then reloads from the first page.
            map = data?.getSerializableExtra(ActivityFilterTransaksi.INTENT_REQUEST) as HashMap<String, Any?>
            initData(true)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_filter, menu)
        // The print item is taken out of the inflated menu, so only search and filter remain.
        menu.removeItem(R.id.print)
        searchView = menu.findItem(R.id.searchView)?.actionView as SearchView

        searchView.queryHint = "IDTransaksi, Nama, Telp"
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit and every text change both store the query in the map and push it into ps;
            // returning false keeps the SearchView's default handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                map["q"] = query
                ps.onNext(query)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                map["q"] = newText
                ps.onNext(newText)
                return false
            }
        })
        // Debouncing waits for 500 ms with no new text before reloading, so typing several
        // characters quickly sends one request with the latest q. The error branch also reloads.
        comDisp.addAll(ps.debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                initData(true)
            }, {
                initData(true)
            })
        )
    }

    /**
     * Subject that links the search listener to the debounced reload chain above.
     */
    var ps = PublishSubject.create<String>()

    override fun onResume() {
        super.onResume()
        // Reloads from the first page each time the fragment resumes, for example after returning
        // from the detail screen.
        initData(true)
    }
}
