/*
 * Shows one production transaction, lets the worker review its service items and photos, and sends
 * newly recorded work to the server. onCreate takes the transaction from the intent. initData then
 * reloads it by id through RetroTransaksi on an IO thread, and each successful reload replaces
 * data and redraws every view through setContent. Reloads run on create, on each resume, on
 * pull-to-refresh, and on Kicker signals while the screen is started. save checks the items with
 * checkData, posts data.produksiJson, and on success either offers label printing or closes.
 */
package com.selrotor.workshopsinadme.MProduksi.Activity

import android.app.AlertDialog
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIWorkshop
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityGalleryPicker
import com.selrotor.workshopsinadme.ActivityPrint
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.GlobalAdapter.AdapterPhotoFix
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MProduksi.Adapter.Evo.EvoDaftarLayananKerja
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.Kicker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_produksi.*

import okhttp3.Response

import org.talrofen.btprint.Interface.Printable
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.toast

import java.util.concurrent.TimeUnit

class ActivityProduksi : ActivityBase() {

    /**
     * Replaced as a whole by each successful reload; save, checkData and containKemas all read
     * whichever object is current when they run.
     */
    lateinit var data: DBTrx
    /**
     * Registered in onStart and unregistered in onStop, so its reloads only fire between those two
     * calls.
     */
    lateinit var kicker: Kicker
    internal var b: Bundle? = null

    internal var adapter:EvoDaftarLayananKerja = EvoDaftarLayananKerja()

    var adapterPhoto:AdapterPhotoFix = AdapterPhotoFix()

    var adapterPhotoJemput:AdapterPhotoFix = AdapterPhotoFix()

    companion object {
        val INTENT_DATA = "data.transaksi"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_produksi)

        // The !! throws if the activity is started without this extra; until the first reload only
        // idTransaksi from it is used.
        data = intent.getParcelableExtra(INTENT_DATA)!!

        // Content stays hidden and saving stays disabled until setContent runs after the first
        // successful load.
        scroll.visibility = View.GONE
        bSave.isEnabled = false

        kicker = object : Kicker(this) {
            override fun onKick() {
                uiRunner {
                    // A kick is skipped while the spinner shows a reload in progress, so two
                    // requests for the same transaction do not overlap.
                    if(!swipe.isRefreshing)
                        initData()
                }
            }
        }

        swipe.setOnRefreshListener {
            initData()
        }

