/*
 * Confirms receipt of a workshop shipment over two pager steps, starting from a KirimWorkshop
 * passed in the launching intent. onCreate reads that record, stamps the receive time, and hands
 * it to both fragments in a bundle. On save, checkData first sets the update status and validity
 * flag, then checks that notas and an employee are present. If the checks pass, the record goes to
 * APIProduksi.kirimWorkshopTerima, and the activity closes on success.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.os.Bundle
import android.widget.Toast
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIProduksi
import com.selrotor.workshopsinadme.ActivityWithStep
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalStepAdapter
import com.selrotor.workshopsinadme.GlobalModel.Valid
import com.selrotor.workshopsinadme.Interface.OnSaveClicked
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.KonfirmasiKirimWorkshop.FragmentKonfirmasi1
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.KonfirmasiKirimWorkshop.FragmentKonfirmasi2
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import okhttp3.Response

class ActivityKonfirmasiKirimWorkshop : ActivityWithStep(), OnSaveClicked {

    /**
     * Built with a null fragment manager, then replaced in onCreate before it is used.
     */
    var pagerAdapter: GlobalStepAdapter = GlobalStepAdapter(null)
    var data: KirimWorkshop = KirimWorkshop()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTextSelesai("Simpan")

        // ambil data
        data = intent.getParcelableExtra(INTENT_DATA)!!
        data.tanggalTerima = System.currentTimeMillis()

        val bundle = Bundle()
        // The bundle is built after tanggalTerima is set, so the fragments receive the stamped
        // record.
        bundle.putParcelable(INTENT_DATA, data)

        pagerAdapter = GlobalStepAdapter(supportFragmentManager)
        pagerAdapter.addFragment(FragmentKonfirmasi1().setCustomArg(bundle))
        pagerAdapter.addFragment(FragmentKonfirmasi2().setCustomArg(bundle))

        setPagerAdapter(pagerAdapter)
        setOnSaveClicked(this)

    }

    override fun onSave(isConnected: Boolean) {

        // If not connected, the save is silently ignored.
        if (isConnected) {

            if (checkData()) {

                showLoading()

                APIProduksi().kirimWorkshopTerima(data, object : API.APICallback {
                    override fun onFail(e: Exception) {
                        uiRunner {
                            hideLoading()
                            // Falls back to toString when the exception has no message, so the
                            // toast is never empty.
                            Toast.makeText(this@ActivityKonfirmasiKirimWorkshop, e.message ?: e.toString(), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onResponse(resp: Response?, isSuccess: Boolean, msg: String, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                        uiRunner {
                            hideLoading()
                            Toast.makeText(this@ActivityKonfirmasiKirimWorkshop, msg, Toast.LENGTH_SHORT).show()
                            // On failure the screen stays open, so the user can adjust and save
                            // again.
                            if (isSuccess)
                                finish()

                        }
                    }

                    override fun onResponseFail(resp: Response) {
                        uiRunner {
                            hideLoading()
                            Toast.makeText(this@ActivityKonfirmasiKirimWorkshop, "${resp.message()} ${resp.code()}", Toast.LENGTH_SHORT).show()
                        }
                    }
                })

            }

        }

    }


    fun checkData(): Boolean {

        // These fields are written before validation, so they stay changed even when a check below
        // fails. For example, 2 unselected notas give TIDAK, and none give SUDAH.
        data.updateStatus = KirimWorkshop.DITERIMA
        if (data.unselectedNota.size > 0)
            data.updateValid = Valid.TIDAK
        else
            data.updateValid = Valid.SUDAH


        if (data.selectedNota.size == 0) {

            Toast.makeText(this, "Tidak ada nota dipilih", Toast.LENGTH_SHORT).show()

            return false
        }
        if (data.idKaryawanWorkshop == null) {

            Toast.makeText(this, "Karyawan belum dipilih", Toast.LENGTH_SHORT).show()

            return false
        }
        // A value of 0L counts as not filled in. onCreate sets the current time, so this check
        // only fails if the value is reset to zero.
        if (data.tanggalTerima == 0L) {

            Toast.makeText(this, "Tanggal penerimaan belum diisi", Toast.LENGTH_SHORT).show()

            return false
        }


        return true

    }


    companion object {

        var INTENT_DATA = "data.workshop.kirim"
    }
}
