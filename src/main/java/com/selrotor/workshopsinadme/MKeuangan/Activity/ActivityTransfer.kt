/*
 * Lets a workshop user either view one existing cash transfer or create a new one of two kinds: a
 * deposit (Setor) or a request (Minta). The intent extras read in onCreate choose the mode and the
 * kind. In preview mode the passed Transfer is only displayed and nothing is fetched. In create
 * mode onStart loads the workshop cash account and the list of deposit target accounts, each with
 * its own retry counter. The save button fills the shared data object from the form, validates it
 * with checkData and posts it through APIKeuangan().tambahTransfer, closing the screen on success.
 */
package com.selrotor.workshopsinadme.MKeuangan.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIKeuangan
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunAkun
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DateTimePicker
import com.selrotor.workshopsinadme.Tools.Duwik

import kotlinx.android.synthetic.main.activity_transfer.*

import okhttp3.Response

import org.jetbrains.anko.sdk28.coroutines.onClick

import java.util.Date

class ActivityTransfer : ActivityBase() {

    /**
     * Set once in onCreate from the intent; it decides between the read-only preview and the
     * create form, and also gates the fetches in onStart.
     */
    var isPreview = false
    var jenis = 0
    /**
     * The single Transfer object that is shown in preview mode or built up by saveSetor and
     * saveMinta; in create mode its waktuTransfer is set in onCreate and later by the date picker.
     */
    var data = Transfer()
    /**
     * Each counter is shared by onFail and onResponseFail of its own fetch and is never reset
     * here, so across repeated onStart calls the total attempts for each fetch are capped by
     * MAX_FAIL.
     */
    var fetchDataAkunWorkshopFailCount = 0
    var fetchAkunTujuanSetorFailCount = 0

