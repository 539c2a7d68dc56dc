/*
 * Declares one upload endpoint on the shared RetroApi client. It posts a TransaksiFoto serialized
 * as the request body and returns the raw ResponseBody without parsing it.
 */
package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.Tools.TransaksiFoto

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

class RetroUpload {
    companion object {
        const val ROOT = "mobile/";
        const val CONTROLLER = "mobile/upload/"
        fun instance(): Interface = RetroApi.instance().create(Interface::class.java);
    }

    interface Interface {
        @POST("mobile/upload/addTransaksiFoto")
        fun addTransaksiFoto(@Body body: TransaksiFoto): Observable<ResponseBody>
    }
}
