/*
 * Shows the photos of one transaction, passed in through the intent under INTENT_DATA, in a
 * three-column grid with deletion turned off, and shows a placeholder view when there are none.
 * The action bar subtitle shows the customer name and transaction id. An adapter observer shows or
 * hides the placeholder each time the list changes.
 */
package com.selrotor.workshopsinadme

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selrotor.workshopsinadme.GlobalAdapter.AdapterPhoto
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import kotlinx.android.synthetic.main.activity_gallery.*

class ActivityGallery : ActivityBase() {
    lateinit var adapter: AdapterPhoto
    // Set from the intent extra in onCreate before any of its fields are read.
    lateinit var data: DBTrx

    companion object {
        val INTENT_DATA = "data.tr.foto"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)
        (intent.getParcelableExtra(INTENT_DATA) as DBTrx?)?.run {
            data = this
        }
        adapter = AdapterPhoto()
        supportActionBar?.title = "Galeri transaksi"
        supportActionBar?.subtitle = "${data.namaCustomer} | ${data.idTransaksi}"
        adapter.replaceData(data.transaksiFoto)
        adapter.enableDelete = false
        rv.adapter = adapter
        rv.layoutManager = GridLayoutManager(this, 3)
        // Show the empty placeholder whenever the photo list has no items
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                if (adapter.data.isEmpty()) {
                    vEmpty.visibility = View.VISIBLE
                } else {
                    vEmpty.visibility = View.GONE
                }
            }
        })
        // Fired after the observer is registered so that onChanged runs once for the initial list
        // and the placeholder matches it.
        adapter.notifyDataSetChanged()
    }
}
