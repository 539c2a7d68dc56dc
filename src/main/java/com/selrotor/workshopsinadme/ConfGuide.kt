/*
 * Keeps one on/off flag per guide screen in a private SharedPreferences file, keyed by each Key's
 * string value. An instance opens the preferences and a single editor when it is constructed. put
 * chains writes into that editor, and nothing is persisted until commit is called. reset sets
 * every flag to false and init sets every flag to true, while get returns false for a flag that
 * was never written.
 */
package com.selrotor.workshopsinadme

import android.content.Context
import android.content.SharedPreferences

class ConfGuide(var context: Context) {

    companion object {
        val SP_NAME = "guide_kasir_menej_in"

        fun reset(context: Context) {
            val cfg = ConfGuide(context)
            Key.values().forEach { cfg.put(it, false) }
            cfg.commit()
        }

        fun init(context: Context) {
            val cfg = ConfGuide(context)
            Key.values().forEach { cfg.put(it, true) }
            cfg.commit()
        }
    }

    enum class Key(var value: String) {
        GUIDE_DASHBOARD("guide.dashboard"),
        GUIDE_TRANSAKSI_REGULER("guide.transaksi.reguler"),
        GUIDE_TRANSAKSI_DEPOSIT("guide.transaksi.deposit"),
        GUIDE_PEMBELIAN_DEPOSIT("guide.transaksi.belideposit"),
        GUIDE_PEMBELIAN_EMONEY("guide.transaksi.beliemoney")
    }


    var pf: SharedPreferences
    var edit: SharedPreferences.Editor

    init {
        pf = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        edit = pf.edit()

    }

    fun get(key: Key): Boolean {
        return pf.getBoolean(key.value, false)
    }

    fun put(key: Key, value: Boolean): ConfGuide {
        edit.putBoolean(key.value, value)
        return this
    }

    fun commit() {
        edit.commit()
    }

}
