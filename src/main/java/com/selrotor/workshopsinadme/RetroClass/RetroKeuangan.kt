/*
 * Declares the transfer calls of the finance endpoint, reached through a new RetroApi client from
 * instance(). The list and write calls send JSON bodies, while getTransfer form-posts a numeric
 * id.
 */
package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroKeuangan {
    companion object {
        const val ROOT = "mobile/"
        const val CONTROLLER = ROOT + "keuangan/"

        fun instance(): Interface {
            return RetroApi.instance().create(Interface::class.java)
        }
    }

    interface Interface {
        @POST(CONTROLLER + "listTransfer")
        fun listTransfer(@Body body: MutableMap<String, Any>): Observable<ArrayList<Transfer>>

        @FormUrlEncoded
        @POST(CONTROLLER + "getTransfer")
        fun getTransfer(
            @Field("id") id: Long
        ): Observable<Transfer>

        /**
         * Gson writes the whole Transfer object as JSON; the reply is returned as a raw
         * ResponseBody for the caller to read.
         */
        @POST(CONTROLLER + "addTransfer")
        fun addTransfer(
            @Body model: Transfer
        ): Observable<ResponseBody>

        /**
         * Sends the same Transfer shape as addTransfer, but to a separate path.
         */
        @POST(CONTROLLER + "addTransferSplit")
        fun addTransferSplit(
            @Body model: Transfer
        ): Observable<ResponseBody>
    }

}
