/*
 * Declares the Retrofit endpoints for transaction lookups, created from the shared RetroApi
 * client. Each call returns an RxJava Observable whose JSON response is parsed into DBTrx or
 * DBItem values.
 */
package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.GlobalModel.DBItem
import com.selrotor.workshopsinadme.GlobalModel.DBTrx

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroTransaksi {
    companion object {
        const val ROOT = "mobile/";
        const val CONTROLLER = "mobile/transaksi/"
        fun instance(): Interface = RetroApi.instance().create(Interface::class.java);
    }

    interface Interface {
        @FormUrlEncoded
        @POST("mobile/transaksi/getTransaksi")
        fun getTransaksi(@Field("idtransaksi") id: String): Observable<DBTrx>

        @FormUrlEncoded
        @POST("mobile/transaksi/getDetItem")
        fun getDetItem(@Field("iddetlayanan") id: String): Observable<ArrayList<DBItem>>

        @POST("mobile/transaksi/getFromIdTransaksiIdDetLayanan")
        fun getFromIdTransaksiIdDetLayanan(@Body body: @JvmSuppressWildcards List<Map<String, Any?>>): Observable<ArrayList<DBTrx>>
    }
}
