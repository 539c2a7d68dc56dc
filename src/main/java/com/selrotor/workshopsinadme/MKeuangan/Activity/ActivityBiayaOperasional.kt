/*
 * Lets a user record a new operational expense (biaya operasional) or view an existing one,
 * depending on the preview flag passed in the launching intent. In preview mode, onCreate fetches
 * the entry by id and setPreviewContent fills the read-only view. Otherwise, onStart loads the
 * workshop account balance and a nested category tree. The tree drives four chained spinners, and
 * bOk runs save, which checks the form with checkData, posts the entry and then queues and uploads
 * the picked photos tagged with the new id. Both loaders retry on failure through shared
 * per-activity counters capped by MAX_FAIL.
 */
package com.selrotor.workshopsinadme.MKeuangan.Activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.selrotor.kasirsinadme.MKeuangan.Model.BiayaItem
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIKeuangan
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.ActivityGalleryPicker
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.GlobalAdapter.AdapterPhoto
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunAkun
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunKategori
import com.selrotor.workshopsinadme.MKeuangan.Model.BiayaOperasional
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.DateTimePicker
import com.selrotor.workshopsinadme.Tools.Duwik
import com.selrotor.workshopsinadme.Tools.TransaksiFoto
import com.stfalcon.imageviewer.StfalconImageViewer

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_biaya_operasional.*
import kotlinx.android.synthetic.main.overlay_foto_transaksi.view.*

import okhttp3.Response

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.toast

class ActivityBiayaOperasional : ActivityBase() {

    /**
     * Read once from INTENT_IS_PREVIEW in onCreate; it decides which layout sections are shown and
     * whether onStart loads the form data.
     */
    var isPreview = false
    lateinit var context: Context

    lateinit var adapterAkunKategori: ArrayAdapter<AkunKategori>