    /**
     * Replaced wholesale when the workshop account fetch succeeds; until then saveSetor and
     * checkData read the default AkunAkun, whose saldo is the upper bound for a deposit.
     */
    var akunWorkshop = AkunAkun()
    /**
     * The adapter holds this same list instance, so it must be updated in place with clear and
     * addAll rather than reassigned, or the spinner would keep showing the old list.
     */
    var akunSetor = ArrayList<AkunAkun>()
    lateinit var akunAdapter : ArrayAdapter<AkunAkun>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transfer)

        supportActionBar?.elevation = 0f

        // Created before the mode branch so the adapter always exists, although only the create
        // form attaches it to the spinner.
        akunAdapter = ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, akunSetor)

        isPreview = intent.getBooleanExtra(INTENT_IS_PREVIEW, false)
        jenis = intent.getIntExtra(INTENT_JENIS, 0)

        // Accepts digits, a sign and a decimal point; a negative or zero amount still passes input
        // and is rejected later by checkData.
        iNominal.keyListener = DigitsKeyListener(true, true)

        if (isPreview){
            // Preview requires a non-null Transfer extra; start only puts INTENT_DATA when data is
            // non-null, so preview with null data fails here.
            data = intent.getParcelableExtra<Transfer>(INTENT_DATA)!!
            vPreview.visibility = View.VISIBLE
            vBuat.visibility = View.GONE

            // Maps the three known statuses to colours; any other status value gives 0.
            val warna = when(data.status){
                Transfer.Status.Pending -> R.color.yellow
                Transfer.Status.Terima -> R.color.green
                Transfer.Status.Tolak -> R.color.red
                else -> 0
            }

            tvStatusTransfer.setTextColor(ContextCompat.getColor(this, warna))

            tvSaldo.text = Duwik.format(data.nominal)
            tvTitle.text = "Nominal transfer"

            // Null texts become placeholders; an empty string is shown as is.
            tvKeterangan.text = if (data.keterangan == null) "(Kosong)" else data.keterangan
            tvKeteranganKonfirmasi.text = if (data.keteranganStatus == null) "(Kosong)" else data.keteranganStatus
            // A waktuTransfer of 0 or less means no transfer time, which matches saveMinta storing
            // 0 for requests.
            tvTanggalTransfer.text = if (data.waktuTransfer > 0) C.DateFormatter.format(Date(data.waktuTransfer)) else "(Data tidak ditemukan)"
            tvAkunSumber.text = if (data.namaAkunKredit == null) "(Akun belum ditentukan)" else data.namaAkunKredit
            tvAkunTujuan.text = if (data.namaAkunDebet == null) "(Akun belum ditentukan)" else data.namaAkunDebet

            tvStatusTransfer.text = data.getStrStatus()
        } else {
            // jenis values other than Setor and Minta set no title and no click handler, so bOk
            // does nothing.
            when(jenis){
                Transfer.Jenis.Setor -> {
                    supportActionBar?.title = "Penyetoran dana kas"
                    bOk.onClick {
                        saveSetor()
                    }
                }
                Transfer.Jenis.Minta -> {
                    supportActionBar?.title = "Permintaan dana kas"
                    // A request names no target account and no transfer time, so those inputs are
                    // hidden; saveMinta also ignores them.
                    vAkunTujuan.visibility = View.GONE
                    vTanggalTransfer.visibility = View.GONE
                    bOk.onClick {
                        saveMinta()
                    }
                }
            }
            vPreview.visibility = View.GONE
            vBuat.visibility = View.VISIBLE

            spinAkunTujuan.adapter = akunAdapter


            // Defaults the transfer time to now so a deposit passes the waktuTransfer check in
            // checkData without opening the picker.
            data.waktuTransfer = System.currentTimeMillis()
            iTanggalTx.setText(C.DateFormatter.format(Date(data.waktuTransfer)))
            iTanggalTx.setOnClickListener {
                DateTimePicker(this)
                    .setDismissListener { selectedDate, selectedMillis ->
                        iTanggalTx.setText(selectedDate)
                        // The millis, not the formatted text, is what gets saved, so both must be
                        // updated together.
                        data.waktuTransfer = selectedMillis
                    }
                    .show()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the account list and saldo are refreshed when the user returns
        // to this screen; preview needs neither.
        if (!isPreview) {
            fetchDataAkunWorkshop()
            fetchAkunTujuanSetor()
        }
    }

    fun fetchAkunTujuanSetor(){
        APIKeuangan().eGetDaftarAkunSetoran( object: API.APICallback{
            override fun onFail(e: Exception?) {
                // Retries at once with no delay. With MAX_FAIL 10, the first nine failures raise
                // the counter to 1 through 9 and each triggers another call; the tenth makes it
                // 10, stops retrying and shows the error.
                fetchAkunTujuanSetorFailCount++
                if (fetchAkunTujuanSetorFailCount < MAX_FAIL){
                    fetchAkunTujuanSetor()
                    return
                }
                uiRunner {
                    Toast.makeText(this@ActivityTransfer,"${e?.message}",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                if (isSuccess){
                    uiRunner {
                        // Parsed inside uiRunner so the list backing the adapter and
                        // notifyDataSetChanged change together.
                        val akunList = Gson().fromJson<ArrayList<AkunAkun>>(jsonArr, object : TypeToken<ArrayList<AkunAkun>>() {}.type)

                        akunSetor.clear()
                        akunSetor.addAll(akunList)

                        akunAdapter.notifyDataSetChanged()
                    }
                }

            }

            override fun onResponseFail(resp: Response?) {
                fetchAkunTujuanSetorFailCount++
                if (fetchAkunTujuanSetorFailCount < MAX_FAIL){
                    fetchAkunTujuanSetor()
                    return
                }
                uiRunner {
                    Toast.makeText(this@ActivityTransfer,"${resp?.message()}",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun saveSetor(){
        data.keterangan = iKeterangan.text.toString()
        data.waktu = Date().time
        // For a deposit the workshop account is the credit side and the chosen account the debit
        // side; saveMinta reverses this with no credit account.
        data.idAkunKredit = akunWorkshop.idAkun
        // getOrNull covers an empty list, where the selected position indexes no item; without it
        // the deposit would be saved with no target account.
        val akunTujuan = akunSetor.getOrNull(spinAkunTujuan.selectedItemPosition)
        if (akunTujuan == null) {
            Toast.makeText(this, "Akun tujuan belum dipilih", Toast.LENGTH_SHORT).show()
            return
        }
        data.idAkunDebet = akunTujuan.idAkun
        data.jenis = jenis
        data.idOwner = App.getCfg("idowner")
        data.idWorkshop = App.getCfg("idworkshop")
        data.idKaryawan = App.getCfg("idkaryawan")
        // Non-numeric or empty text becomes 0.0, which checkData rejects as an empty amount.
        data.nominal = iNominal.text.toString().toDoubleOrNull() ?: 0.0
        data.relatedId = App.getCfg("idworkshop")
        data.relatedType = "workshop"
        data.status = Transfer.Status.Pending

        // The fields above are already written into data even when validation fails; the next save
        // overwrites them.
        if(!checkData())
            return

        // Each callback branch calls hideLoading, so the loading indicator is cleared on an
        // exception, an HTTP failure or any response.
        showLoading()
        APIKeuangan().tambahTransfer(data, object : API.APICallback{
            override fun onFail(e: Exception?) {
                uiRunner {
                    hideLoading()
                    Toast.makeText(this@ActivityTransfer,"${e?.message}",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                uiRunner {
                    hideLoading()
                    Toast.makeText(this@ActivityTransfer, "$msg", Toast.LENGTH_SHORT).show()
                    // The server message is shown in both cases; only a successful result closes
                    // the screen.
                    if (isSuccess)
                        finish()
                }
            }

            override fun onResponseFail(resp: Response?) {
                uiRunner {
                    hideLoading()
                    Toast.makeText(this@ActivityTransfer, "${resp?.code()} ${resp?.message()}", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun saveMinta(){
        data.keterangan = iKeterangan.text.toString()
        data.waktu = Date().time
        data.idAkunKredit = null
        data.idAkunDebet = akunWorkshop.idAkun
        data.jenis = jenis
        data.idOwner = App.getCfg("idowner")
        data.idWorkshop = App.getCfg("idworkshop")
        data.idKaryawan = App.getCfg("idkaryawan")
        data.nominal = iNominal.text.toString().toDoubleOrNull() ?: 0.0
        data.relatedId = App.getCfg("idworkshop")
        data.relatedType = "workshop"
        data.status = Transfer.Status.Pending
        // Zero marks "no transfer time", which the preview shows as not found and which checkData
        // skips for requests.
        data.waktuTransfer = 0

        if(!checkData())
            return

        showLoading()
        APIKeuangan().tambahTransfer(data, object : API.APICallback{
            override fun onFail(e: Exception?) {
                uiRunner {
                    hideLoading()
                    Toast.makeText(this@ActivityTransfer,"${e?.message}",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                uiRunner {
                    hideLoading()
                    Toast.makeText(this@ActivityTransfer, "$msg", Toast.LENGTH_SHORT).show()
                    if (isSuccess)
                        finish()
                }
            }

            override fun onResponseFail(resp: Response?) {
                uiRunner {
                    hideLoading()
                    Toast.makeText(this@ActivityTransfer, "${resp?.code()} ${resp?.message()}", Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    /**
     * Returns false after showing the first failing rule. Every kind needs a positive amount, and
     * deposits also need a transfer time and an amount no greater than the workshop saldo; for
     * example, saldo 50000 allows 50000 but rejects 60000.
     */
    fun checkData(): Boolean{
        // CHECK NOMINAL
        if (data.nominal <= 0.0){
            Toast.makeText(this, "Nominal masih kosong", Toast.LENGTH_SHORT).show()
            return false
        }

        if (jenis == Transfer.Jenis.Setor) {
            // CHECK WAKTU TX
            if (data.waktuTransfer == 0L) {
                Toast.makeText(this, "Waktu transfer belum diisi", Toast.LENGTH_SHORT).show()
                return false
            }


            // CHECK NOMINAL SEKIRANYA SALDO
            if (data.nominal > akunWorkshop.saldo) {
                Toast.makeText(this, "Nominal disetor terlalu besar", Toast.LENGTH_SHORT).show()
                return false
            }
        }


        return true
    }

    fun fetchDataAkunWorkshop(){
        APIKeuangan().eGetDetailKasWorkshop(object : API.APICallback{

            override fun onFail(e: Exception?) {
                fetchDataAkunWorkshopFailCount++
                if (fetchDataAkunWorkshopFailCount < MAX_FAIL){
                    fetchDataAkunWorkshop()
                    return
                }
                uiRunner {
                    Toast.makeText(this@ActivityTransfer,"${e?.message}",Toast.LENGTH_SHORT).show()
                }
            }

            override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                if (isSuccess) {

                    // Assigned before uiRunner runs, then setHead shows the new saldo.
                    akunWorkshop = Gson().fromJson<AkunAkun>(jsonObj, AkunAkun::class.java)
                    uiRunner {
                        setHead()
                    }
                }
            }

            override fun onResponseFail(resp: Response?) {
                fetchDataAkunWorkshopFailCount++
                if (fetchDataAkunWorkshopFailCount < MAX_FAIL){
                    fetchDataAkunWorkshop()
                    return
                }
                uiRunner {
                    Toast.makeText(this@ActivityTransfer,"${resp?.message()}",Toast.LENGTH_SHORT).show()
                }
            }

        })
    }

    fun setHead(){
        // In create mode tvSaldo shows the workshop balance, while preview uses the same view for
        // the transfer amount.
        tvSaldo.text = Duwik.format(akunWorkshop.saldo)
    }

    companion object {
        /**
         * Limit on attempts for each fetch counter; see the retry in fetchAkunTujuanSetor.
         */
        val MAX_FAIL = 10

        /**
         * Passing data is optional for the create form but required when isPreview is true.
         */
        fun start(activity: Activity,data: Transfer?, isPreview: Boolean, jenis: Int){
            activity.startActivity(Intent(activity, ActivityTransfer::class.java).also {
                if (data != null){
                    it.putExtra(ActivityTransfer.INTENT_DATA,data)
                }
                it.putExtra(ActivityTransfer.INTENT_IS_PREVIEW,isPreview)
                it.putExtra(ActivityTransfer.INTENT_JENIS,jenis)
            })
        }

        val INTENT_DATA = "data.transfer"
        val INTENT_IS_PREVIEW = "is.preview.transfer"

        val INTENT_JENIS = "is.setor.transfer"
    }
}
