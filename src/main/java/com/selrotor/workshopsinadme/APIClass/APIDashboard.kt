/*
 * Requests the dashboard summary for the stored workshop and owner by posting both ids as a JSON
 * body, with the stored token, to newDashboard/getDashboardWorkshop/.
 */
package com.selrotor.workshopsinadme.APIClass

import com.selrotor.workshopsinadme.App

import org.json.JSONObject

class APIDashboard : API() {
    companion object {
        val CONT = "newDashboard/"
        val DASHBOARD = "getDashboardWorkshop/"
    }

    fun eGetDashboardInfo(cb: API.APICallback) {
        val m = HashMap<String, String>()
        m.put("idworkshop", App.getCfg("idworkshop"))
        m.put("idowner", App.getCfg("idowner"))

        enqueue(App.getCfg("token"), JSONObject(m).toString(), ROOT_ADDR + CONT + DASHBOARD, cb)
    }
}
