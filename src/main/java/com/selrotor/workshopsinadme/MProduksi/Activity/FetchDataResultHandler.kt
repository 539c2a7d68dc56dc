/*
 * Success callback for a transaction list fetch: it hides the activity's loading state, records
 * the paging offset and cursor in the shared request map, and shows the rows in a dialog. The
 * print type decides whether rows print as BulkPrint or BulkPrintList. Tapping a row prints that
 * one transaction, and the positive button prints the whole list.
 */
package com.selrotor.workshopsinadme.MProduksi.Activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityPrintProduksi.Companion.PRINT_TYPE_LIST
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityPrintProduksi.Companion.PRINT_TYPE_PROD
import com.selrotor.workshopsinadme.MProduksi.Adapter.Evo.EvoDaftarTransaksiKerja
import com.selrotor.workshopsinadme.RetroClass.NodeListTransaksiResult
import org.talrofen.btprint.Interface.Printable
import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.recyclerview.v7.recyclerView

class FetchDataResultHandler(
    private val produksi: ActivityPrintProduksi,
    private val requestMap: HashMap<String, Any?>,
    private val type: Int,
    private val pTitle: String
) : (NodeListTransaksiResult) -> Unit {

    override fun invoke(res: NodeListTransaksiResult) {
        produksi.hideLoading()
        // Offset becomes the number of rows received, and the response cursor is kept; both are
        // stored in requestMap for a later page.
        requestMap["offset"] = res.data.size
        requestMap["cursor"] = res.cursor
        val data = res.data
        // An unknown type gives null, and the positive button then passes that null to
        // ActivityPrint.start.
        val printable =
            if (type == PRINT_TYPE_PROD) ActivityPrintProduksi.BulkPrint(data) else if (type == PRINT_TYPE_LIST) ActivityPrintProduksi.BulkPrintList(
                data
            ) else null
        val adapter = EvoDaftarTransaksiKerja().apply {
            replaceData(data)
            notifyDataSetChanged()
            setOnItemClickListener { _, i ->
                val b = Bundle().apply {
                }
                // Wraps only the tapped transaction, so a single row prints in the same format
                // chosen by type.
                val dt = getData(i)
                val pr: Printable? = if (type == PRINT_TYPE_PROD) ActivityPrintProduksi.BulkPrint(
                    listOf(dt)
                ) else if (type == PRINT_TYPE_LIST) ActivityPrintProduksi.BulkPrintList(
                    listOf(
                        dt
                    )
                ) else null
                ActivityPrint.start(produksi.ctx, pr)
            }


        }
        produksi.alert {
            title = pTitle
            customView {
                recyclerView {
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            super.onScrollStateChanged(recyclerView, newState)
                            // A false result from canScrollVertically(1) means the list is at its
                            // bottom; with 10 or more rows, offset is set to the row count.
                            if (!recyclerView.canScrollVertically(1)) {
                                if (data.size >= 10) {
                                    requestMap["offset"] = data.size
                                }
                            }
                        }
                    })
                    layoutParams = RecyclerView.LayoutParams(matchParent, matchParent)
                    dip(8).let {
                        setPadding(it, it, it, it)
                    }
                    layoutManager = LinearLayoutManager(produksi)
                    this.adapter = adapter
                }
            }
            // Prints every returned transaction at once, using the printable built above.
            positiveButton("Cetak Semua") {
                ActivityPrint.start(ctx, printable)
            }

            negativeButton("Tutup") { }
        }.show()
    }
}
