/*
 * Shows one workshop delivery letter and lets staff accept or reject it. The record comes from the
 * Intent extra or, failing that, from the static suratData. It is then refetched from RetroKurir
 * on every onStart and on each swipe-to-refresh. Each successful fetch replaces data and calls
 * setContent, which redraws all views from it. Accepting hands the record to
 * ActivityValidasiNotaOutlet; rejecting runs a confirm dialog, then a reason dialog, before
 * calling the reject endpoint and refetching.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalActivity.ActivityListTransaksi
import com.selrotor.workshopsinadme.GlobalModel.Valid
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterRiwayatSuratKirim
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir
import com.selrotor.workshopsinadme.Tools.DF

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.Serializable

import kotlinx.android.synthetic.main.activity_detail_surat.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.editText
import org.jetbrains.anko.padding
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ActivityDetailSuratKirim: ActivityBase() {

    /**
     * The letter currently shown. It is set in onCreate and overwritten by each successful fetch
     * in initData, so later click handlers read the latest server copy.
     */
    lateinit var data: KirimWorkshop

    companion object {
        /**
         * Static fallback for passing a record without a Parcelable extra. onCreate reads it only
         * when the extra is missing or cannot be read, and nothing here clears it after use.
         */
        var suratData: KirimWorkshop? = null
        /**
         * Extra key under which callers put a Parcelable KirimWorkshop.
         */
        var INTENT_DATA = "data.workshop.kirim"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail_surat)

        var data: KirimWorkshop? = null
        // Any exception from reading the extra is swallowed so that the static fallback can still
        // be tried.
        try { data = intent.getParcelableExtra(INTENT_DATA) }
        catch (e : Exception) {}
        if (data == null) {
            data = suratData
        }
        // The local data shadows the property, which is why the assignment needs the qualified
        // this.
        if (data != null) {
            this@ActivityDetailSuratKirim.data = data
        } else {
            Toast.makeText(this@ActivityDetailSuratKirim, "Kesalahan data", Toast.LENGTH_SHORT).show()
            finish()
        }

        swipe.setOnRefreshListener {
            initData()
        }

        // The content stays hidden until the first successful fetch in initData makes it visible.
        root.visibility = View.GONE

        bTerima.onClick {
            // The record is passed through the other screen's static field rather than as an
            // Intent extra.
            ActivityValidasiNotaOutlet.suratData = this@ActivityDetailSuratKirim.data
            startActivity(Intent(this@ActivityDetailSuratKirim, ActivityValidasiNotaOutlet::class.java))
        }
        // This is only a confirmation step; choosing "YA" opens the reason dialog built in tolak.
        bTolak.onClick {
            alert {
                title = "Batalkan Pengiriman"
                message = "Apakah anda ingin menolak pengiriman ini? (Seluruh nota akan dikembalikan ke outlet)"
                positiveButton("YA") {
                    tolak()
                }
                negativeButton("TIDAK") {}
            }.show()
        }

        // The divider is added once here rather than in setContent, so repeated refreshes do not
        // stack dividers.
        rvRiwayat.addItemDecoration(DividerItemDecoration(this@ActivityDetailSuratKirim, DividerItemDecoration.VERTICAL))
    }

    /**
     * Reassigned each time tolak builds its dialog, so the save handler reads the field created by
     * that same dialog.
     */
    lateinit var keteranganTolak: EditText

    /**
     * Asks for a rejection reason. On Simpan it sends the letter id, the employee id from App, the
     * current epoch millis and the typed text to the reject endpoint; an empty reason is sent as
     * an empty string. On success, a non-cancelable dialog makes the user press OK, which
     * refetches so the view reflects the server's new status.
     */
    fun tolak() {
        alert {
            customView {
                verticalLayout {
                    padding = dip(16)
                    textView {
                        text = "Berikan keterangan mengenai penolakan surat"
                    }.lparams(width = wrapContent, height = wrapContent) {
                        bottomMargin = dip(8)
                    }
                    keteranganTolak = editText {
                        hint = "Contoh: Workshop penuh"
                    }
                }
            }
            title = "Tolak Pengiriman"
            positiveButton("Simpan") {
                showLoading()

                comDisp.add(RetroKurir.instance().tolakKirimWorkshop(data.idSurat, App.getIdKaryawan(), System.currentTimeMillis(), keteranganTolak.text.toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        hideLoading()

                        alert {
                            title = "Penolakan sukses"
                            message = "Penolakan surat ${data.idSurat} telah berhasil dilakukan"
                            isCancelable = false
                            positiveButton(android.R.string.ok) {
                                initData()
                            }
                        }.show()
                    }, { e ->
                        hideLoading()

                        // A failure only shows a toast; data is left unchanged and no refetch
                        // happens.
                        Toast.makeText(this@ActivityDetailSuratKirim, RetroApi.getError(e), Toast.LENGTH_SHORT).show()
                    }))
            }
            negativeButton("Batal") {}
        }.show()
    }

    override fun onStart() {
        super.onStart()

        // Because it refetches on every onStart, returning from ActivityValidasiNotaOutlet shows
        // the letter's updated status.
        initData()
    }

    fun initData() {
        swipe.isRefreshing = true

        // Both buttons are disabled before the request. On failure they stay disabled until a
        // later fetch succeeds and setContent re-evaluates them.
        bTerima.isEnabled = false
        bTolak.isEnabled = false

        comDisp.add(RetroKurir.instance().getKirimWorkshop(data.idSurat)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                swipe.isRefreshing = false
                root.visibility = View.VISIBLE

                data = it
                setContent()
            }, {
                swipe.isRefreshing = false

                // If RetroApi.getError returns an empty string, the toast falls back to the
                // exception's message and then to its toString.
                Toast.makeText(this@ActivityDetailSuratKirim, RetroApi.getError(it).ifEmpty { it.message ?: it.toString() }, Toast.LENGTH_SHORT).show()
            }))
    }

    fun setContent() {
        // Actions are allowed only while the letter is ANTRI or DIANTAR and validasi equals 1. For
        // example, status DITERIMA with validasi 1 disables both buttons.
        if ((data.status == KirimWorkshop.ANTRI || data.status == KirimWorkshop.DIANTAR) && data.validasi == 1) {
            bTolak.isEnabled = true
            bTerima.isEnabled = true
        } else {
            bTolak.isEnabled = false
            bTerima.isEnabled = false
        }

        tvIdSurat.text = data.idSurat
        tvOutlet.text = data.outlet.namaOutlet
        tvNamaKurir.text = data.kurir.namaKaryawan
        tvTanggalKirim.text = DF.format(data.tanggalKirim)

        // Only the TOLAK case rewrites these titles; other statuses keep whatever text the views
        // already hold.
        if (data.status == KirimWorkshop.TOLAK) {
            tvTitleKaryawan.text = "Ditolak Oleh"
            tvTitleTanggal.text = "Ditolak Tanggal"
        }

        // Both a positive timestamp and a non-null employee are needed; if either is missing, both
        // fields show "-".
        if (data.tanggalTerima > 0 && data.karyawanWorkshop != null) {
            tvTanggalTerima.text = DF.format(data.tanggalTerima)
            tvKaryawanPenerima.text = data.karyawanWorkshop.namaKaryawan
        } else {
            tvTanggalTerima.text = "-"
            tvKaryawanPenerima.text = "-"
        }

        tagStatus.text = data.strStatus
        tvNotaTotal.text = "${data.nota.size} Nota"
        tvNotaTotal.onClick {
            showNota()
        }

        // The tag is shown for any validasi value other than 1.
        if (data.validasi == 1) {
            tagValidasi.visibility = View.GONE
        } else {
            tagValidasi.visibility = View.VISIBLE
        }

        // Colours and labels the completeness tag. A Valid value not listed here leaves the tag's
        // colour and text unchanged.
        when(data.valid) {
            Valid.BELUM -> {
                tagValid.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.yellow), PorterDuff.Mode.SRC_ATOP)
                tagValid.text = "Belum Validasi"
            }
            Valid.SUDAH -> {
                tagValid.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.green), PorterDuff.Mode.SRC_ATOP)
                tagValid.text = "Barang Lengkap"
            }
            Valid.TIDAK -> {
                tagValid.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.red), PorterDuff.Mode.SRC_ATOP)
                tagValid.text = "Barang Tidak Lengkap"
            }
        }

        // The three closing statuses (TOLAK, BATAL and GAGAL) hide the completeness tag, and
        // nothing in this method makes it visible again for other statuses.
        when(data.status) {
            KirimWorkshop.ANTRI -> {
                tagStatus.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.yellow), PorterDuff.Mode.SRC_ATOP)
            }
            KirimWorkshop.DIANTAR -> {
                tagStatus.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.lime_800), PorterDuff.Mode.SRC_ATOP)
            }
            KirimWorkshop.DITERIMA -> {
                tagStatus.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.green), PorterDuff.Mode.SRC_ATOP)
            }
            KirimWorkshop.TOLAK -> {
                tagStatus.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.red), PorterDuff.Mode.SRC_ATOP)
                tagValid.visibility = View.GONE
            }
            KirimWorkshop.BATAL -> {
                tagStatus.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.red), PorterDuff.Mode.SRC_ATOP)
                tagValid.visibility = View.GONE
            }
            KirimWorkshop.GAGAL -> {
                tagStatus.background.setColorFilter(ContextCompat.getColor(this@ActivityDetailSuratKirim, R.color.red), PorterDuff.Mode.SRC_ATOP)
                tagValid.visibility = View.GONE
            }
        }

        // A new adapter is built on each call and filled from statusHistori of the latest fetch.
        val adapter = AdapterRiwayatSuratKirim()
        adapter.replaceData(data.statusHistori)
        rvRiwayat.adapter = adapter
        rvRiwayat.layoutManager = LinearLayoutManager(this@ActivityDetailSuratKirim)

        // Replaces the showNota listener set above
        tvNotaTotal.onClick {
            val intent = Intent(this@ActivityDetailSuratKirim, ActivityListTransaksi::class.java)
            intent.putExtra(ActivityListTransaksi.INTENT_TYPE, ActivityListTransaksi.TYPE_OFFLINE)
            // The nota list is passed as a Serializable extra together with the offline type.
            intent.putExtra(ActivityListTransaksi.INTENT_DATA, data.nota as Serializable)
            startActivity(intent)
        }
    }

    fun showNota() {
    }

}
