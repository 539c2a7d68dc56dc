/*
 * Shows a paged, pull-to-refresh list of transactions matching a filter passed in the launching
 * intent, and separately downloads every matching record in the background so it can be printed in
 * pages of ten. initData loads one page at a time into list through RxJava, and the "offset" and
 * "cursor" entries of the shared map carry the paging state between requests. downloadAllData
 * loops blocking requests on a copy of that map until an empty page comes back, filling allData
 * and then enabling the print buttons. The popup menus slice allData into ranges of ten and pass
 * them to ActivityPrint, wrapped in one of two Parcelable Printable types.
 */
package com.selrotor.workshopsinadme.MProduksi.Activity

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View

import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MProduksi.Adapter.Evo.EvoDaftarTransaksiKerja
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroNode

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.activity_print_produksi_list.*

import org.talrofen.btprint.BluetoothPrint
import org.talrofen.btprint.Interface.Printable
import org.jetbrains.anko.doAsync

class ActivityPrintProduksiList : ActivityBase() {
    var map = hashMapOf<String, Any?>()
    var list = arrayListOf<DBTrx>()
    var adapter = EvoDaftarTransaksiKerja()
    var allData = arrayListOf<DBTrx>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print_produksi_list)
        // The extra must be a HashMap holding a nested "filter" HashMap, whose period entry
        // becomes the subtitle; a missing extra or filter fails the cast.
        map = intent.getSerializableExtra(FILTER_DATA) as HashMap<String, Any?>
        supportActionBar?.title = "Print Produksi List"
        supportActionBar?.subtitle = (map["filter"] as HashMap<String, Any?>)["filter_waktu_periode_start_selesai"].toString()
        adapter.replaceData(list)
        adapter.setOnItemClickListener { _, _ -> }
        rv_print_produksi.adapter = adapter
        rv_print_produksi.layoutManager = LinearLayoutManager(this)
        rv_print_produksi.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Loads more only at the bottom, when no load is running and at least 10 rows are
                // shown, so a first page shorter than 10 never triggers paging.
                if (!recyclerView.canScrollVertically(1) && !swipe.isRefreshing && list.size >= 10) {
                    map["offset"] = list.size
                    initData()
                }
            }
        })
        // Resetting offset and cursor makes initData clear the list and reload from the first
        // page.
        swipe.setOnRefreshListener {
            map["offset"] = 0
            map["cursor"] = null
            initData()
        }
        btn_print_list.setOnClickListener {
            createPopupMenu(it, PRINT_TYPE_LIST).show()
        }
        btn_print_produksi.setOnClickListener {
            createPopupMenu(it, PRINT_TYPE_PROD).show()
        }
        initData()
        downloadAllData(map.clone() as HashMap<String, Any>)
    }

    fun initData() {
        // Only an offset of exactly 0 counts as a fresh load; the list and cursor are cleared
        // before the request.
        if (map["offset"] == 0) {
            list.clear()
            map["cursor"] = null
            adapter.notifyDataSetChanged()
        }
        swipe.isRefreshing = true
        comDisp.add(RetroNode.transaksi().listTransasksi(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // This stores the size of this page, not the running total; the scroll
                    // listener overwrites it with list.size before the next request, while the
                    // returned cursor is kept for that request.
                    map["offset"] = it.data.size
                    map["cursor"] = it.cursor
                    swipe.isRefreshing = false
                    list.addAll(it.data)
                    adapter.notifyDataSetChanged()
                }, {
                    it.printStackTrace()
                    swipe.isRefreshing = false
                }))
    }

    fun createPopupMenu(anchor: View, printType: Int): PopupMenu {
        val menu = PopupMenu(this, anchor)
        val size = allData.size
        // One menu entry per page of 10 records
        for (i in 0..((size - 1) / 10)) {
            val start = (i * 10) + 1
            var end = (i * 10) + 10
            if (end > size) end = size
            menu.menu.add(0, i, 0, "Halaman $start - $end")
        }
        menu.setOnMenuItemClickListener {
            // The item id is the page index: page 2 of 23 records gives start 20 and end 23, a
            // zero-based range whose end is exclusive.
            val start = (it.itemId * 10)
            var end = (it.itemId * 10) + 10
            if (end > size) end = size
            doPrintList(start, end, printType)
            false
        }
        return menu
    }

    fun doPrintList(start: Int, end: Int, printType: Int) {
        val list = allData.subList(start, end)
        // Any other print type passes a null printable on to ActivityPrint.
        val printable: Printable? = when (printType) {
            PRINT_TYPE_PROD -> BulkPrint(list)
            PRINT_TYPE_LIST -> BulkPrintList(list)
            else -> null
        }
        ActivityPrint.start(this, printable)
    }

    fun downloadAllData(data: HashMap<String, Any>) {
        allData.clear()
        // The copy keeps this loop's offset and cursor changes away from the on-screen list's
        // paging; the clone is shallow, so the nested filter map is shared.
        val map = this.map.clone() as HashMap<String, Any?>
        // doAsync runs the block on a background thread, so every view change goes through
        // runOnUiThread.
        doAsync {
            runOnUiThread {
                btn_print_produksi.isEnabled = false
                btn_print_list.isEnabled = false
                tv_print_produksi.visibility = View.VISIBLE
                tv_print_produksi.text = "Mengambil data"
            }
            // The loop stops at the first failed request or the first empty page. After a failure
            // the buttons stay disabled and allData holds only the pages fetched so far.
            while (true) {
                val result = try {
                    RetroNode.transaksi().listTransasksi(map).blockingFirst()
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread { tv_print_produksi.text = "Gagal mengambil data" }
                    break
                }
                if (result.data.isEmpty()) {
                    runOnUiThread {
                        btn_print_produksi.isEnabled = true
                        btn_print_list.isEnabled = true
                        tv_print_produksi.visibility = View.GONE
                    }
                    break
                } else {
                    // The running size of allData becomes the next offset, and result.count
                    // supplies the total shown in the progress text.
                    allData.addAll(result.data)
                    runOnUiThread {
                        tv_print_produksi.text = "Mengambil data ${allData.size}/${result.count}"
                    }
                    map["offset"] = allData.size
                    map["cursor"] = result.cursor
                }
            }
        }
    }

    /**
     * FILTER_DATA is the intent key read in onCreate; the print type codes choose which Printable
     * createPopupMenu produces.
     */
    companion object {
        const val FILTER_DATA = "filter_data"
        val PRINT_TYPE_PROD = 1
        val PRINT_TYPE_LIST = 2
    }

    /**
     * Concatenates each record's production print bytes in list order; it is Parcelable so it can
     * be handed to ActivityPrint.start.
     */
    class BulkPrint(var d: List<DBTrx>?) : Printable, Parcelable {
        constructor(source: Parcel) : this(
                source.createTypedArrayList(DBTrx.CREATOR)
        )

        /**
         * A null list gives an empty byte array.
         */
        override fun getPrint(context: Context, size: BluetoothPrint.Size, extras: Bundle?): ByteArray {
            val output = ByteArrayOutputStream()
            with(output) {
                d?.forEachIndexed { index, dbTrx ->
                    write(dbTrx.getPrintProduksi(context))
                }
            }
            return output.toByteArray()
        }

        override fun describeContents() = 0

        /**
         * The list is written as a typed list and read back in the Parcel constructor with
         * DBTrx.CREATOR, so both sides must stay in the same format.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeTypedList(d)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BulkPrint> = object : Parcelable.Creator<BulkPrint> {
                override fun createFromParcel(parcel: Parcel): BulkPrint {
                    return BulkPrint(parcel)
                }

                override fun newArray(size: Int): Array<BulkPrint?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Same as BulkPrint, but each record contributes its list-style print bytes from
     * getPrintListProduksi.
     */
    class BulkPrintList(var d: List<DBTrx>?) : Printable, Parcelable {
        constructor(source: Parcel) : this(
                source.createTypedArrayList(DBTrx.CREATOR)
        )
        override fun getPrint(context: Context, size: BluetoothPrint.Size, extras: Bundle?): ByteArray {
            val output = ByteArrayOutputStream()
            with(output) {
                d?.forEachIndexed { index, dbTrx ->
                    write(dbTrx.getPrintListProduksi(context))
                }
            }
            return output.toByteArray()
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeTypedList(d)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BulkPrintList> = object : Parcelable.Creator<BulkPrintList> {
                override fun createFromParcel(parcel: Parcel): BulkPrintList {
                    return BulkPrintList(parcel)
                }

                override fun newArray(size: Int): Array<BulkPrintList?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
