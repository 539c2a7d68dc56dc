/*
 * Builds the Retrofit client that every Retro* endpoint interface is created from, and turns
 * failed calls into error text. Each instance() call makes a fresh OkHttpClient whose interceptor
 * adds token, secret and app-type headers to each request. The client uses Gson for bodies,
 * RxJava2 for Observable returns and ADDR as its base.
 */
package com.selrotor.workshopsinadme.RetroClass

import android.content.Context
import android.util.Log

import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetroApi {

    class DefaultReturn (var message: String, var code: Int)

    companion object {
        var ROOT = "https://central-kube.example/mobile/"

        var PARENT_PATH = "svc/"

        /**
         * Joined once when the companion initialises, so later changes to ROOT or PARENT_PATH
         * leave ADDR unchanged.
         */
        var ADDR = ROOT + PARENT_PATH

        var context: Context? = App.getContext()

        fun instance(): Retrofit {
            Log.i("WS_ADDR", ADDR)
            val builder = Retrofit.Builder()
            // Every request carries the session token, the API secret and the app type
            val clientBuilder = OkHttpClient.Builder()
                .addInterceptor(Interceptor { chain ->
                    var request = chain.request()

                    // The lambda runs per request, so App.getToken() is read at send time rather
                    // than when the client is built.
                    request = request.newBuilder()
                            .addHeader("token", "${App.getToken()}")
                            .addHeader("secret", "YOUR_API_SECRET")
                            .addHeader("appType", Integer.toString(C.APP_TYPE))
                            .build()

                    chain.proceed(request)
                })
            Log.d("Chucker", "Chucker is disabled in Production")
            builder.client(clientBuilder.build())
            builder.addConverterFactory(GsonConverterFactory.create())
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            builder.baseUrl(ADDR)
            return builder.build()
        }

        fun getError(t: Throwable): String {
            if (t is HttpException) {
                // Reads the error body of an HTTP failure as text, which consumes it. Other errors
                // or a missing body give an empty string.
                return t.response()?.errorBody()?.string() ?: ""
            }
            return ""
        }
    }
}
