/*
 * Keeps receipt-printer options as JSON in Conf and syncs them with a per-employee file in
 * Firebase Storage. get parses the local JSON, first storing and uploading defaults (80 mm, all
 * flags off) when none exists. up feeds a shared subject whose debounced subscription uploads the
 * JSON, and down overwrites the local copy with the remote file. init must run first so Conf calls
 * get a context rather than null.
 */
package com.selrotor.workshopsinadme.GlobalModel

import android.content.Context
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.gson.Gson
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.Conf
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import org.talrofen.btprint.BluetoothPrint

data class PrinterSetting(

        var printerSize: BluetoothPrint.Size,
        var textMode: Boolean,
        var hideParfum: Boolean,
        var hideTanggalSelesai: Boolean,
        var hideCustomer: Boolean,
        var hideNotaTransaksi: Boolean,
        var hideNotaTransaksiDeposit: Boolean,
        var hideAlamat: Boolean,
        var hideNotaEmoney: Boolean,
        var hideNotaDeposit: Boolean,
        var useBarcode: Boolean
){
    fun set (){
        // Serializes every field, including the printer size enum, so get can rebuild the whole
        // object from this string.
        Conf.put( context, KEY, Gson().toJson(this) )
    }
    /**
     * refInit sets up the subject if needed before emitting, so this value uploads once the 500 ms
     * debounce passes.
     */
    fun up(){
        refInit()
        ps.onNext( this )
    }
    companion object {

        /**
         * Reading this before refInit has created it throws, which is why up calls refInit first.
         */
        lateinit var ps: PublishSubject<PrinterSetting>
        lateinit var ref: StorageReference
        var comDisp : CompositeDisposable = CompositeDisposable()

        val KEY = "printer.setting.json"
        var context: Context? = null
        fun init(ctx: Context){
            context = ctx
        }

        fun refInit(){

            // Rebuilt on every call from the current employee id, so uploads go to the path set by
            // the latest refInit.
            ref = FirebaseStorage.getInstance().reference
                    .child("settings")
                    .child("workshop")
                    .child(App.getIdKaryawan())
                    .child("printer_settings.json")

            // One subject and subscription are kept until refClear drops them.
            if (comDisp.size() == 0) {
                PrinterSetting.ps = PublishSubject.create()

                // upload the latest setting after changes settle for 500 ms
                comDisp.add(
                        PrinterSetting.ps
                                .debounce(500,TimeUnit.MILLISECONDS)
                                .subscribe{
                                    // ref is read when the debounce fires, not when the value was
                                    // emitted.
                                    val bytes = Gson().toJson(it).toByteArray()
                                    PrinterSetting.ref.putBytes(bytes)
                                }
                )
            }
        }
        fun refClear(){
            // Disposing and emptying the set makes size() zero, so the next refInit builds a fresh
            // subject and subscription.
            comDisp.clear()
        }

        fun clear (){
            Conf.put( context, PrinterSetting.KEY, null )
        }

        fun get(): PrinterSetting {
            // get ps from conf
            val json = Conf.get( context, PrinterSetting.KEY )

            // A missing string and an empty string both count as no saved setting.
            if( json.isNullOrEmpty()  ) {
                PrinterSetting(
                        printerSize = BluetoothPrint.Size.WIDTH80,
                        textMode = false,
                        hideParfum = false,
                        hideTanggalSelesai = false,
                        hideCustomer = false,
                        hideNotaTransaksi = false,
                        hideNotaTransaksiDeposit = false,
                        hideAlamat = false,
                        hideNotaEmoney = false,
                        hideNotaDeposit = false,
                        useBarcode = false
                ).apply {
                    set()
                    // Storing before parsing lets the return below read back these defaults.
                    up()
                }
            }

            return Gson().fromJson(Conf.get( context, KEY ), PrinterSetting::class.java)
        }

        fun down(){
            refInit()
            ref.metadata.addOnSuccessListener {
                // Skips an empty remote file, and the size doubles as the download limit passed to
                // getBytes.
                if( it.sizeBytes > 0){
                    ref.getBytes( it.sizeBytes).addOnSuccessListener {
                        val ps = Gson().fromJson(String(it), PrinterSetting::class.java)
                        // Only the local copy is written; up is not called, so a download does not
                        // trigger a re-upload.
                        if(ps != null) ps.set()
                    }
                }

            }
        }

    }
}
