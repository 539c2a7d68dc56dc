/*
 * Fetches a workshop's initial data by posting the stored idworkshop with the stored token. A
 * successful reply's object is parsed into a Workshop with Gson and saved through Workshop.write,
 * after which the caller's runnable runs.
 */
package com.selrotor.workshopsinadme.APIClass

import android.content.Context
import android.util.Log

import com.google.gson.Gson
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.GlobalModel.Workshop

import okhttp3.Response

import org.json.JSONObject

class APIDataInit : API() {
    companion object {
        val CONT = "DataInit/"
        val DATA_INIT = "initWorkshop/"
        val TAG = "DATA_INIT"
    }

    fun init(context: Context, runnable: Runnable?) {
        enqueue(App.getCfg("token"), JSONObject(HashMap<String, String>().apply {
            put("idworkshop", App.getCfg("idworkshop"))
        }).toString(), ROOT_ADDR + CONT + DATA_INIT, object : APICallback {
            override fun onResponse(resp: Response, isSuccess: Boolean, msg: String?, jsonArr: String?, jsonObj: String?, errInfo: String?) {
                Log.i(TAG, "" + msg)
                if (isSuccess) {
                    Workshop.write(context, Gson().fromJson(jsonObj, Workshop::class.java))
                }
                // Runs whether or not isSuccess was true, so the caller continues even when
                // nothing was saved.
                runnable?.run()
            }

            override fun onFail(e: Exception?) {
                Log.i(TAG, "" + e?.message)
                // A network or parsing exception still lets the caller continue, with only the
                // message logged.
                runnable?.run()
            }

            override fun onResponseFail(resp: Response) {}
        })
    }
}
