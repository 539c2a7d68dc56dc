/*
 * Lets the user adjust receipt printer settings held in a PrinterSetting object and send a
 * Printable's output to a USB or Bluetooth printer. The Printable reaches the activity either
 * through a companion field set before launch, or as a Parcelable in the intent extras. onCreate
 * initialises PrinterSetting references, loads config, fills the views from it and then attaches
 * listeners. Each listener changes one config field and then calls set() and up(). The refInit in
 * onCreate is paired with refClear in onDestroy.
 */
package com.selrotor.workshopsinadme

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import com.selrotor.workshopsinadme.GlobalModel.PrinterSetting
import kotlinx.android.synthetic.main.activity_print.*
import org.talrofen.btprint.BluetoothPrint
import org.talrofen.btprint.Interface.Printable
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk28.coroutines.onCheckedChange
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivityPrint : ActivityBase() {

    companion object {
        /**
         * Extra key the bundle path reads; the Parcelable stored under it must also implement
         * Printable, because onCreate casts it.
         */
        val INTENT_DATA = "parcelable.data.hahaha"
        /**
         * Boolean extra that tells onCreate where the Printable comes from: true keeps the
         * companion field, false reads it from the extras.
         */
        val DIRECT_PRINT = "direct.print"

        @Deprecated("Use @startDirect")
        fun start(context: Context, bundle: Bundle) {
            val i = Intent(context, ActivityPrint::class.java)
            i.putExtras(bundle)
            i.putExtra(DIRECT_PRINT, false)
            context.startActivity(i)
        }

        /**
         * Companion fields are shared by every instance and outlive it; the direct path hands the
         * Printable over here instead of through the Intent.
         */
        var printable: Printable? = null
        var data: Parcelable? = null

        /**
         * p is stored before startActivity so it is already in place when onCreate runs; options
         * then holds only the DIRECT_PRINT flag.
         */
        fun start(context: Context, p: Printable?) {
            printable = p
            val i = Intent(context, ActivityPrint::class.java)
            i.putExtra(DIRECT_PRINT, true)
            context.startActivity(i)
        }
    }

    var options: Bundle? = null
    lateinit var config: PrinterSetting

    override fun onDestroy() {
        super.onDestroy()
        PrinterSetting.refClear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_print)
        PrinterSetting.refInit()
        config = PrinterSetting.get()
        supportActionBar?.title = "Pengaturan Pencetakan"
        options = intent.extras
        // A missing flag defaults to false, so an intent without it is treated as the bundle path.
        if (!intent.getBooleanExtra(DIRECT_PRINT, false)) {
            data = options?.getParcelable(INTENT_DATA)
            // A null value stays null; a non-null Parcelable that is not a Printable makes this
            // cast throw.
            printable = data as Printable?
        }
        // The print buttons are hidden when there is nothing to print.
        vButton.visibility = if (printable == null) View.GONE else View.VISIBLE
        // Views are filled before listeners are attached, so loading the stored values does not
        // trigger the save handlers.
        setupPref()
        prefListener()

        bUsb.onClick {
            // If printable is null, setDataDirect receives null.
            BluetoothPrint(this@ActivityPrint)
                .setDataDirect(printable?.getPrint(this@ActivityPrint, BluetoothPrint.Size.WIDTH80, options))
                .printUSB()
        }

        bBt.onClick {
            BluetoothPrint(this@ActivityPrint)
                .setDataDirect(printable?.getPrint(this@ActivityPrint, BluetoothPrint.Size.WIDTH80, options))
                .printBluetooth()
        }
    }

    fun setupPref() {
        tvUkuran.text = config.printerSize.printName
        switchHideSelesai.isChecked = config.hideTanggalSelesai
        switchModeText.isChecked = config.textMode
        switchHideParfum.isChecked = config.hideParfum
        switchHideCustomer.isChecked = config.hideCustomer
        switchHideAlamat.isChecked = config.hideAlamat
        switchHideNotatrReg.isChecked = config.hideNotaTransaksi
        switchHideNotaTrDepo.isChecked = config.hideNotaTransaksiDeposit
        switchHideNotaEmoney.isChecked = config.hideNotaEmoney
        switchHideNotaDeposit.isChecked = config.hideNotaDeposit
        switchEnableBarcode.isChecked = config.useBarcode
    }

    fun prefListener() {

        vUkuranPrinter.onClick {
            alert {
                items(listOf("58 mm", "80 mm", "100 mm")) { _, which ->
                    when (which) {
                        0 -> config.printerSize = BluetoothPrint.Size.WIDTH58
                        1 -> config.printerSize = BluetoothPrint.Size.WIDTH80
                        2 -> config.printerSize = BluetoothPrint.Size.WIDTH100
                    }
                    tvUkuran.text = config.printerSize.printName
                    // Every handler follows the same order: it updates the field, then calls
                    // set(), then up().
                    config.set()
                    config.up()
                }
            }.show()
        }

        switchModeText.setOnCheckedChangeListener { _, isChecked ->
            config.textMode = isChecked
            config.set()
            config.up()
        }

        switchHideCustomer.onCheckedChange { _, isChecked ->
            config.hideCustomer = isChecked
            config.set()
            config.up()
        }

        switchHideParfum.onCheckedChange { _, isChecked ->
            config.hideParfum = isChecked
            config.set()
            config.up()
        }

        switchHideAlamat.onCheckedChange { _, isChecked ->
            config.hideAlamat = isChecked
            config.set()
            config.up()
        }

        switchHideSelesai.onCheckedChange { _, isChecked ->
            config.hideTanggalSelesai = isChecked
            config.set()
            config.up()
        }

        switchHideNotatrReg.onCheckedChange { _, isChecked ->
            config.hideNotaTransaksi = isChecked
            config.set()
            config.up()
        }

        switchHideNotaTrDepo.onCheckedChange { _, isChecked ->
            config.hideNotaTransaksiDeposit = isChecked
            config.set()
            config.up()
        }
        switchHideNotaEmoney.onCheckedChange { _, isChecked ->
            config.hideNotaEmoney = isChecked
            config.set()
            config.up()
        }
        switchHideNotaDeposit.onCheckedChange { _, isChecked ->
            config.hideNotaDeposit = isChecked
            config.set()
            config.up()
        }

        switchEnableBarcode.onCheckedChange { _, isChecked ->
            config.useBarcode = isChecked
            config.set()
            config.up()
        }

    }
}
