/*
 * Provides a two-step screen for creating a workshop receipt: onCreate seeds a new TerimaWorkshop
 * with an ID, the workshop and employee config values and the current time, then loads two
 * fragments into the step pager. The record lives in the companion object, so it is shared across
 * instances of this activity and replaced each time onCreate runs. Pressing save calls onSave,
 * which validates the record with checkData and, if valid, posts it through APIProduksi.add. UI
 * changes in the callbacks are wrapped in uiRunner, and the activity finishes only on a successful
 * response.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Activity

import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIProduksi
import com.selrotor.workshopsinadme.ActivityWithStep
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.Conf
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalStepAdapter
import com.selrotor.workshopsinadme.Interface.OnSaveClicked
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.BuatTerimaWorkshop.FragmentBuatTerima1
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.BuatTerimaWorkshop.FragmentBuatTerima2
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import com.selrotor.workshopsinadme.Tools.IDGenerator
import okhttp3.Response

class ActivityBuatTerimaWorkshop : ActivityWithStep(), OnSaveClicked {

    internal var pagerAdapter: GlobalStepAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        setTextSelesai("Simpan")

        // Every onCreate replaces the shared record, so any earlier unsaved selection is
        // discarded.
        data = TerimaWorkshop()
        data.idSurat = IDGenerator.getId()
        data.idWorkshop = Conf.get(this,"idworkshop")
        // Send time is taken once, in epoch milliseconds, when the screen opens, not when it is
        // saved.
        data.tanggalKirim = System.currentTimeMillis()
        data.idKaryawanWorkshop = App.getCfg("idkaryawan")

        pagerAdapter = GlobalStepAdapter(supportFragmentManager).apply {

            addFragment(
                FragmentBuatTerima1()
            )
        }

        // Fragments are added in step order, so this one becomes the second page.
        pagerAdapter?.addFragment(FragmentBuatTerima2())


        setPagerAdapter(pagerAdapter)
        // Registers this activity so the save button ends up in onSave.
        setOnSaveClicked(this)


    }


    override fun onSave(isConnected: Boolean) {

        // When offline nothing is sent and no message is shown.
        if (isConnected) {

            if (checkData()) {

                // hideLoading is called in each of the three callbacks, so the loading indicator
                // is cleared on every outcome.
                showLoading()
                APIProduksi().add(data, object : API.APICallback {

                    override fun onFail(e: Exception?) {
                        uiRunner {
                            hideLoading()
                            Toast.makeText(
                                this@ActivityBuatTerimaWorkshop,
                                "Gagal menghubungi server", Toast.LENGTH_SHORT
                            ).show()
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

                        // The server message is always shown, and the screen closes only when
                        // isSuccess is true, so the user can retry after a rejected save.
                        uiRunner {
                            hideLoading()
                            Toast.makeText(this@ActivityBuatTerimaWorkshop, msg, Toast.LENGTH_SHORT)
                                .show()

                            if (isSuccess) {
                                finish()
                            }

                        }

                    }

                    override fun onResponseFail(resp: Response?) {
                        uiRunner {
                            Toast.makeText(
                                this@ActivityBuatTerimaWorkshop,
                                resp?.message() + " " + resp?.code(),
                                Toast.LENGTH_SHORT
                            ).show()
                            hideLoading()
                        }
                    }
                })

            }

        }

    }


    /**
     * Checks run in a fixed order and stop at the first failure, showing a toast for it; for
     * example, with no nota selected and no outlet, only the nota message appears.
     */
    fun checkData(): Boolean {


        if (data.selectedNota.isEmpty()) {
            Toast.makeText(this, "Belum ada nota dipilih", Toast.LENGTH_SHORT).show()
            return false
        }

        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(data.idOutlet)) {
            Toast.makeText(this, "Belum ada outlet dipilih", Toast.LENGTH_SHORT).show()
            return false
        }
        if (TextUtils.isEmpty(data.idKaryawanKurir)) {
            Toast.makeText(this, "Belum ada kurir dipilih", Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }


    companion object {
        var INTENT_DATA = "data.terima.workshop"
        /**
         * lateinit: reading it before the first onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var data: TerimaWorkshop

    }
}
