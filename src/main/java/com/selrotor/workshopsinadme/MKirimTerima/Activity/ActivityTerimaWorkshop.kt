/*
 * Screen that fills in a request map received through the intent, lets the user pick a courier and
 * a send date, and posts the map to the server after a confirmation dialog. onCreate seeds the map
 * with a generated id, the current time, the workshop employee and the workshop, then wires the
 * clicks. The courier choice comes back through onActivityResult and the date through the picker
 * listener; both write into the same map. The Simpan button builds a dialog, and its YA button
 * calls save, which gates the request on check. On success the screen returns RESULT_OK and
 * closes.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.google.gson.GsonBuilder
import com.selrotor.kasirsinadme.GlobalActivity.ActivityPilihKaryawan
import com.selrotor.workshopsinadme.ActivityBase
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalActivity.ActivityListTransaksi
import com.selrotor.workshopsinadme.GlobalAdapter.DaftarTransaksiCheckAdapter
import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.RetroClass.RetroApi
import com.selrotor.workshopsinadme.RetroClass.RetroKurir
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.DateTimePicker
import com.selrotor.workshopsinadme.Tools.IDGenerator

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityTerimaWorkshop : ActivityBase() {

    companion object {
        val INTENT_DATA: String = "data.init.suratterima"
        /**
         * Key under which the caller must put the serializable HashMap that onCreate reads.
         */
        val MAP_DATA: String = "data.mapdata"
        val CODE: Int = 12
    }

    var list: ArrayList<DBTrx> = ArrayList()
    var adapter: DaftarTransaksiCheckAdapter = DaftarTransaksiCheckAdapter()
    /**
     * Shared request body: onCreate, the date picker, onActivityResult and save all write into it,
     * and save sends it as it stands.
     */
    lateinit var map: HashMap<String, Any>
    lateinit var selected: List<HashMap<String, Any>>
    lateinit var datePicker: DateTimePicker


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_kirim_outlet)

        // A missing extra, or one that is not a HashMap, makes this cast throw and the screen
        // fails to open.
        map = intent.getSerializableExtra(MAP_DATA) as HashMap<String, Any>
        // These puts overwrite any same keys passed by the caller; tanggal_kirim starts as a Long
        // of epoch millis, which setContent later formats.
        map.put("idsurat", IDGenerator.getId())
        map.put("tanggal_kirim", System.currentTimeMillis())
        map.put("idkaryawan_workshop", "${App.getIdKaryawan()}")
        map.put("idworkshop", App.getIdWorkshop())

        datePicker = DateTimePicker(this).apply {
            // The listener stores the picked millis back into the map, so the value sent to the
            // server follows the displayed date.
            setDismissListener({ s, l ->
                findViewById<TextView>(R.id.tvTanggal).text = s
                map["tanggal_kirim"] = l
            })
        }

        // Each bound transaction row hides its checkbox, and each nested service row does the
        // same, so rows show without selection boxes.
        comDisp.add(adapter.subHolderTransaksi.subscribe {
            it.holder.checkTransaksi.visibility = View.GONE
            it.holder.adapterLayanan.subHolderLayanan.subscribe {
                it.holder.checkLayanan.visibility = View.GONE
            }
        })

        adapter.replaceData(list)

        findViewById<TextView>(R.id.tvKaryawan).onClick {
            ActivityPilihKaryawan.start(this@ActivityTerimaWorkshop, ActivityPilihKaryawan.TYPE_KURIR, null)
        }

        findViewById<TextView>(R.id.tvTanggal).onClick {
            datePicker.show()
        }

        findViewById<Button>(R.id.bSimpan).onClick {

            // The map's nota_terima_workshop entries must each hold Int values for selected and
            // total; for example selected 2 and total 3 marks the send as partial. The loop stops
            // at the first mismatch.
            val list = map["nota_terima_workshop"] as ArrayList<HashMap<String, Any>>
            var sebagian = false
            list@for (map in list) {
                if (map["selected"] as Int != map["total"] as Int) {
                    sebagian = true
                    break@list
                }
            }

            // Both branches lead to save on YA and do nothing on TIDAK; the switch state and the
            // partial flag only change the dialog wording.
            if (!findViewById<Switch>(R.id.switchValidasi).isChecked) {
                alert {
                    title = "Dikirim ${if (sebagian) "Sebagian " else ""}tanpa validasi"
                    message = "Nota akan dapat langsung dimasukkan rak/melakukan penyelesaian tanpa harus konfirmasi. ${if (sebagian) " Terdapat juga beberapa nota yang dikirim sebagian." else ""} Apakah anda ingin melanjutkan?"
                    positiveButton("YA", { save() })
                    negativeButton("TIDAK", {})
                }.show()
            } else alert {
                title = "Kirim ${if (sebagian) "Sebagian " else ""} ke Outlet"

                message = "${if (sebagian) "Terdapat beberapa nota yang dikirim sebagian. " else ""}Apakah anda ingin menyimpan data yang telah dibuat?"
                positiveButton("YA", { save() })
                negativeButton("TIDAK", {})
            }.show()
        }

        findViewById<TextView>(R.id.vSelected).onClick {
            startActivity(Intent(this@ActivityTerimaWorkshop, ActivityListTransaksi::class.java).apply {
                putExtra(ActivityListTransaksi.INTENT_TITLE, "Transaksi Dipilih")
                putExtra(ActivityListTransaksi.INTENT_TYPE, ActivityListTransaksi.TYPE_ONLINE)
                putExtra(ActivityListTransaksi.INTENT_DATA, map["nota_terima_workshop"] as ArrayList<HashMap<String, Any>>)
                putExtra(ActivityListTransaksi.INTENT_SHOW_VALID, false)
                putExtra(ActivityListTransaksi.INTENT_SHOW_CHECK, false)
            })
        }

        // The count is set once here from the caller's list and is not refreshed later.
        findViewById<TextView>(R.id.vSelected).text = "${(map["nota_terima_workshop"] as ArrayList<*>).size} Nota dipilih"


        setContent()

        initData()
    }

    /**
     * The remarks and the switch are read at save time, so the map gets the latest UI values just
     * before check runs.
     */
    fun save() {
        map["keterangan"] = findViewById<EditText>(R.id.iKeterangan).text.toString()
        map["validasi"] = findViewById<Switch>(R.id.switchValidasi).isChecked

        if (check()) {
            showLoading()
            comDisp.add(
                    RetroKurir.instance().addTerimaWorkshop(map)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(
                                    {
                                        hideLoading()
                                        Toast.makeText(this@ActivityTerimaWorkshop, it.string(), Toast.LENGTH_SHORT).show()
                                        findViewById<Button>(R.id.bSimpan).isEnabled = true
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                    },
                                    {
                                        hideLoading()
                                        findViewById<Button>(R.id.bSimpan).isEnabled = true
                                        Toast.makeText(this@ActivityTerimaWorkshop, RetroApi.getError(it), Toast.LENGTH_SHORT).show()
                                    }))
        }

        // The map is logged even when check fails, and the log runs before the request answers.
        Log.i("TERIMA_WORK", GsonBuilder().setPrettyPrinting().create().toJson(map))
    }

    /**
     * The checks run in order and only the first failure is toasted. idoutlet must come from the
     * caller, idkaryawan_kurir from the courier picker, and the nota list must not be empty; only
     * null is tested for the ids.
     */
    fun check(): Boolean {
        if (map["idoutlet"] == null) {
            Toast.makeText(this, "Belum ada outlet dipilih", Toast.LENGTH_SHORT).show()
            return false
        }
        if (map["idkaryawan_kurir"] == null) {
            Toast.makeText(this, "Karyawan pengirim belum dipilih", Toast.LENGTH_SHORT).show()
            return false
        }

        if ((map["nota_terima_workshop"] as ArrayList<*>).isEmpty()) {
            Toast.makeText(this, "Tidak ada transaksi dipilih", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK reply to the courier picker's request code is handled; a null result
        // leaves the map and the label unchanged.
        if (requestCode == ActivityPilihKaryawan.CODE_REQ && resultCode == Activity.RESULT_OK) {
            ActivityPilihKaryawan.getResult(data)?.let {
                map["idkaryawan_kurir"] = it.idKaryawan
                findViewById<TextView>(R.id.tvKaryawan).text = it.namaKaryawan
            }
        }
    }


    fun setContent() {
        // These casts need tanggal_kirim as a Long, idsurat as a String and nama_outlet as a
        // non-null String, or they throw while the screen is being created.
        findViewById<TextView>(R.id.tvTanggal).text = DF.format(map["tanggal_kirim"] as Long)
        findViewById<EditText>(R.id.tvIdSurat).setText(map["idsurat"] as String)
        findViewById<EditText>(R.id.tvOutlet).setText(map["nama_outlet"] as String)
    }

    fun initData() {

    }
}
