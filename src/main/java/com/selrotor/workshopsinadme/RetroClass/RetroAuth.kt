/*
 * Declares the auth token-update call and binds it through instance() to a new RetroApi client, so
 * the call carries the shared headers.
 */
package com.selrotor.workshopsinadme.RetroClass

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroAuth {
    companion object {
        const val ROOT = "mobile/"
        /**
         * A relative path, so Retrofit appends it to RetroApi.ADDR to give
         * .../mobile/auth/updateToken.
         */
        const val CONTROLLER = ROOT + "auth/"

        fun instance(): Interface {
            return RetroApi.instance().create(Interface::class.java)
        }
    }

    interface Interface {
        @FormUrlEncoded
        @POST(CONTROLLER + "updateToken")
        fun updateToken(
            @Field("idkaryawan") idkaryawan: String,
            @Field("token") token: String,
        ): Observable<ResponseBody>
    }
}
