/*
 * Checks the device clock against a server timestamp and reports the result through an Observable.
 * check() fetches utils/timestamp through a lazily built Retrofit client and stores the server
 * time in app config. It emits an error when the device clock differs from that time by more than
 * one day. If the request fails with a plain IOException, it compares against the last stored
 * timestamp instead. SSL errors and clock mismatches are passed on as errors.
 */
package com.selrotor.workshopsinadme.Tools

import android.util.Log

import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.GlobalModel.NTPTime
import com.selrotor.workshopsinadme.RetroClass.RetroApi

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLException

class TimeValidation {
    companion object {
        val CFG_LAST_STAMP = "last_stamp"
        val PARENT_PATH = "utils/"
        /**
         * 86,400 seconds. The tests below use a strict greater-than, so a difference of exactly
         * one day still passes.
         */
        const val ONE_DAY_S = 1 * 24 * 60 * 60
        var context = App.getContext()

        var retrofit: Retrofit? = null
        fun instance(): Retrofit? {
            if(retrofit == null){
                var httpclient = OkHttpClient.Builder()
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
                        .baseUrl(RetroApi.ROOT + TimeValidation.PARENT_PATH)
                        .build()

            }
            return retrofit
        }

        /**
         * The !! holds because instance() assigns retrofit whenever it is null. A new Intf proxy
         * is created on each call.
         */
        fun get() : Intf = instance()!!.create(TimeValidation.Intf::class.java)

        fun check(): Observable<NTPTime> {
            // A PublishSubject drops anything emitted before a subscriber attaches. Results are
            // delivered on the main thread, so a main-thread caller that subscribes right after
            // check() returns still receives them.
            val ps = PublishSubject.create<NTPTime>()
            TimeValidation.get().getTime()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({
                        // Stored before the skew test, so even a rejected timestamp becomes the
                        // reference for the offline fallback.
                        App.putCfg(CFG_LAST_STAMP, it.timestamp)
                        // Example: server time 1,000,000 and device time 900,000 seconds differ by
                        // 100,000, which exceeds 86,400, so the exception is thrown.
                        if (Math.abs(it.timestamp - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) > ONE_DAY_S) {
                            // RxJava's lambda subscriber catches an exception thrown in onNext and
                            // passes it to the error lambda below, which forwards it to ps.
                            throw TimeNotRightException()
                        }
                        ps.onNext(it)
                    }, {
                        // SSLException extends IOException, so it must be tested first. Otherwise
                        // it would take the offline fallback. Any other error is forwarded to
                        // ps.
                        if (it is TimeNotRightException || it is SSLException) {
                            ps.onError(it)
                        } else if (it is IOException) {
                            // Offline: fall back to the last server timestamp that was stored
                            val last_stamp = App.getCfgLong(CFG_LAST_STAMP, 0)
                            // Zero means no timestamp was ever stored. With nothing to compare
                            // against, a default NTPTime is emitted as success.
                            if (last_stamp == 0.toLong()) {
                                ps.onNext(NTPTime())
                                return@subscribe
                            }
                            // last_stamp is the server time at the last successful fetch, so this
                            // test also fails once more than a day has passed since that fetch.
                            if (Math.abs(last_stamp - TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) > ONE_DAY_S) {
                                ps.onError(TimeNotRightException())
                            } else {
                                ps.onNext(NTPTime())
                            }
                        } else {
                            ps.onError(it)
                        }
                    })
            return ps
        }
    }

    /**
     * Raised when the device clock differs from the reference time by more than ONE_DAY_S.
     */
    class TimeNotRightException : Exception()

    interface Intf {
        @GET("timestamp")
        fun getTime(): Observable<NTPTime>
    }

}
