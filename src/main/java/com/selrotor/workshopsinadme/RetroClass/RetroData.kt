/*
 * Declares lookup calls for outlets, workshops and accounts, each bound through instance() to a
 * new RetroApi client. Most calls send form fields, while listAkun sends its map as a JSON body.
 * Gson decodes every reply into the declared model types.
 */
package com.selrotor.workshopsinadme.RetroClass

import com.selrotor.workshopsinadme.GlobalModel.Outlet
import com.selrotor.workshopsinadme.GlobalModel.Workshop
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunAkun

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

class RetroData {
    companion object {
        const val ROOT = "mobile/"
        const val CONTROLLER = ROOT + "data/"

        fun instance(): Interface{
            return RetroApi.instance().create(Interface::class.java)
        }
    }

    interface Interface {
        @FormUrlEncoded
        @POST(CONTROLLER + "listOutlet")
        fun listOutlet(
            @Field("idowner") idowner: String,
            @Field("q") q: String
        ): Observable<ArrayList<Outlet>>

        @FormUrlEncoded
        @POST(CONTROLLER + "listWorkshop")
        fun listWorkshop(
            @Field("idowner") idowner: String,
            @Field("q") q: String
        ): Observable<ArrayList<Workshop>>

        @POST(CONTROLLER + "listAkun")
        fun listAkun(
            @Body body: MutableMap<String, Any>
        ): Observable<ArrayList<AkunAkun>>

        @FormUrlEncoded
        @POST(CONTROLLER + "getAkun")
        fun getAkun(
            @Field("idowner") idOwner: String,
            @Field("idakun") idAkun: String
        ): Observable<AkunAkun>

        /**
         * Sends the same idowner field as getAkun but keys the lookup by idworkshop, and still
         * returns a single AkunAkun.
         */
        @FormUrlEncoded
        @POST(CONTROLLER + "getAkunWorkshop")
        fun getAkunWorkshop(
            @Field("idowner") idOwner: String,
            @Field("idworkshop") idWorkshop: String
        ): Observable<AkunAkun>

    }
}
