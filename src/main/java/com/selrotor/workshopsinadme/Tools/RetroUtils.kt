/*
 * Builds a Retrofit client on first use, with RetroApi.ROOT plus "utils/" as its base URL, and
 * exposes the session-check and update-check endpoints through it. An OkHttp interceptor adds
 * token, secret and appType headers to each request. The Retrofit object is cached in a companion
 * field, so later instance() calls reuse the same client.
 */
package com.selrotor.workshopsinadme.Tools

import android.util.Log

import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.Job.CheckUpdate
import com.selrotor.workshopsinadme.RetroClass.RetroApi

import io.reactivex.Observable

import okhttp3.OkHttpClient
import okhttp3.ResponseBody

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

class RetroUtils {
    companion object {
        val PARENT_PATH = "utils/"
        var context = App.getContext()

        /**
         * Null until the first instance() call builds it. After that the base URL and interceptor
         * stay fixed for the life of the process.
         */
        var retrofit: Retrofit? = null
        fun instance(): Interface {
            if(retrofit == null){
                var httpclient = OkHttpClient.Builder()
                // The lambda runs for every request, so App.getToken() is read at send time and a
                // token changed after login is picked up without rebuilding the client. If
                // getToken() returns null, "" + turns it into the text "null".
                httpclient.addInterceptor { chain ->
                    val request = chain.request().newBuilder()
                            .addHeader("token", "" + App.getToken())
                            .addHeader("secret", "YOUR_TRANSMISSION_SECRET")
                            .addHeader("appType", "" + C.APP_TYPE.toString())
                            .build()
                    chain.proceed(request)
                }

                Log.d("Chucker", "Chucker is disabled in Production")

                retrofit = Retrofit.Builder()
                        .client(httpclient.build())
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl(RetroApi.ROOT + PARENT_PATH)
                        .build()
            }
            // create() returns a new interface proxy on each call, while the Retrofit and OkHttp
            // objects behind it are shared.
            return retrofit?.create(Interface::class.java)!!
        }
    }

    interface Interface {
        /**
         * Form-encoded, so the three arguments are sent as app_type, idkaryawan and token fields
         * in the POST body.
         */
        @FormUrlEncoded
        @POST("session_check")
        fun sessionCheck(@Field("app_type") appType: Int
                         ,@Field("idkaryawan") idkaryawan: String
                         ,@Field("token") token: String
        ): Observable<ResponseBody>

        /**
         * Both numbers go into the path. For example, app type 2 and version 15 request
         * utils/version/2/15, relative to RetroApi.ROOT.
         */
        @GET("version/{app_type}/{version}")
        fun checkUpdate(@Path("app_type") app_type: Int, @Path("version") version: Int): Observable<CheckUpdate.Update>
    }
}
