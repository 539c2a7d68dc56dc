/*
 * Shows one incoming shipment letter (a TerimaWorkshop record) and lets the user cancel it. Before
 * the first fetch, the record from the intent is read only for its idSurat. Each onStart
 * re-fetches the full record through RetroKurir, stores it in `data`, and setContent redraws every
 * view from it. Cancelling sends the typed reason. On success it shows a dialog that cannot be
 * dismissed by tapping outside, and its OK re-runs initData so the screen shows the new status.
 * All subscriptions are added to comDisp from ActivityBase.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.GlobalActivity.ActivityListTransaksi
import com.selrotor.workshopsinadme.GlobalModel.Valid
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterRiwayatSuratTerima
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir
import com.selrotor.workshopsinadme.Tools.DF

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_detail_terima_workshop.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.okButton
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityDetailSuratTerima : ActivityBase() {
    /**
     * Starts as the intent copy and is replaced by each successful fetch; the print and
     * transaction-list actions always read the latest value.
     */
    lateinit var data: TerimaWorkshop
    /**
     * Reassigned each time batal builds its dialog, so the YES handler reads the reason field of
     * the dialog that is currently open.
     */
    lateinit var keteranganBatal: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_terima_workshop)

        // The `!!` throws if no extra was put under INTENT_DATA, so callers must always supply the
        // record.
        data = intent.getParcelableExtra<TerimaWorkshop>(INTENT_DATA)!!

        swipe.setOnRefreshListener { initData() }

        // Content stays hidden until the first fetch succeeds, so fields are never shown without
        // server data; if the fetch fails, it remains hidden.
        root.visibility = View.GONE
        bBatal.onClick { batal() }

        rvRiwayat.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    override fun onStart() {
        super.onStart()
        // Fetching in onStart rather than onCreate reloads the letter whenever the screen returns
        // to view, for example after the transaction list or print screen.
        initData()
    }

    fun initData() {
        swipe.isRefreshing = true
        // The cancel button is hidden while loading; setContent shows it again only for statuses
        // that can still be cancelled.
        bBatal.visibility = View.GONE

        comDisp.add(
            RetroKurir.instance()
                .getTerimaWorkshop(data.idSurat)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    swipe.isRefreshing = false
                    root.visibility = View.VISIBLE

                    // `data` must be replaced before setContent, because setContent reads only
                    // from this field.
                    data = it
                    setContent()
                }, {
                    swipe.isRefreshing = false

                    // Prefers the server's error text from RetroApi.getError; if that is empty, it
                    // falls back to the exception message, then to its toString.
                    toast(RetroApi.getError(it).ifEmpty { it.message ?: it.toString() })
                })
        )
    }

    /**
     * Builds the confirmation dialog each time it is called; the request runs only after YES is
     * pressed.
     */
    fun batal() {
        alert {
            title = "Batalkan Pengiriman"

            customView {
                verticalLayout {
                    padding = dip(16)

                    textView {
                        text =
                            "Apakah anda ingin membatalkan pengiriman ini? (Seluruh nota akan dikembalikan ke workshop)\n\nBerikan keterangan pembatalan"
                    }.lparams(wrapContent, wrapContent) {
                        bottomMargin = dip(8)
                    }

                    keteranganBatal = editText {
                        hint = "Contoh: Terdapat kesalahan pengiriman"
                    }
                }
            }

            positiveButton("YA") {
                showLoading()
                comDisp.add(
                    RetroKurir.instance()
                        .batalTerimaWorkshop(data.idSurat, keteranganBatal.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            hideLoading()
                            alert {
                                title = "Penolakan sukses"
                                message = "Penolakan surat ${data.idSurat} telah berhasil dilakukan"
                                isCancelable = false
                                okButton {
                                    // Reloading after OK refreshes the status tag and hides the
                                    // cancel button once the status is no longer ANTRI or DIANTAR.
                                    initData()
                                }
                            }.show()
                        }, {
                            hideLoading()
                            toast(RetroApi.getError(it).ifEmpty { it.message ?: it.toString() })
                        })
                )
            }
            negativeButton("TIDAK") {}
        }.show()
    }

    fun setContent() {
        // Cancellation is offered only while the letter is ANTRI or DIANTAR; every other status
        // hides the button.
        bBatal.visibility = if (data.status == TerimaWorkshop.ANTRI || data.status == TerimaWorkshop.DIANTAR) View.VISIBLE else View.GONE

        tvIdSurat.text = data.idSurat

        tvOutlet.text = data.outlet.namaOutlet

        tvNamaKurir.text = data.kurir.namaKaryawan

        tvTanggalKirim.text = DF.format(data.tanggalKirim)

        // Both values are needed together: a tanggalTerima of 0, or a missing receiving employee,
        // shows "-" in both fields.
        if (data.tanggalTerima > 0 && data.karyawanOutlet != null) {
            tvTanggalTerima.text = DF.format(data.tanggalTerima)
            tvKaryawanPenerima.text = data.karyawanOutlet.namaKaryawan
        } else {
            tvTanggalTerima.text = "-"
            tvKaryawanPenerima.text = "-"
        }

        tagStatus.text = data.strStatus

        tvNotaTotal.text = "${data.nota.size} Nota"

        // The listener is set again on every redraw and sends the current nota list to the
        // transaction list in offline mode.
        tvNotaTotal.onClick {
            startActivity(Intent(this@ActivityDetailSuratTerima, ActivityListTransaksi::class.java).apply {
                putExtra(ActivityListTransaksi.INTENT_TYPE, ActivityListTransaksi.TYPE_OFFLINE)
                putExtra(ActivityListTransaksi.INTENT_DATA, this@ActivityDetailSuratTerima.data.nota as Serializable)
            })
        }

        // Only a validasi value of exactly 1 hides this tag; any other value, such as 0 or 2,
        // shows it.
        if (data.validasi == 1) {
            tagValidasi.visibility = View.GONE
        } else {
            tagValidasi.visibility = View.VISIBLE
        }

        // Colour and label follow the validity state: yellow means not yet checked, green means
        // complete and red means incomplete.
        when (data.valid) {
            Valid.BELUM -> {
                tagValid.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.yellow),
                    PorterDuff.Mode.SRC_ATOP
                )
                tagValid.text = "Belum Validasi"
            }
            Valid.SUDAH -> {
                tagValid.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.green),
                    PorterDuff.Mode.SRC_ATOP
                )
                tagValid.text = "Barang Lengkap"
            }
            Valid.TIDAK -> {
                tagValid.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
                tagValid.text = "Barang Tidak Lengkap"
            }
        }

        // Tints the status tag by status; the rejected, cancelled and failed cases also hide the
        // validity tag set above.
        when (data.status) {
            TerimaWorkshop.ANTRI -> {
                tagStatus.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.yellow),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            TerimaWorkshop.DIANTAR -> {
                tagStatus.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.lime_800),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            TerimaWorkshop.DITERIMA -> {
                tagStatus.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.green),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            TerimaWorkshop.TOLAK -> {
                tagStatus.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
                tagValid.visibility = View.GONE
            }
            TerimaWorkshop.BATAL -> {
                tagStatus.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
                tagValid.visibility = View.GONE
            }
            TerimaWorkshop.GAGAL -> {
                tagStatus.background.setColorFilter(
                    ContextCompat.getColor(this, R.color.red),
                    PorterDuff.Mode.SRC_ATOP
                )
                tagValid.visibility = View.GONE
            }
        }

        // A new adapter is created on every redraw, so the history list always matches the latest
        // fetched record.
        rvRiwayat.adapter = AdapterRiwayatSuratTerima().apply {
            replaceData(this@ActivityDetailSuratTerima.data.statusHistori)
        }
        rvRiwayat.layoutManager = LinearLayoutManager(this)

        // Passes whatever `data` holds at tap time to the print screen.
        bPrint.onClick {
            ActivityPrint.start(ctx, data)
        }
    }

    companion object {
        /**
         * Key under which callers must put the TerimaWorkshop record in the intent.
         */
        val INTENT_DATA = "terima.workshop"
    }
}
