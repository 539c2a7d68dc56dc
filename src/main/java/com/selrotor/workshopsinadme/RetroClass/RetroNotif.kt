/*
 * Declares a single workshop notification call, bound by instance() to a new RetroApi client with
 * the shared headers.
 */
package com.selrotor.workshopsinadme.RetroClass

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroNotif {
    companion object {
        const val ROOT = "mobile/"
        const val CONTROLLER = ROOT + "notif_workshop/"

        fun instance(): Interface {
            return RetroApi.instance().create(Interface::class.java)
        }
    }

    interface Interface {
        @FormUrlEncoded
        @POST(CONTROLLER + "notifBarangOutlet")
        fun notifBarangOutlet(
            @Field("idworkshop") idWorkshp: String
        ): Observable<ResponseBody>
    }
}
