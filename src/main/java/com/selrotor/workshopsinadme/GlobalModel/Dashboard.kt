/*
 * Holds the workshop cash balance and pending-receipt count parsed from JSON via the serialized
 * names, and mirrors both to App preferences.
 */
package com.selrotor.workshopsinadme.GlobalModel

import com.google.gson.annotations.SerializedName
import com.selrotor.workshopsinadme.App

data class Dashboard (
        @SerializedName("kas_workshop") var kas: Double = 0.0,
        @SerializedName("todo_nota") var todoNota: Int = 0
) {
    fun writeToPreferences () {
        App.putCfg(DASH_KAS, kas.toFloat())
        App.putCfg(DASH_NOTA_TODO, todoNota)
    }

    fun readFromPreferences () {
        // The cash balance is stored as a float, so reading it back widens that float to a Double.
        kas = App.getCfgFloat(DASH_KAS).toDouble()
        todoNota = App.getCfgInt(DASH_NOTA_TODO)
    }


    companion object {
        val DASH_KAS = "dashboard.kas"
        val DASH_NOTA_TODO = "dashboard.notatodo"
    }
}
