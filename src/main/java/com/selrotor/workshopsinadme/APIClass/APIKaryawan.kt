/*
 * Builds JSON request bodies for three employee-listing endpoints and passes each, along with the
 * token from App, to the inherited enqueue, which reports the result through the supplied
 * callback. Each URL is ROOT_ADDR, then CONT, then one endpoint suffix from the companion object.
 */
package com.selrotor.workshopsinadme.APIClass

import com.selrotor.workshopsinadme.App
import org.json.JSONObject

class APIKaryawan : API() {

    fun listKaryawanKurir(cb: API.APICallback) {
        val token = App.getToken()

        val json = JSONObject()
        // The courier list is scoped by the owner id held in App rather than by a caller argument.
        json.put("idowner", App.getIdOwner())

        enqueue(token, json.toString(), API.ROOT_ADDR + CONT + KURIR,
                cb)
    }

    fun listKaryawanOutlet(idOutlet: String?, cb: API.APICallback) {
        val token = App.getToken()

        val json = JSONObject()
        // With org.json, putting a null value removes the key, so a null idOutlet sends "{}".
        json.put("idoutlet", idOutlet)



        enqueue(token, json.toString(), API.ROOT_ADDR + CONT + KASIR,
                cb)
    }

    fun listKaryawanWorkshop(idWorkshop: String?, cb: API.APICallback) {

        val token = App.getToken()
        val json = JSONObject()
        json.put("idworkshop", idWorkshop)

        enqueue(token, json.toString(), API.ROOT_ADDR + CONT + WORKSHOP,
                cb)
    }

    companion object {

        val CONT = "v2/EmployeeController/"
        val KURIR = "listKaryawanKurir/"
        val KASIR = "listKaryawanOutlet/"
        val WORKSHOP = "listKaryawanWorkshop/"

    }

}