    /**
     * In create mode save fills this and posts it; in preview mode it is replaced by the entry
     * parsed from the server response.
     */
    var data: BiayaOperasional = BiayaOperasional()
    /**
     * Supplies the balance shown by setHead and the upper limit that checkData enforces when
     * spinAkunAsal is at position 0.
     */
    var akunWorkshop = AkunAkun()
    /**
     * Backing list of adapterAkunKategori, cleared and refilled in place by fetchKategoriAkun, and
     * indexed by spinner positions in the cascade listeners.
     */
    var akunKategori = ArrayList<AkunKategori>()
    var adapterPhoto = AdapterPhoto()
    /**
     * Photos chosen in the gallery picker; their captions are edited through the viewer overlay
     * and they are tagged and uploaded after a successful save.
     */
    var listPhoto = ArrayList<TransaksiFoto>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_biaya_operasional)

        iNominal.keyListener = DigitsKeyListener(true, true)
        adapterAkunKategori = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, akunKategori)

        context = this

        isPreview = intent.getBooleanExtra(INTENT_IS_PREVIEW, false)

        supportActionBar?.elevation = 0f

        // Preview mode shows the status badge, turns off photo deletion and returns early, so no
        // form handlers, date picker or photo picker are set up. It requires INTENT_DATA, which is
        // read with !!.
        if (isPreview) {
            tvStatusBiaya.visibility = View.VISIBLE
            adapterPhoto.enableDelete = false
            adapterPhoto.enableStatusIndicator = false

            // load data
            val biayaOperasional: BiayaOperasional = intent.getParcelableExtra<BiayaOperasional>(INTENT_DATA)!!

            // Both sections stay hidden while loading; setPreviewContent makes vPreview visible
            // only after a successful response, so a failed load leaves an empty screen with a
            // toast.
            vPreview.visibility = View.GONE
            vBuat.visibility = View.GONE
            setLoadingMessage("Memuat data")
            showLoading()
            // Only idBiaya is taken from the parcel. Every displayed field comes from the fresh
            // server copy, parsed with plain Gson.
            APIKeuangan().getBiaya(biayaOperasional.idBiaya, object : API.APICallback {
                override fun onFail(e: Exception?) {
                    uiRunner { hideLoading(); toast("Gagal memuat data") }
                }

                override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                    uiRunner {
                        hideLoading()
                        if (isSuccess) {
                            data = Gson().fromJson(jsonObj, BiayaOperasional::class.java)
                            setPreviewContent()
                        } else {
                            toast(msg.toString())
                        }
                    }
                }

                override fun onResponseFail(resp: Response?) {
                    uiRunner { hideLoading(); toast("Gagal memuat data") }
                }

            })
            return
        }

        supportActionBar?.title = "Tambah biaya"

        // Tapping a photo opens a full-screen viewer starting at the tapped index, with an overlay
        // that shows that photo's caption and upload date.
        adapterPhoto.setOnItemClickListener { _, i ->

            val overlay = LayoutInflater.from(context).inflate(R.layout.overlay_foto_transaksi, null, false)

            // Rebinds the overlay for the photo at the given position, including the edit button's
            // click handler. It must be called again on every page change so that edits go to the
            // photo currently shown.
            val updateData: (position: Int) -> Unit = { position ->
                overlay.bEditKeterangan.setOnClickListener {
                    val editText = EditText(context)
                    alert {
                        customView {
                            linearLayout {
                                setPadding(dip(16), dip(16), dip(16), dip(16))
                                editText.hint = "Tambah keterangan"
                                editText.setText(listPhoto[position].keterangan)
                                this.addView(editText, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                                    width = LinearLayout.LayoutParams.MATCH_PARENT
                                    height = LinearLayout.LayoutParams.WRAP_CONTENT
                                })
                            }
                        }

                        // Writes the caption into listPhoto itself, so save later uploads the
                        // edited text, and refreshes the overlay label right away.
                        positiveButton(android.R.string.ok) {
                            listPhoto[position].keterangan = editText.text.toString()
                            overlay.tvKeterangan.text = listPhoto[position].keterangan
                        }
                    }.show()
                }
                overlay.tvKeterangan.text = listPhoto[position].keterangan
                overlay.tvTanggal.text = DF.format(listPhoto[position].uploaded_at_long)
            }

            val viewerBuilder = StfalconImageViewer.Builder<TransaksiFoto>(context, listPhoto) { view, foto ->
                Glide.with(context).load(foto.uri).into(view)
            }.withStartPosition(i)
                    .withImageChangeListener {
                        // Swiping to another photo passes its index here, for example from 0 to 1,
                        // so the overlay and the edit target both move to listPhoto[1].
                        updateData(it)
                    }

            updateData(i)
            viewerBuilder.withOverlayView(overlay).show()
        }

        bOk.onClick { save() }

        tvStatusBiaya.visibility = View.GONE
        vPreview.visibility = View.GONE
        vBuat.visibility = View.VISIBLE

        spinAkunKategori.adapter = adapterAkunKategori

        // set time
        data.waktuPakai = System.currentTimeMillis()
        iTanggalTx.setText(C.DateFormatter.format(Date(data.waktuPakai)))
        iTanggalTx.setOnClickListener {
            // The picker returns both a display string and epoch millis. The string goes to the
            // field, and the millis become waktuPakai, which is what is saved.
            DateTimePicker(this).setDismissListener { s: String, l: Long ->
                iTanggalTx.setText(s)
                data.waktuPakai = l
            }.show()
        }

        bAddFoto.setOnClickListener {
            // The current listPhoto is passed to the picker, and its result replaces the whole
            // selection in onActivityResult.
            ActivityGalleryPicker.start(this, "keuangan_biaya", "", false, listPhoto)
        }

        adapterPhoto.replaceData(listPhoto)
        adapterPhoto.enableDelete = true
        adapterPhoto.enableStatusIndicator = false
        rvFoto.layoutManager = GridLayoutManager(context, 3)
        rvFoto.adapter = adapterPhoto
        adapterPhoto.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return

        // The selection is cleared and refilled in place rather than assigned as a new list, then
        // the adapter is told to redraw.
        if (requestCode == ActivityGalleryPicker.REQ_CODE) {
            listPhoto.clear()
            ActivityGalleryPicker.getResult(data)?.forEach {
                listPhoto.add(it)
            }
            adapterPhoto.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart also runs when returning from the gallery picker, so both loaders run again
        // then. The fail counters are not reset here.
        if (!isPreview) {
            fetchDataAkunWorkshop()
            fetchKategoriAkun()
        }
    }

    /**
     * Shared by both failure callbacks below. Because it is incremented before the comparison with
     * MAX_FAIL (10), failures 1 to 9 each trigger a retry and the 10th shows the error, giving at
     * most 10 requests per activity instance.
     */
    var fetchKategoriAkunFailCount = 0
    fun fetchKategoriAkun() {
        APIKeuangan().listAkunBiaya2(object : API.APICallback {
            override fun onFail(e: Exception?) {
                if (++fetchKategoriAkunFailCount < MAX_FAIL) {
                    fetchKategoriAkun()
                    return
                }
                uiRunner {
                    toast("${e?.message}")
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                // A response with isSuccess false is ignored silently: no toast, no retry.
                if (isSuccess) {
                    // The category tree is parsed with a snake_case naming policy, unlike the
                    // plain Gson used for the other responses in this class.
                    val gson = GsonBuilder()
                            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                            .create()
                    val idata = gson.fromJson<List<AkunKategori>>(
                            jsonArr, object : TypeToken<List<AkunKategori>>() {}.type)
                    // Parsing runs on the callback thread. Only the list mutation, adapter refresh
                    // and listener wiring happen on the UI thread.
                    uiRunner {
                        akunKategori.clear()
                        akunKategori.addAll(idata)
                        hideLoading()
                        adapterAkunKategori.notifyDataSetChanged()

                        // The spinners cascade: category, then account, then cost category, then
                        // cost item. Each listener builds the next spinner's adapter from the
                        // current positions of the spinners above it.
                        spinAkunKategori.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                spinAkunAkun.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, akunKategori[position].akun)
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {

                            }

                        }

                        spinAkunAkun.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                // For example, with spinAkunKategori at 1 and this spinner at 2,
                                // the options come from akunKategori[1].akun[2].biayaKategori.
                                spinBiayaKategori.adapter = ArrayAdapter(
                                        context,
                                        android.R.layout.simple_list_item_1,
                                        akunKategori[spinAkunKategori.selectedItemPosition].akun[position].biayaKategori)
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }

                        }

                        spinBiayaKategori.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                                val items = akunKategori[spinAkunKategori.selectedItemPosition]
                                        .akun[spinAkunAkun.selectedItemPosition].biayaKategori[position].biayaItem
                                spinBiayaItem.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, items!!)
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }

                        }
                    }
                }
            }

            override fun onResponseFail(resp: Response?) {
                if (++fetchKategoriAkunFailCount < MAX_FAIL) {
                    fetchKategoriAkun()
                    return
                }
                uiRunner {
                    toast("${resp?.message()}")
                }
            }
        })
    }

    /**
     * Fills the read-only view from data. The status picks a tint for the badge background, and
     * any other status leaves the badge colour as it is.
     */
    fun setPreviewContent() {
        vPreview.visibility = View.VISIBLE
        val statusColor = when (data.status) {
            BiayaOperasional.Status.Pending -> R.color.yellow
            BiayaOperasional.Status.Terima -> R.color.green
            BiayaOperasional.Status.Tolak -> R.color.red
            else -> 0
        }
        tvSumberDana.text = data.akunKredit.namaAkun
        if (statusColor != 0) {
            tvStatusBiaya.background.setColorFilter(ContextCompat.getColor(this, statusColor), PorterDuff.Mode.SRC_ATOP)
        }
        tvStatusBiaya.text = data.strStatus
        // In preview tvSaldo shows the entry's own amount, and tvTitle is relabelled to match. In
        // create mode the same view shows the workshop balance via setHead.
        tvSaldo.text = Duwik.format(data.nominal)
        tvTitle.text = "Nominal biaya"
        tvKeterangan.text = data.keterangan ?: "(Kosong)"
        tvKeteranganKonfirmasi.text = data.keteranganStatus ?: "(Kosong)"
        tvKategoriBiaya.text = data.akunDebet.namaAkun

        // The placeholder is set first and overwritten only when the entry has a biaya item.
        tvItemBiaya.text = "(Item tidak ditentukan)"
        if (data.biayaItem != null) {
            tvItemBiaya.text = data.biayaItem.nama
        }

        // set time
        tvWaktuPakai.text = C.DateFormatter.format(Date(data.waktuPakai))

        // Preview photos come from the server copy and appear in a separate grid. Delete was
        // already disabled in onCreate.
        adapterPhoto.replaceData(data.transaksiFoto)
        rvFotoPreview.layoutManager = GridLayoutManager(context, 3)
        rvFotoPreview.adapter = adapterPhoto
        adapterPhoto.notifyDataSetChanged()
    }

    /**
     * Same retry rule as fetchKategoriAkunFailCount: at most 10 attempts in total, counted
     * separately from the category loader.
     */
    var fetchDataAkunWorkshopFailCount = 0
    fun fetchDataAkunWorkshop() {
        APIKeuangan().eGetDetailKasWorkshop(object : API.APICallback {
            override fun onFail(e: Exception?) {
                if (++fetchDataAkunWorkshopFailCount < MAX_FAIL) {
                    fetchDataAkunWorkshop()
                    return
                }
                uiRunner {
                    toast("${e?.message}")
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                if (isSuccess) {
                    // The account is replaced on the callback thread. Only the header refresh runs
                    // on the UI thread.
                    akunWorkshop = Gson().fromJson(jsonObj, AkunAkun::class.java)
                    uiRunner {
                        setHead()
                    }
                }
            }

            override fun onResponseFail(resp: Response?) {
                if (++fetchDataAkunWorkshopFailCount < MAX_FAIL) {
                    fetchDataAkunWorkshop()
                    return
                }
                uiRunner {
                    toast("${resp?.message()}")
                }
            }
        })
    }

    fun setHead() {
        tvSaldo.text = Duwik.format(akunWorkshop.saldo)
    }

    /**
     * Copies the form into data before validating, so a rejected attempt still leaves these values
     * in data; the next save overwrites them.
     */
    fun save() {
        data.keterangan = iKeterangan.text.toString()
        // waktu records when the entry is submitted, separate from waktuPakai, which the user
        // chose with the date picker.
        data.waktu = Date().time
        // The credit account is cleared first and set only for source position 1. Position 0
        // leaves it null, and that is also the case in which checkData enforces the balance limit.
        data.idAkunKredit = null
        when (spinAkunAsal.selectedItemPosition) {
            1 -> data.idAkunKredit = "1.01.001"
        }
        // Both ids come from the objects currently selected in the cascaded spinners.
        data.idAkunDebit = (spinAkunAkun.selectedItem as AkunAkun).idAkun
        data.idBiayaItem = (spinBiayaItem.selectedItem as BiayaItem).id
        data.idWorkshop = App.getCfg("idworkshop")
        data.idOwner = App.getCfg("idowner")
        data.idKaryawan = App.getCfg("idkaryawan")
        // Empty or unparsable input becomes 0.0, which checkData rejects as an empty amount.
        data.nominal = iNominal.text.toString().toDoubleOrNull() ?: 0.0
        // The entry is tied to the workshop from app config, using the same value as idWorkshop.
        data.relatedId = App.getCfg("idworkshop")
        data.relatedType = "workshop"
        // Every new entry starts as Pending. Preview mode then maps Pending, Terima and Tolak to
        // yellow, green and red.
        data.status = BiayaOperasional.Status.Pending

        if (checkData()) {
            showLoading()
            APIKeuangan().addBiaya(data, object : API.APICallback {
                override fun onFail(e: Exception?) {
                    uiRunner { hideLoading(); toast("${e?.message}") }
                }

                override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                    // On success the body is parsed to get the server-assigned idBiaya, which the
                    // photo tagging below needs.
                    val biayaOperasional = if (isSuccess) Gson().fromJson(jsonObj, BiayaOperasional::class.java) else null

                    // Each picked photo is tagged with the id of the new entry and queued before
                    // the upload starts. This runs on the callback thread, only after a successful
                    // save that returned the entry.
                    if (biayaOperasional != null) {
                        listPhoto.forEach {
                            it.idtransaksi = biayaOperasional.idBiaya.toString()
                            TransaksiFoto.add(it)
                        }

                        // upload file
                        TransaksiFoto.upload()
                    }

                    uiRunner {
                        hideLoading()
                        toast("$msg")
                        // A failed save keeps the activity open, with the server's message shown,
                        // so the user can correct the form and try again.
                        if (isSuccess) {
                            finish()
                        }
                    }
                }

                override fun onResponseFail(resp: Response?) {
                    uiRunner { hideLoading(); toast("${resp?.code()} ${resp?.message()}") }
                }
            })
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast. For
     * example, with a balance of 50000, an amount of 75000 and source position 0, it fails at the
     * second check; with source position 1 the same amount passes that check.
     */
    fun checkData(): Boolean {
        if (data.nominal <= 0.0) {
            toast("Nominal masih kosong")
            return false
        }
        if (spinAkunAsal.selectedItemPosition == 0 && data.nominal > akunWorkshop.saldo) {
            toast("Nominal dikeluarkan terlalu besar")
            return false
        }
        if (data.waktuPakai == 0L) {
            toast("Waktu pengeluaran biaya belum diisi")
            return false
        }
        // Since save always sets keterangan from the text field, the emptiness test is the one
        // that normally applies.
        if (data.keterangan == null || data.keterangan!!.isEmpty()) {
            toast("Keterangan wajib diisi")
            return false
        }
        return true
    }

    companion object {
        val INTENT_DATA = "data.biaya"
        val INTENT_IS_PREVIEW = "is.preview.bayar"
        /**
         * Retry cap used by both loaders; each compares its incremented fail count against this
         * value.
         */
        val MAX_FAIL = 10

        /**
         * Puts data into the intent only when it is non-null. A preview launch still needs it,
         * because onCreate reads INTENT_DATA with !!.
         */
        fun start(activity: Activity, data: BiayaOperasional?, isPreview: Boolean) {
            val intent = Intent(activity, ActivityBiayaOperasional::class.java)
            data?.let {
                intent.putExtra(INTENT_DATA, it)
            }
            intent.putExtra(INTENT_IS_PREVIEW, isPreview)
            activity.startActivity(intent)
        }
    }
}
