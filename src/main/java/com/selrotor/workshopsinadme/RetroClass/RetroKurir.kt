/*
 * Declares the courier calls for goods received from and sent to workshops, each bound by
 * instance() to a new RetroApi client. List, add and validate calls post JSON maps. Single
 * lookups, cancellations and rejections post form fields keyed by idsurat. Reads decode into
 * TerimaWorkshop, KirimWorkshop or DBTrx, while writes return the raw ResponseBody.
 */
package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.GlobalModel.DBTrx
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop

import io.reactivex.Observable

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroKurir {
    companion object {
        const val ROOT = "mobile/"
        const val CONTROLLER = ROOT + "kurir/"

        fun instance(): Interface {
            return RetroApi.instance().create(Interface::class.java)
        }
    }


    interface Interface {
        @POST(CONTROLLER + "listTerimaWorkshop")
        fun listTerimaWorkshop(@Body body: MutableMap<String, Any>): Observable<ArrayList<TerimaWorkshop>>

        @FormUrlEncoded
        @POST(CONTROLLER + "getTerimaWorkshop")
        fun getTerimaWorkshop(
            @Field("idsurat") idSurat: String
        ): Observable<TerimaWorkshop>

        @POST(CONTROLLER + "listNotaWorkshop")
        fun listNotaWorkshop(@Body body: MutableMap<String, Any>): Observable<ArrayList<DBTrx>>

        /**
         * Form-posts idsurat together with the keterangan text; the reply is left as an undecoded
         * body.
         */
        @FormUrlEncoded
        @POST(CONTROLLER + "batalTerimaWorkshop")
        fun batalTerimaWorkshop(
            @Field("idsurat") idSurat: String,
            @Field("keterangan") keterangan: String
        ): Observable<ResponseBody>

        @POST(CONTROLLER + "addTerimaWorkshop")
        fun addTerimaWorkshop(@Body body: MutableMap<String, Any>): Observable<ResponseBody>

        /**
         * Unlike the other list calls, this map allows null values. With the default Gson that
         * RetroApi installs, entries whose value is null are left out of the JSON.
         */
        @POST(CONTROLLER + "listKirimWorkshop")
        fun listKirimWorkshop(@Body body: MutableMap<String, Any?>): Observable<ArrayList<KirimWorkshop>>

        @FormUrlEncoded
        @POST(CONTROLLER + "getKirimWorkshop")
        fun getKirimWorkshop(
            @Field("idsurat") idSurat: String
        ): Observable<KirimWorkshop>

        @POST(CONTROLLER + "validasiKirimWorkshop")
        fun validasiKirimWorkshop(
            @Body body: MutableMap<String, Any>
        ): Observable<ResponseBody>

        /**
         * tanggal_terima is a Long and goes out as its decimal text, since every form field is
         * sent as a string.
         */
        @FormUrlEncoded
        @POST(CONTROLLER + "tolakKirimWorkshop")
        fun tolakKirimWorkshop(
            @Field("idsurat") idSurat: String,
            @Field("idkaryawan_workshop") idKaryawan: String,
            @Field("tanggal_terima") tanggalTerima: Long,
            @Field("keterangan") keterangan: String
        ): Observable<ResponseBody>
    }
}
