/*
 * Collects and submits the validation of a surat record received at the workshop. The caller
 * passes the surat id and two lists of note entries, one chosen and one not chosen. onCreate
 * builds a request map from these lists plus the workshop, employee and receive time, and initData
 * loads the surat record and both note lists in parallel. The employee picker, the date picker and
 * the remarks field feed that map. The save button asks for confirmation, and then save checks the
 * map, fills in the rest and posts it. On success the activity returns RESULT_OK and closes.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.selrotor.kasirsinadme.GlobalActivity.ActivityPilihKaryawan
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalActivity.ActivityListTransaksi
import com.selrotor.workshopsinadme.GlobalAdapter.DaftarTransaksiCheckAdapter
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir
import com.selrotor.workshopsinadme.RetroClass.RetroTransaksi
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.DateTimePicker

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.alert
import org.jetbrains.anko.customView
import org.jetbrains.anko.okButton
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.sdk28.coroutines.onClick
import org.jetbrains.anko.toast

class ActivityTerimaOutlet : ActivityBase() {

    /**
     * Read from the intent in onCreate and used only to fetch the surat record; save sends the id
     * from the fetched record instead.
     */
    var idSurat : String = ""
    var selected = ArrayList<HashMap<String, Any>>()
    var unSelected = ArrayList<HashMap<String, Any>>()

    var data = KirimWorkshop()
    var listSelected = ArrayList<DBTrx>()
    var listUnSelected = ArrayList<DBTrx>()

    var adapterSelected = DaftarTransaksiCheckAdapter()
    var adapterUnSelected = DaftarTransaksiCheckAdapter()
    lateinit var datePicker: DateTimePicker

    /**
     * Request body sent by save. Keys set in onCreate can be overwritten later by the pickers and
     * by save.
     */
    var map = HashMap<String, Any>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terima_outlet)
        // The !! and the unchecked casts below make a missing or wrongly typed extra throw here,
        // so callers must supply all three keys.
        idSurat = intent.getStringExtra(INTENT_DATA)!!
        selected = intent.getSerializableExtra(INTENT_SELECTED_DATA) as ArrayList<HashMap<String, Any>>
        unSelected = intent.getSerializableExtra(INTENT_UNSELECTED_DATA) as ArrayList<HashMap<String, Any>>

        title = "Informasi Penerimaan"
        supportActionBar?.subtitle = "${selected.size} Nota dipilih"

        map["idsurat"] = idSurat
        // Defaults to now. It must stay a Long, because setContent casts it and the date picker
        // also stores a Long.
        map["tanggal_terima"] = System.currentTimeMillis()
        map["idkaryawan_workshop"] = "${App.getIdKaryawan()}"
        map["idworkshop"] = App.getIdWorkshop()

        // Both lists go to the server exactly as received from the intent.
        map["selected"] = selected
        map["unselected"] = unSelected

        datePicker = DateTimePicker(this)
        datePicker.setDismissListener({ date: String?, timeMillis: Long ->
            findViewById<TextView>(R.id.tvTanggal).text = date
            map["tanggal_terima"] = timeMillis
        })

        // Hides the check boxes on every bound transaction and service row, so the lists only
        // display entries and cannot change them.
        comDisp.add(adapterSelected.subHolderTransaksi.subscribe {
            it.holder.checkTransaksi.visibility = View.GONE
            it.holder.adapterLayanan.subHolderLayanan.subscribe {
                it.holder.checkLayanan.visibility = View.GONE
            }
        })

        findViewById<TextView>(R.id.tvKaryawan).let {
            it.onClick {
                ActivityPilihKaryawan.start(this@ActivityTerimaOutlet, ActivityPilihKaryawan.TYPE_WORKSHOP, App.getIdWorkshop())
            }
        }

        findViewById<TextView>(R.id.tvTanggal).let {
            it.onClick {
                datePicker.show()
            }
        }

        // Opens the selected entries in a separate list screen, with the valid marker hidden.
        findViewById<TextView>(R.id.vSelected).let {
            it.onClick {
                startActivity(Intent(this@ActivityTerimaOutlet, ActivityListTransaksi::class.java).apply {
                    putExtra(ActivityListTransaksi.INTENT_TITLE, "Transaksi Valid")
                    putExtra(ActivityListTransaksi.INTENT_TYPE, ActivityListTransaksi.TYPE_ONLINE)
                    putExtra(ActivityListTransaksi.INTENT_DATA, selected)
                    putExtra(ActivityListTransaksi.INTENT_SHOW_VALID, false)
                })
            }
        }
        findViewById<TextView>(R.id.vSelected).text = "${selected.size} Nota dipilih"

        findViewById<TextView>(R.id.vUnselected).let {
            it.onClick {
                startActivity(Intent(this@ActivityTerimaOutlet, ActivityListTransaksi::class.java).apply {
                    putExtra(ActivityListTransaksi.INTENT_TITLE, "Transaksi Tidak Valid")
                    putExtra(ActivityListTransaksi.INTENT_TYPE, ActivityListTransaksi.TYPE_ONLINE)
                    putExtra(ActivityListTransaksi.INTENT_DATA, unSelected)
                    putExtra(ActivityListTransaksi.INTENT_SHOW_VALID, false)
                })
            }
        }
        findViewById<TextView>(R.id.vUnselected).text = "${unSelected.size} Nota tidak dipilih"

        comDisp.addAll(
                adapterSelected.subHolderTransaksi.subscribe {
                    it.holder.checkTransaksi.visibility = View.GONE
                    it.holder.adapterLayanan.subHolderLayanan.subscribe {
                        it.holder.checkLayanan.visibility = View.GONE
                    }
                },
                adapterUnSelected.subHolderTransaksi.subscribe {
                    it.holder.checkTransaksi.visibility = View.GONE
                    it.holder.adapterLayanan.subHolderLayanan.subscribe {
                        it.holder.checkLayanan.visibility = View.GONE
                    }
                }
        )

        // The fetch handlers in initData refill these lists in place, so they stay the same
        // objects handed to the adapters here.
        adapterSelected.replaceData(listSelected)
        adapterUnSelected.replaceData(listUnSelected)

        findViewById<Button>(R.id.bSimpan).let {
            it.onClick {
                // Only the dialog wording differs: a warning when some notes were left unchosen, a
                // plain confirmation otherwise. Both confirm buttons call save.
                if (unSelected.isNotEmpty()) {
                    alert {
                        title = "Nota tidak dipilih"
                        message = "Terdapat nota yang tidak dipilih untuk validasi. Nota yang tidak dipilih akan kembali di outlet. Apakah anda ingin melanjutkan?"
                        positiveButton("YA") {
                            save()
                        }
                        negativeButton("Tidak") {

                        }
                    }.show()
                } else {
                    alert {
                        title = "Simpan validasi"
                        message = "${selected.size} Nota dipilih untuk validasi. Apakah anda ingin melanjutkan?"
                        positiveButton("YA") {
                            save()
                        }
                        negativeButton("Tidak") {

                        }
                    }.show()
                }
            }
        }

        initData()
    }

    fun save(){
        if (check()){
            showLoading()
            // Blocks a second submission while the request runs. Only the error path enables the
            // button again, because success ends the activity.
            findViewById<Button>(R.id.bSimpan).isEnabled = false
            // The id is read again here because initData replaces data with the fetched record.
            map["idsurat"] = data.idSurat
            map["keterangan"] = findViewById<EditText>(R.id.iKeterangan).text.toString()
            map["all"] = getAll()
            // Logs the whole request body as JSON, including the selected and unselected lists.
            Log.i("VALIDASI", Gson().toJson(map))
            comDisp.add(RetroKurir.instance().validasiKirimWorkshop(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        hideLoading()
                        alert {
                            title = "Surat Divalidasi"
                            // Shows the server's reply text as the message. The dialog cannot be
                            // cancelled, so the user must press OK to leave the screen.
                            message = it.string()
                            isCancelable = false
                            okButton {
                                // Tells the caller that the validation was saved, right before the
                                // activity closes.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }
                        }.show()
                    },{
                        hideLoading()
                        findViewById<Button>(R.id.bSimpan).isEnabled = true
                        toast(RetroApi.getError(it))
                    })
            )
        }
    }

    /**
     * Saving requires a loaded surat record, a chosen employee entry and at least one selected
     * note. The failing rule is shown as a toast.
     */
    fun check() : Boolean{
        if (data.idSurat.isNullOrEmpty()){
            toast("Data surat belum dimuat")
            return false
        }
        if (map["idkaryawan_workshop"] == null){
            toast("Karyawan pengirim belum dipilih")
            return false
        }
        if (selected.isEmpty()){
            toast("Tidak ada transaksi dipilih")
            return false
        }

        return true
    }

    /**
     * Starts three independent requests: the surat record and the two note lists. Only the surat
     * request drives the loading indicator, so the lists may still arrive after it is hidden. A
     * failed request shows a toast and leaves its part empty.
     */
    fun initData() {
        showLoading()
        comDisp.add(RetroKurir.instance().getKirimWorkshop(idSurat)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    hideLoading()
                    // Replacing data is what check and getAll rely on. Until this succeeds, check
                    // rejects saving because data.idSurat is empty.
                    data = it
                    setContent()
                },{
                    hideLoading()
                    toast(RetroApi.getError(it))
                })
        )

        comDisp.add(RetroTransaksi.instance().getFromIdTransaksiIdDetLayanan(selected)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    // Cleared first so a repeated load does not duplicate entries.
                    listSelected.clear()
                    listSelected.addAll(it)
                    adapterSelected.notifyDataSetChanged()
                },{
                    toast(RetroApi.getError(it))
                }))

        comDisp.add(RetroTransaksi.instance().getFromIdTransaksiIdDetLayanan(unSelected)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({
                    listUnSelected.clear()
                    listUnSelected.addAll(it)
                    adapterUnSelected.notifyDataSetChanged()
                },{
                    toast(RetroApi.getError(it))
                }))
    }

    /**
     * Applies the employee picker's result. A null result, another request code or a cancelled
     * picker leaves the map and the label unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == ActivityPilihKaryawan.CODE_REQ) {
            var karyawan = ActivityPilihKaryawan.getResult(data)
            karyawan?.let {
                // Overwrites the default employee id set in onCreate with the picked one.
                map["idkaryawan_workshop"] = it.idKaryawan
                findViewById<TextView>(R.id.tvKaryawan).text = it.namaKaryawan
            }

        }
    }

    /**
     * Shows the selected notes in a dialog, reusing adapterSelected, which is also bound to the
     * hidden check boxes above.
     */
    fun showSelected() {
        alert {
            title = "Nota Dipilih"
            customView {
                recyclerView {
                    layoutManager = LinearLayoutManager(this@ActivityTerimaOutlet)
                    adapter = adapterSelected
                }
            }
            positiveButton(android.R.string.ok) {}
        }.show()
    }

    fun showUnselected() {
        alert {
            title = "Nota Tidak Dipilih"
            customView {
                recyclerView {
                    layoutManager = LinearLayoutManager(this@ActivityTerimaOutlet)
                    adapter = adapterUnSelected
                }
            }
            positiveButton(android.R.string.ok) {}
        }.show()
    }

    // Per transaction: the ids of its services that were not checked
    fun getAll(): List<HashMap<String, Any>> = data.nota.map {
        // For example, a note whose services a and c are checked and b is not gives iddetlayanan
        // [b's id]. A note with all services checked gives an empty list. Notes come from the
        // fetched record, not from the intent lists.
        hashMapOf<String, Any>("idtransaksi" to it.idTransaksi, "iddetlayanan" to it.layanan.filter { !it.isCheck }.map { it.id })
    }

    fun setContent() {
        // Runs after the surat record loads. It shows the current receive time, which is now or
        // the date already picked.
        findViewById<TextView>(R.id.tvTanggal).text = DF.format(map["tanggal_terima"] as Long)
        findViewById<EditText>(R.id.tvIdSurat).setText(data.idSurat)
        findViewById<EditText>(R.id.tvOutlet).setText(data.outlet.namaOutlet)
    }

    companion object {
        /**
         * Intent key for the surat id String that callers must supply.
         */
        val INTENT_DATA = "idsurat"
        val REQ_CODE = 432

        /**
         * These keys carry serializable ArrayList<HashMap<String, Any>> values, which onCreate
         * casts without checking.
         */
        val INTENT_SELECTED_DATA = "selected.data"
        val INTENT_UNSELECTED_DATA = "unselected.data"
    }
}
