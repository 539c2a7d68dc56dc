/*
 * Lists the outlets or the workshops that belong to the stored owner. Both methods post the same
 * JSON body holding idowner, together with App.getToken(), and they differ only in the endpoint
 * under v2/GeneralController/.
 */
package com.selrotor.workshopsinadme.APIClass

import com.selrotor.workshopsinadme.App

import org.json.JSONObject

class APIGeneral : API() {
    companion object {
        val CONT = "v2/GeneralController/"
        val LIST_OUTLET = "listOutlet/"
        val LIST_WORKSHOP = "listWorkshop/"
    }

    fun listOutlet(cb: API.APICallback) {
        enqueue(App.getToken(), JSONObject(HashMap<String, String>().apply {
            put("idowner", App.getIdOwner())
        }).toString(), ROOT_ADDR + CONT + LIST_OUTLET, cb)
    }

    fun listWorkshop(cb: API.APICallback) {
        enqueue(App.getToken(), JSONObject(HashMap<String, String>().apply {
            put("idowner", App.getIdOwner())
        }).toString(), ROOT_ADDR + CONT + LIST_WORKSHOP, cb)
    }

}
