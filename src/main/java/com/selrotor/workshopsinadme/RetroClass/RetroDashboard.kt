/*
 * Declares the dashboard notification-count call; instance() binds it to a new RetroApi client
 * with the shared headers.
 */
package com.selrotor.workshopsinadme.RetroClass

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroDashboard {
    companion object {
        const val ROOT = "mobile/"
        const val CONTROLLER = ROOT + "dashboard/"

        fun instance(): Interface {
            return RetroApi.instance().create(Interface::class.java)
        }
    }

    interface Interface {
        @FormUrlEncoded
        @POST(CONTROLLER + "getNotifCount")
        fun getNotifCount(
            @Field("id") id: String,
        ): Observable<ArrayList<Int>>
    }
}
