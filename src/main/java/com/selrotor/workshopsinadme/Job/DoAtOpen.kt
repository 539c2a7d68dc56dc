/*
 * Runs startup work on a new background thread. go creates and starts the thread, and run calls
 * init and then sendFirebaseToken in that order. init fires the outlet and stage requests,
 * subscribes to the topic for the current workshop, and uploads and cleans up stored photos.
 * sendFirebaseToken sends the device token for the current employee once Firebase supplies it.
 */
package com.selrotor.workshopsinadme.Job

import android.content.Context
import android.util.Log
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.selrotor.workshopsinadme.APIClass.APIDataInit
import com.selrotor.workshopsinadme.APIClass.APIOutlet
import com.selrotor.workshopsinadme.APIClass.APIWorkshop
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.RetroClass.RetroAuth
import com.selrotor.workshopsinadme.Tools.TransaksiFoto
import io.reactivex.schedulers.Schedulers

class DoAtOpen(var context: Context) : Thread() {
 companion object{
    val TAG = "DOATOPEN"
     fun go(context: Context)
     {
         DoAtOpen(context).start()
     }
 }

    override fun run() {
        init()
        sendFirebaseToken()
    }

    fun init() {
        APIDataInit().init(context, null)
        APIOutlet().eGetOutlet(context)
        APIWorkshop().eGetTahapan(context)
        // The topic name is "ws_" followed by the workshop id, so a workshop id of 7 subscribes to
        // "ws_7".
        FirebaseMessaging.getInstance().subscribeToTopic("ws_"+App.getIdWorkshop())
        TransaksiFoto.upload()
        TransaksiFoto.cleanUp()
    }

    fun sendFirebaseToken() {
        FirebaseInstanceId.getInstance().instanceId.addOnSuccessListener {
            Log.i("TOKEN", it.token)
            // This runs in a Firebase success callback, so the request is subscribed on the io
            // scheduler and any error is only printed.
            RetroAuth.instance().updateToken(App.getIdKaryawan(), it.token).subscribeOn(Schedulers.io()).subscribe({
                Log.i("RESPONSE",it.string())
            }, { it.printStackTrace() })
        }
    }
}
