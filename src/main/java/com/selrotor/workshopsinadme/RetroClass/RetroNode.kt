/*
 * Builds a second Retrofit client for the Node list service and signs request claims as JWTs. The
 * companion creates one OkHttpClient with five-minute call, connect, read and write timeouts. Each
 * instance() call wraps that shared client in a new Retrofit, stores it in r and returns it.
 * transaksi() turns it into an ITransaksi proxy, whose two methods differ only in the class Gson
 * decodes the reply into.
 */
package com.selrotor.workshopsinadme.RetroClass

import android.content.Context
import android.util.Log

import com.selrotor.workshopsinadme.App

import io.jsonwebtoken.Jwts
import io.jsonwebtoken.SignatureAlgorithm
import io.jsonwebtoken.security.Keys
import io.reactivex.Observable

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

class RetroNode {

    companion object {
        val REQUEST_SECRET = "YOUR_REQUEST_SECRET_AT_LEAST_32_BYTES_LONG"
        const val PASS = "YOUR_PASS"
        /**
         * Read from RetroApi.ROOT once, at companion init, and does not include
         * RetroApi.PARENT_PATH.
         */
        val PARENT_PATH = RetroApi.ROOT+"node-sl-ws-v2/"+"v2/"

        var r: Retrofit? = null
        var rDev: Retrofit? = null

        var okClient: OkHttpClient
        var context: Context? = App.getContext()

        init {
            val b = OkHttpClient.Builder()
                .callTimeout(5, TimeUnit.MINUTES)
                .connectTimeout(5, TimeUnit.MINUTES)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES)

            Log.d("Chucker", "Chucker is disabled in Production")

            okClient = b.build()
        }

        fun instance(): Retrofit {
            val builder = Retrofit.Builder()
            builder.addConverterFactory(GsonConverterFactory.create())
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            builder.client(okClient)
            builder.baseUrl(PARENT_PATH)

            r = builder.build()

            return r!!
        }

        fun transaksi(): ITransaksi {
            return instance().create(ITransaksi::class.java)
        }

        // Signs the given claims as an HS256 JWT
        fun createRequest(m: Map<String, Any>): String {
            // jjwt needs at least 256 bits for an HMAC-SHA key, so a secret shorter than 32 bytes
            // makes hmacShaKeyFor throw.
            val key = Keys.hmacShaKeyFor(REQUEST_SECRET.toByteArray())
            return Jwts.builder()
                .addClaims(m)
                .signWith(key, SignatureAlgorithm.HS256)
                .compact()
        }
    }

    interface ITransaksi {
        /**
         * PASS is built into the path as a query string, so every call of either method sends it.
         */
        @POST("bypass/listProduksi_MongoDBAtlas?"+"pass="+PASS)
        fun listTransasksi(@Body body: MutableMap<String, Any?>) : Observable<NodeListTransaksiResult>

        @POST("bypass/listProduksi_MongoDBAtlas?"+"pass="+PASS)
        fun listTransasksiGroup(@Body body: MutableMap<String, Any?>) : Observable<NodeListTransaksiGrouped>
    }
}