        initData()
    }

    override fun onStart() {
        super.onStart()
        kicker.register()
    }

    override fun onStop() {
        super.onStop()
        kicker.unRegister()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    fun initData() {
        swipe.isRefreshing = true

        // The subscription is kept in comDisp from ActivityBase; on error the spinner stops and
        // the views keep their previous content.
        comDisp.add(
            RetroTransaksi.instance()
                .getTransaksi(data.idTransaksi)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    swipe.isRefreshing = false
                    data = it
                    setContent()
                }, {
                    swipe.isRefreshing = false
                    toast(RetroApi.getError(it))
                })
        )
    }

    fun setContent() {
        scroll.visibility = View.VISIBLE
        bSave.isEnabled = true

        tvNama.text = data.namaCustomer
        tvTelp.text = data.telpCustomer
        tvParfum.text = data.namaParfum
        tvSelesai.text = DF.format(data.tanggalSelesai)
        tvId.text = data.idTransaksi
        tvKeterangan.text = data.keterangan
        // Progress is treated as a fraction: 0.45 is shown as 45.
        circProgressAll.setValueAnimated(( data.progress * 100).toFloat())

        // Negative: time remaining until the due date; otherwise: time overdue
        val diff = System.currentTimeMillis() - data.tanggalSelesai

        if (diff < 0) {

            // Example: if 1 day, 3 hours, 20 minutes and 30 seconds remain, dy=1, hr=3 and min=20,
            // giving "1 Hari 3 Jam 20 menit lagi"; leftover seconds are dropped, and under a
            // minute leaves only "lagi".
            val dy: Long = TimeUnit.MILLISECONDS.toDays(Math.abs(diff))
            val hr: Long = TimeUnit.MILLISECONDS.toHours(Math.abs(diff) - TimeUnit.DAYS.toMillis(dy))
            val min: Long = TimeUnit.MILLISECONDS.toMinutes(Math.abs(diff) - (TimeUnit.DAYS.toMillis(dy) + TimeUnit.HOURS.toMillis(hr)))

            val strDy = if (dy > 0) "$dy Hari " else ""
            val strHr = if (hr > 0) "$hr Jam " else ""
            val strMin = if (min > 0) "$min menit " else ""

           tvCountDown.text = "$strDy$strHr${strMin}lagi"

        } else {

            // Same breakdown for the overdue case: 2 hours 5 minutes late gives "Terlambat 2 Jam 5
            // menit ", shown in red.
            val dy: Long = TimeUnit.MILLISECONDS.toDays(Math.abs(diff))
            val hr: Long = TimeUnit.MILLISECONDS.toHours(Math.abs(diff) - TimeUnit.DAYS.toMillis(dy))
            val min: Long = TimeUnit.MILLISECONDS.toMinutes(Math.abs(diff) - (TimeUnit.DAYS.toMillis(dy) + TimeUnit.HOURS.toMillis(hr)))

            val strDy = if (dy > 0) "$dy Hari " else ""
            val strHr = if (hr > 0) "$hr Jam " else ""
            val strMin = if (min > 0) "$min menit " else ""

            tvCountDown.text = "Terlambat $strDy$strHr$strMin"
            tvCountDown.textColor = Color.RED
        }

        adapterPhoto.replaceData(data.transaksiFoto)
        adapterPhoto.enableStatusIndicator = false

        rvFoto.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        rvFoto.adapter = adapterPhoto

        // Each gallery section is hidden when its photo list is empty and shown again once a
        // reload brings photos.
        vGallery.visibility = if(data.transaksiFoto.isEmpty()) View.GONE else View.VISIBLE

        adapterPhotoJemput.replaceData(data.transaksiFotoJemput)
        adapterPhotoJemput.enableStatusIndicator = false

        rvFotoJemput.layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
        rvFotoJemput.adapter = adapterPhotoJemput

        vGalleryJemput.visibility = if(data.transaksiFotoJemput.isEmpty()) View.GONE else View.VISIBLE


        // The service items shown here are the same objects later checked by checkData and
        // containKemas.
        adapter.replaceData( data.layanan )
        rvKerja.adapter = adapter
        rvKerja.layoutManager = LinearLayoutManager(this@ActivityProduksi)

        // Listeners are reassigned on every redraw; they read data when clicked, so they act on
        // the latest loaded transaction.
        bSave.onClick {
            save()
        }

        bAddFoto.onClick {
            // Opens the picker for this transaction; when the user comes back, onResume reloads,
            // so new photos appear.
            ActivityGalleryPicker.start(this@ActivityProduksi,"transaksi", data.idTransaksi,true)
        }
    }

    fun save() {
        // Nothing is sent unless checkData passes; checkData shows its own toast explaining why it
        // failed.
        if(checkData())
        {
            showLoading()
            // Each callback does its UI work inside uiRunner and hides the loading indicator
            // before showing a message.
            APIWorkshop()
                .eSendProduksi(data.produksiJson, object : API.APICallback {
                    override fun onFail(e: Exception?) {
                        uiRunner {
                            hideLoading()
                            toast("Gagal menghubungi server")
                        }
                    }

                    override fun onResponseFail(resp: Response?) {
                        uiRunner {
                            hideLoading()
                            toast("${resp?.message()} ${resp?.code()}")
                        }
                    }

                    override fun onResponse(
                        resp: Response?,
                        isSuccess: Boolean,
                        msg: String,
                        jsonArr: String?,
                        jsonObj: String?,
                        errInfo: String?
                    ) {

                        uiRunner {
                            hideLoading()
                            toast(msg)
                            // On an unsuccessful reply only the message is shown, and the screen
                            // stays open so the user can try again.
                            if (isSuccess) {
                                // When a newly processed item reaches the packing stage, a label
                                // may be printed before closing; otherwise the screen closes right
                                // away.
                                if(containKemas())
                                {
                                    showPrint()
                                }else{
                                    finish()
                                }
                            }
                        }

                    }

                })
        }
    }

    fun showPrint(){

        // Not cancelable, so the only way to close it is the Tutup button, which also finishes the
        // activity.
        val dialog = AlertDialog.Builder(ctx)
            .setTitle("Cetak Label")
            .setMessage("Apakah anda ingin mencetak label?")
            .setCancelable(false)
            .setPositiveButton("Cetak") { _, _ -> }
            .setNegativeButton("Tutup"){ _, _ ->
                finish()
            }
            .create()

        // Replace the positive button's handler so the dialog stays open after printing
        dialog.setOnShowListener {
            val button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
            button.setOnClickListener {
                // The label is built from the current data when printing runs; the dialog stays
                // open, so the label can be printed more than once.
                ActivityPrint.start(ctx, Printable { context,_,_ ->
                    data.getPrintProduksi(context)
                })
            }
        }

        dialog.show()
    }

    // True when a newly processed item contains stage 8000
    fun containKemas():Boolean
    {
        // Only items marked as newly processed are searched; older items never trigger label
        // printing.
        for (l in data.layanan) {
            if(l.isProsesNew)
            {
                for (p in l.proses) {
                    if(p.idTahapan == C.Tahapan.Kemas )
                        return true
                }
            }
        }
        return false
    }

    fun checkData():Boolean
    {
        for (l in data.layanan) {
            // An unchecked item blocks saving only when it is also newly processed; older
            // unchecked items are ignored.
            if(!l.itemCheck() && l.isProsesNew)
            {
                toast("Terdapat item yang belum di-cek")
                return false
            }
        }

        // Example: if no item has isProsesNew set, even a list where every item is checked is
        // rejected with the "no work done" toast.
        if(!cekNewProses()){
            toast("Belum ada pekerjaan yang dilakukan")
            return false
        }

        return true
    }

    fun cekNewProses():Boolean
    {
        // Becomes true once any item is newly processed and stays true; an empty item list gives
        // false.
        var result = false

        for (l in data.layanan) {
            if(result || l.isProsesNew)
            {
                result = true
            }
        }

        return result
    }
}
