/*
 * Shows a paged, searchable list of production transactions for the configured workshop, loaded
 * from the server into a list that the adapter also displays. One request map holds the workshop
 * id, offset, cursor, search text, type and filter settings. initData, the filter screen, the
 * print screen and the search box all share this map. onStart and pull-to-refresh reload from the
 * first page, scrolling to the bottom appends the next page, and the debounced search stream
 * reloads once typing pauses. Tapping a row either opens a print menu, which fetches the
 * transaction before printing, or opens the detail screen.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment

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
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityPrintProduksi
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityProduksi
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi
import com.selrotor.workshopsinadme.MProduksi.Adapter.Evo.EvoDaftarTransaksiKerja
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroNode
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

import org.talrofen.btprint.Interface.Printable

class FragmentPengerjaan : FragmentBase() {
    /**
     * Default filter values, stored in the request map under "filter" in onCreateView.
     */
    internal var filter:HashMap<String,Any> = HashMap();
    internal var actionBar: ActionBar? = null;
    lateinit var data:ArrayList<DBTrx>;
    lateinit var adapter:EvoDaftarTransaksiKerja;
    lateinit var searchView: SearchView;
    /**
     * Receives every search text change; onCreateOptionsMenu subscribes to it through a debounce.
     */
    var ps:PublishSubject<String> = PublishSubject.create();
    private var searchDisp: Disposable? = null;
    /**
     * Request parameters sent unchanged to listTransasksi and passed to the filter and print
     * screens; onCreateView must build it before initData runs.
     */
    lateinit var map:HashMap<String ,Any?>;
    lateinit var v:View;

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        data = ArrayList();
        map = HashMap();
        map["idworkshop"] = App.getCfg("idworkshop");
        // offset and cursor page through results; initData(true) resets them to these starting
        // values.
        map["offset"] = 0;
        map["cursor"] = null;
        map["q"] = "";
        map["type"] = "produksi";

        // Today's date, e.g. "2024-05-17" in yyyy-MM-dd form, is used as both start and end, so
        // the default period covers a single day for both received and finished dates.
        val date = SimpleDateFormat("yyyy-MM-dd").format(Date());
        filter[ActivityFilterTransaksi.FILTER_WAKTU_TERIMA] = 0;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_BULAN_TERIMA] = 0;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_TAHUN_TERIMA]=0;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_START_TERIMA] = date;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_END_TERIMA] = date;

        filter[ActivityFilterTransaksi.FILTER_WAKTU_SELESAI] = 0;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_BULAN_SELESAI] = 0;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_TAHUN_SELESAI]=0;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_START_SELESAI] = date;
        filter[ActivityFilterTransaksi.FILTER_WAKTU_PERIODE_END_SELESAI] = date;

        filter[ActivityFilterTransaksi.FILTER_OUTLET_ID] = "ID";
        filter[ActivityFilterTransaksi.FILTER_OUTLET_INDEX] = 0;

        filter[ActivityFilterTransaksi.FILTER_TAHAPAN_SEBELUM_INDEX] = 0;
        filter[ActivityFilterTransaksi.FILTER_HARUS_SELESAI] = false;

        map["filter"] = filter;

        v = inflater.inflate(R.layout.fragment_data_transaksi,container,false);
        ButterKnife.bind(this,v);

        actionBar = (activity as AppCompatActivity).supportActionBar;
        if(actionBar!=null)
            actionBar!!.title = "Daftar produksi";

        adapter = EvoDaftarTransaksiKerja();
        // Dispatches on the id of the tapped view: the popup button opens the print menu, and the
        // card opens the detail screen.
        adapter.setOnItemClickListener { view, position ->
            when (view.id){
                R.id.popup->{
                    val navi = PopupMenu(context,view);
                    navi.menu.add(0,0,0,"Cetak Label Produksi");
                    navi.menu.add(0,1,0,"Cetak Label Singkat");
                    // The menu item ids 0 and 1 are the ids that doPrint's when-branch matches to
                    // pick the label layout.
                    navi.setOnMenuItemClickListener { item ->
                        doPrint(adapter.getData(position).idTransaksi,item.itemId);
                        false;
                    };
                    navi.show();
                }
                R.id.card->{
                    val intent = Intent(context,ActivityProduksi::class.java);
                    intent.putExtra(ActivityProduksi.INTENT_DATA,adapter.getData(position));
                    startActivity(intent);
                }
            }
        }
        // The adapter is given the same list instance, so the clear and addAll calls in initData
        // change what it shows once notifyDataSetChanged is called.
        adapter.replaceData(data);

        v.findViewById<TextView>(R.id.tvFlavor).text = "Belum ada nota yang dapat dikerjakan. Buat transaksi dari sisi kasir atau terima barang terlebih dahulu dari outlet";
        // Only onChanged is overridden; initData signals updates with notifyDataSetChanged, which
        // reaches this method and toggles the empty-state view.
        adapter.registerAdapterDataObserver(object :RecyclerView.AdapterDataObserver(){
            override fun onChanged() {
                super.onChanged();
                v.findViewById<LinearLayout>(R.id.vEmpty).visibility = if(adapter.data.isEmpty()) View.VISIBLE else View.GONE;
            }
        });

        v.findViewById<RecyclerView>(R.id.rv).layoutManager = LinearLayoutManager(context);
        v.findViewById<RecyclerView>(R.id.rv).adapter = adapter;
        v.findViewById<RecyclerView>(R.id.rv).addOnScrollListener(object: RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads more only at the bottom of the list and only while no refresh is running,
                // so repeated scroll events do not send overlapping requests.
                if(recyclerView.canScrollVertically(1) == false &&
                    v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing == false){
                    // Paging starts only once at least 10 rows are loaded; for example, a first
                    // page of 7 rows never triggers a follow-up request.
                    if(data.size>= 10){
                        v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true;
                        // The next page starts after the rows already held, e.g. 10 loaded rows
                        // give offset 10.
                        map["offset"] = data.size;
                        initData(false);
                    }
                }
            }
        });

        adapter.notifyDataSetChanged();
        v.findViewById<SwipeRefreshLayout>(R.id.swipe).setOnRefreshListener { initData(true); }

        return v;
    }

    override fun onStart() {
        super.onStart()
        initData(true);
    }

    /**
     * Fetches the full transaction first, then wraps the chosen print layout in a Printable for
     * the print screen. An id other than 0 or 1 hides the loading indicator and prints nothing.
     */
    public fun doPrint(idtransaksi: String, id: Int) {
        showLoading();
        comDisp.add(RetroTransaksi.instance().getTransaksi(idtransaksi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideLoading();
                    // The lambda's `it` is the fetched transaction, so each Printable renders the
                    // data returned by this request.
                    var format: Printable? = null;
                    when (id) {
                        0 -> format = Printable { context, size, extra ->
                            return@Printable it.getPrintProduksi(context);
                        }
                        1 -> format = Printable { context, size, extra ->
                            return@Printable it.getPrintListProduksi(context);
                        }
                    }
                    if (format != null) {
                        ActivityPrint.start(context, format);
                    }
                }, {
                    hideLoading();
                    Toast.makeText(requireActivity(), RetroApi.getError(it), Toast.LENGTH_SHORT).show();
                }));

    }

    /**
     * With clear set to true, paging restarts and the list is replaced; with false, the response
     * is appended at the offset already stored in the map.
     */
    public fun initData(clear: Boolean){
        if(clear){
            map["offset"] = 0 ;
            map["cursor"] = null;
        }
        // Logs the exact request map as JSON.
        Log.i("LIS_PRODUKSI", Gson().toJson(map));
        v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = true;
        comDisp.add(RetroNode.transaksi().listTransasksi(map)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe({
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false;
                if(clear)
                    data.clear();
                // After each response, offset becomes the new row count and cursor comes from the
                // server; for example, two pages of 10 rows leave offset at 20.
                data.addAll(it.data);
                map["offset"] = data.size;
                map["cursor"] = it.cursor;
                adapter.notifyDataSetChanged();
            },{
                it.printStackTrace();
                // On failure the list is left unchanged, and only the spinner is stopped and the
                // error shown.
                v.findViewById<SwipeRefreshLayout>(R.id.swipe).isRefreshing = false;
                Toast.makeText(requireActivity(),RetroApi.getError(it),Toast.LENGTH_SHORT).show()
            }));
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId==R.id.filter) {
            val intent = Intent(context, ActivityFilterTransaksi::class.java);
            // The whole request map goes to the filter screen, which returns a map under the same
            // key.
            intent.putExtra(ActivityFilterTransaksi.INTENT_REQUEST, map);
            startActivityForResult(intent, ActivityFilterTransaksi.INTENT_CODE);
        }else if(item.itemId==R.id.print){
            val intent = Intent(context, ActivityPrintProduksi::class.java);
            intent.putExtra(ActivityPrintProduksi.FILTER_DATA,map);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode== ActivityFilterTransaksi.INTENT_CODE && resultCode== AppCompatActivity.RESULT_OK){
            // The returned map becomes the complete new request state, including the search text
            // and paging fields, and is then reloaded from the first page.
            map = data?.getSerializableExtra(ActivityFilterTransaksi.INTENT_REQUEST)  as HashMap<String, Any?>;
            initData(true);
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_search_filter,menu);

        searchView = menu.findItem(R.id.searchView)?.actionView as SearchView;
        searchView.setQueryHint("IDTransaksi, Nama, Telp");
        searchView.setOnQueryTextListener(object: SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                // Both submit and text change store the query in the map before emitting, so the
                // debounced reload reads the latest text.
                map["q"] = query;
                ps.onNext(query);
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                map["q"] = newText;
                ps.onNext(newText);
                return false;
            }
        })
        // The menu can be created again; disposing the earlier subscription stops each keystroke
        // from triggering several reloads.
        searchDisp?.dispose();
        // Reloads only after 500 ms without new text; typing "abc" quickly causes one reload, not
        // three. An error also triggers a reload, but that ends the stream.
        searchDisp = ps.debounce(500,TimeUnit.MILLISECONDS).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    initData(true);
                },{
                    initData(true);
                });
        comDisp.add(searchDisp!!);
    }
}
