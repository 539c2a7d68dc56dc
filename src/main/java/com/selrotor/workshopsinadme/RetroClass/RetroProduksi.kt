/*
 * Declares the production list call, which posts a JSON filter map through a new RetroApi client
 * and decodes the reply as DBTrx rows.
 */
package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.GlobalModel.DBTrx

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

class RetroProduksi {
    companion object {
        const val ROOT = "mobile/"
        const val CONTROLLER = ROOT + "produksi/"

        fun instance(): Interface {
            return RetroApi.instance().create(Interface::class.java)
        }
    }

    interface Interface {
        /**
         * This path resolves against RetroApi.ADDR, not against RetroNode's base path.
         */
        @POST(CONTROLLER + "listProduksi")
        fun listProduksi(@Body body: MutableMap<String, Any>): Observable<ArrayList<DBTrx>>
    }

}
