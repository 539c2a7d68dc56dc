/*
 * Shows a list of transactions with validity badges and optional checkboxes, loading the rows
 * either from the server by id or straight from the launching intent. onCreate reads the display
 * flags from the intent and subscribes to the adapter's holder stream to style each transaction
 * row and its nested service rows. It then wires the RecyclerView and pull-to-refresh before the
 * first initData call. initData picks the source from INTENT_TYPE, and both paths stop the refresh
 * spinner and replace the adapter's data.
 */
package com.selrotor.workshopsinadme.GlobalActivity

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.GlobalAdapter.DaftarTransaksiCheckAdapter
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_list_transaksi.*

class ActivityListTransaksi : ActivityBase() {

    // Extra keys read by this screen; TYPE_ONLINE and TYPE_OFFLINE are the values of INTENT_TYPE
    // that initData compares against.
    companion object {
        val INTENT_TITLE = "data.title"
        val INTENT_TYPE = "data.type"
        val INTENT_DATA = "data.data"
        val INTENT_SHOW_VALID = "data.show.valid"
        val INTENT_SHOW_CHECK = "data.show.check"
        val TYPE_ONLINE = 1
        val TYPE_OFFLINE = 2
    }

    lateinit var adapter: DaftarTransaksiCheckAdapter

    var showValid = true
    var showCheck = false;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_transaksi)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            supportActionBar.title = intent.extras?.getString(INTENT_TITLE, "Daftar Transaksi")
        }

        adapter = DaftarTransaksiCheckAdapter()
        // When an extra is absent, the field's initial value is kept, so checkboxes default to
        // hidden and validity badges to shown.
        showCheck = intent.getBooleanExtra(INTENT_SHOW_CHECK, showCheck)
        showValid = intent.getBooleanExtra(INTENT_SHOW_VALID, showValid)

        // Both flags are read before this subscription, and each emitted holder carries the row
        // view and its transaction; the returned subscription is added to comDisp.
        adapter.subHolderTransaksi.subscribe { h ->
            val data = h.data
            val holder = h.holder


            holder.tvValid.visibility = if (showValid) View.VISIBLE else View.GONE
            holder.checkTransaksi.visibility = if(showCheck) View.VISIBLE else View.GONE

            val validList = data.layanan

            // all valid -> complete; some valid -> incomplete; none valid -> invalid
            if (validList.any { it.valid != 1 }) {

                // Example: valid values [1, 0] give "Tidak Lengkap", [0, 0] give "Tidak Valid",
                // and [1, 1] give "Lengkap". An empty layanan list matches neither any() check, so
                // it also shows "Lengkap".
                if (validList.any { it.valid != 0 }) {
                    holder.tvValid.text = "Tidak Lengkap"
                    holder.tvValid.background.setColorFilter(ContextCompat.getColor(this, R.color.yellow), PorterDuff.Mode.SRC_ATOP)
                } else {
                    holder.tvValid.text = "Tidak Valid"
                    holder.tvValid.background.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP)
                }

            } else {
                holder.tvValid.text = "Lengkap"
                holder.tvValid.background.setColorFilter(ContextCompat.getColor(this, R.color.green), PorterDuff.Mode.SRC_ATOP)
            }

            // Service rows use the same visibility flags; their badge text comes from strValid,
            // and only valid == 1 gets green, with any other value red.
            h.holder.adapterLayanan.subHolderLayanan.subscribe { layanan ->
                val holderLayanan = layanan.holder
                val detailLayanan = layanan.data

                holderLayanan.tvValid.visibility = if(showValid) View.VISIBLE else View.GONE
                holderLayanan.checkLayanan.visibility = if(showCheck) View.VISIBLE else View.GONE
                holderLayanan.tvValid.text = detailLayanan.strValid
                holderLayanan.tvValid.background.setColorFilter(ContextCompat.getColor(this, if (detailLayanan.valid == 1) R.color.green else R.color.red), PorterDuff.Mode.SRC_ATOP)
            }
        }.run { comDisp.add(this) }

        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(this)

        // A refresh reruns initData, so the offline path just reloads the same intent extra.
        swipe.setOnRefreshListener { initData() }
        initData()
    }

    fun initData() {
        swipe.isRefreshing = true
        // If no type is passed, the offline path is used.
        val type = intent.getIntExtra(INTENT_TYPE, TYPE_OFFLINE)
        if (type == TYPE_ONLINE) {
            // The online path expects INTENT_DATA to hold a serializable list of maps; the cast is
            // unchecked.
            val idTransaksi = intent.getSerializableExtra(INTENT_DATA) as List<Map<String, Any?>>
            RetroTransaksi.instance().getFromIdTransaksiIdDetLayanan(idTransaksi).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).run {
                        // The request runs on the io scheduler and its result is handled on the
                        // main thread; the success and error branches both clear the spinner.
                        comDisp.add(subscribe({
                            swipe.isRefreshing = false
                            adapter.replaceData(it)
                            adapter.notifyDataSetChanged()
                        }, {
                            swipe.isRefreshing = false
                            Toast.makeText(this@ActivityListTransaksi, RetroApi.getError(it), Toast.LENGTH_SHORT).show()
                        }))
                    }
        } else if (type == TYPE_OFFLINE) {
            swipe.isRefreshing = false
            // The offline path reads the same INTENT_DATA key, but as a parcelable list.
            adapter.replaceData(intent.getParcelableArrayListExtra(INTENT_DATA))
            adapter.notifyDataSetChanged()
        }
    }
}
