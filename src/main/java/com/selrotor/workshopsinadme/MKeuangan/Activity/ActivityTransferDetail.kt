/*
 * Shows one transfer record. The Transfer passed in the launching intent supplies only its id, and
 * the screen then fetches a fresh copy from the server and fills the views from it. onCreate hides
 * the content and starts the first fetch, and pull-to-refresh runs the same fetch again. initData
 * runs the request on an IO thread and hands each successful result to setContent on the main
 * thread. The data field is shared state: it holds the intent copy at first, and each successful
 * response replaces it.
 */
package com.selrotor.workshopsinadme.MKeuangan.Activity

import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.MKeuangan.Adapter.DaftarTransferAdapterSetor
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKeuangan
import com.selrotor.workshopsinadme.Tools.Duwik
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_transfer_detail.*
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityTransferDetail: ActivityBase(){

    lateinit var data: Transfer

    companion object {
        /**
         * Key for the Parcelable Transfer; onCreate's !! throws if the caller did not put one
         * under it.
         */
        val INTENT_DATA = "transfer.data.hahahha"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer_detail)
        // Content stays hidden until the first successful fetch, so a failed first load shows only
        // the error toast.
        nsv.visibility = View.GONE

        supportActionBar?.title = "Detail Setoran"

        data = intent.getParcelableExtra(INTENT_DATA)!!
        initData()
        swipe.setOnRefreshListener { initData() }
    }

    fun initData(){
        swipe.isRefreshing = true

        // The subscription is kept in comDisp, which comes from ActivityBase.
        comDisp.add(RetroKeuangan.instance()
            .getTransfer(data.id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The spinner is stopped in both branches, so it never stays on after a request
                // ends.
                swipe.isRefreshing = false
                // Replacing data means later refreshes, and the print button, use the newest
                // server copy.
                data = it
                setContent()
            }, {
                swipe.isRefreshing = false
                it.printStackTrace()
                Toast.makeText(this, RetroApi.getError(it), Toast.LENGTH_SHORT).show()
            })
        )
    }

    fun setContent(){
        // These views are made visible on every call because the Minta branch at the end may have
        // hidden them on an earlier call.
        nsv.visibility = View.VISIBLE
        vShift.visibility = View.VISIBLE
        vPeriode.visibility = View.VISIBLE
        tvPeriode.visibility = View.VISIBLE
        bPrint.visibility = View.VISIBLE

        tvSaldo.text = Duwik.format(data.totalSetoran())
        tvKaryawan.text = TextUtils.concat(
            ( if (data.jenis == Transfer.Jenis.Setor) "Disetorkan oleh " else "Dibuat oleh " ),
            SpannableString(data.karyawan.namaKaryawan).apply {
                // Flags 0 and the range 0 to length make the whole employee name bold.
                this.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    this.length,
                    0
                )
            }
        )

        // A new adapter and layout manager are built on each call, so a refresh rebuilds the split
        // list.
        val split = DaftarTransferAdapterSetor.AdapterSplit()
        split.replaceData(data.neatTransfer)
        rvSplit.layoutManager = LinearLayoutManager(getCtx())
        rvSplit.adapter = split

        tagStatus.text = data.strStatus
        when(data.status){
            Transfer.Status.Pending-> tagStatus.background.setColorFilter(ContextCompat.getColor(getCtx(), R.color.yellow), PorterDuff.Mode.SRC_ATOP)
            Transfer.Status.Terima-> tagStatus.background.setColorFilter(ContextCompat.getColor(getCtx(), R.color.green), PorterDuff.Mode.SRC_ATOP)
            Transfer.Status.Tolak-> tagStatus.background.setColorFilter(ContextCompat.getColor(getCtx(), R.color.red), PorterDuff.Mode.SRC_ATOP)
        }

        // When statsShift is null, the placeholder shows and the stat texts keep any earlier
        // values.
        vShiftNotFound.visibility = if (data.statsShift != null) View.GONE else View.VISIBLE

        data.statsShift?.let { stats ->
            tvOmset.text = Duwik.format(stats.omset)
            tvTunaiDP.text = Duwik.format(stats.tunaiDp)
            tvTunaiLunas.text = Duwik.format(stats.tunaiLunas)
            tvTunaiPelunasan.text = Duwik.format(stats.tunaiPelunasan)
            tvBiayaApprove.text = Duwik.format(stats.biayaApprove)
            tvBiayaPending.text = Duwik.format(stats.biayaPending)
            // Missing top-up values are shown as a formatted 0.0.
            tvTopupEmoney.text = Duwik.format(stats.topupEmoney ?: 0.0)
            tvTopupDeposit.text = Duwik.format(stats.topupDeposit ?: 0.0)
        }

        // The listener reads the data property when clicked, so it prints the latest fetched copy.
        bPrint.onClick {
            ActivityPrint.start(getCtx(), data)
        }

        // Minta transfers hide the shift, period and print views. Because the earlier reset makes
        // them visible again, they are hidden only while the current data is a Minta transfer.
        if (data.jenis == Transfer.Jenis.Minta){
            vShift.visibility = View.GONE
            vPeriode.visibility = View.GONE
            tvPeriode.visibility = View.GONE
            bPrint.visibility = View.GONE
        }
    }
}
