/*
 * Builds and sends a fund request (a Transfer of kind Minta) for the current workshop. onCreate
 * calls reqInit first to fill the request's fixed fields, then initData loads the workshop account
 * to show its balance and set the debit account; swipe-to-refresh repeats that load. Saving asks
 * for confirmation, copies the form into data with assign, rejects it in checkData if the amount
 * is not positive, and posts it. The server's reply text is shown in a dialog whose OK button
 * closes the screen. Each subscription is added to comDisp.
 */
package com.selrotor.kasirsinadme.MKeuangan.Activity

import android.os.Bundle
import android.widget.Toast

import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunAkun
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroData
import com.selrotor.workshopsinadme.RetroClass.RetroKeuangan
import com.selrotor.workshopsinadme.Tools.Duwik
import com.selrotor.workshopsinadme.Tools.NumberFetch

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.UUID

import kotlinx.android.synthetic.main.activity_minta_buat.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.okButton
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityMintaBuat : ActivityBase() {

    /**
     * Replaced by initData on each successful load; assign reads idAkun from whatever instance is
     * here at save time, which is this default one until a load succeeds.
     */
    var akunWorkshop = AkunAkun()
    /**
     * One Transfer is kept for the whole screen and reqInit runs only from onCreate, so a retried
     * save after a failure sends the same uuid.
     */
    var data = Transfer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_minta_buat)

        // Runs before initData so the load's success handler writes idAkunDebet into an already
        // prepared request.
        reqInit()
        iNominal.setSelectAllOnFocus(true)
        swipe.setOnRefreshListener { initData() }
        bSimpan.onClick { saveMinta() }

        initData()
    }

    fun reqInit() {
        data.uuid = UUID.randomUUID().toString()
        data.idKaryawan = App.getIdKaryawan()
        data.idOwner = App.getIdOwner()
        data.idWorkshop = App.getIdWorkshop()
        data.relatedId = App.getIdWorkshop()
        data.relatedType = "workshop"
        data.status = Transfer.Status.Pending
        data.jenis = Transfer.Jenis.Minta
        data.waktu = System.currentTimeMillis()
        data.waktuTransfer = 0
        data.idAkunKredit = null
        data.statsShift = null
    }

    fun assign() {
        data.nominal = NumberFetch.getDouble(iNominal, null)
        data.keterangan = iKeterangan.text.toString()
        data.idAkunDebet = akunWorkshop.idAkun
    }

    fun saveMinta() {
        alert {
            title = "Buat permintaan"
            message = "Anda akan membuat setoran sesuai data yang telah diisi. Apakah anda ingin melanjutkan?"
            positiveButton("YA") {
                assign()
                // On a failed check nothing is sent and data keeps the assigned values; pressing
                // save again re-runs assign.
                if (!checkData()) return@positiveButton
                showLoading()
                val req = RetroKeuangan.instance().addTransfer(data)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ s ->
                        hideLoading()
                        alert {
                            title = "Permintaan Dana"
                            // The reply body's text is shown as is, and with isCancelable false
                            // only OK, which finishes the activity, closes this dialog.
                            message = s.string()
                            isCancelable = false
                            okButton { finish() }
                        }.show()
                    }, { t ->
                        hideLoading()
                        // On failure only a toast appears and the screen stays open, so the user
                        // can save again.
                        Toast.makeText(this@ActivityMintaBuat, RetroApi.getError(t), Toast.LENGTH_SHORT).show()
                    })
                comDisp.add(req)
            }
            negativeButton("TIDAK") {}
        }.show()
    }

    fun checkData(): Boolean {
        // An amount of 0 or -5 is rejected, while 1 passes.
        if (data.nominal <= 0) {
            Toast.makeText(this@ActivityMintaBuat, "Isi nominal", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    fun initData() {
        // Only the first load error shows the retry dialog
        val errors = PublishSubject.create<Int>()
        comDisp.add(errors.firstElement().subscribe {
            alert {
                message = "Gagal memuat data"
                isCancelable = false
                positiveButton("Muat ulang") { initData() }
                negativeButton("Keluar") { finish() }
            }.show()
        })
        val req = RetroData.instance().getAkunWorkshop(App.getIdOwner(), App.getIdWorkshop())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ s ->
                akunWorkshop = s
                tvSaldo.text = Duwik.format(akunWorkshop.saldo)
                // Set here as well as in assign so data points at the loaded account even before
                // the user saves.
                data.idAkunDebet = akunWorkshop.idAkun
                swipe.isRefreshing = false
            }, { t ->
                t.printStackTrace()
                errors.onNext(1)
            })
        comDisp.add(req)
    }
}
