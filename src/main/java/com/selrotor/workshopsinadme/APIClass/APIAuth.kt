/*
 * Builds the login, logout and session-check requests for the server and hands each one to the
 * base class's enqueue together with the caller's callback. The two eLogin overloads and eLogout
 * post multipart forms to the v2 Auth controller. sessionCheck instead posts a JSON body, with the
 * stored token, to AuthenticationController. saveConfig stores a LoginModel's identifiers under
 * keys such as "idkaryawan" and "email", which are the same keys that eLogout and sessionCheck
 * read back through App.getCfg.
 */
package com.selrotor.workshopsinadme.APIClass

import android.content.Context

import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.Conf
import com.selrotor.workshopsinadme.GlobalModel.LoginModel

import okhttp3.MultipartBody
import okhttp3.Request

import org.json.JSONObject

class APIAuth : API() {
    companion object {
        val CONT = "AuthenticationController/"
        val INIT_DATA = "cekEmailWorkshop/"
        val SESSION_CHECK = "sessionCheck"
        val DE_AUTH_FUNC = "deAuthApp/"

        val CONTV2 = "v2/Auth/"
        val AUTH_FUNC = "authApp2/"
        val AUTH_FUNC_PASSWORD = "authAppPassword2/"

        /**
         * Chains six puts on one Conf instance and ends with a single commit.
         */
        fun saveConfig(context: Context, model: LoginModel) {
            Conf(context)
                    .put("idkaryawan", model.idKaryawan)
                    .put("idoutlet", model.idOutlet)
                    .put("idowner", model.idOwner)
                    .put("idworkshop", model.idWorkshop)
                    .put("email", model.email)
                    .put("nama_karyawan", model.namaKaryawan)
                    .commit()
        }
    }


    fun eLogout(callback: API.APICallback) {
        // Falls back to an empty string when App.getToken() returns null, because addFormDataPart
        // in Kotlin takes a non-null value.
        val token = App.getToken() ?: ""
        enqueue(Request.Builder()
                .post(MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("email", App.getCfg("email"))
                        .addFormDataPart("app_type", C.APP_TYPE.toString())
                        .addFormDataPart("secret", "YOUR_API_SECRET")
                        .addFormDataPart("idkaryawan", App.getIdKaryawan())
                        .addFormDataPart("token", token)
                        .build())
                .url(ROOT_ADDR + CONTV2 + DE_AUTH_FUNC)
                .build(), callback)

    }

    /**
     * The "" + prefix turns a missing idkaryawan into the text "null" rather than a null map
     * value. The body is then sent as JSON, for example
     * {"idkaryawan":"12","idaplikasi":"<APP_TYPE>"}.
     */
    fun sessionCheck(cb: API.APICallback) {
        val m = HashMap<String, String>()
        m.put("idkaryawan", "" + App.getCfg("idkaryawan"))
        m.put("idaplikasi", C.APP_TYPE.toString())

        enqueue(App.getCfg("token"), JSONObject(m).toString(), ROOT_ADDR + CONT + SESSION_CHECK, cb)
    }

    /**
     * This overload includes the password and targets authAppPassword2/.
     */
    fun eLogin(email: String, password: String, token: String, callback: API.APICallback) {
        enqueue(Request.Builder()
                .post(MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("email", email)
                        .addFormDataPart("password", password)
                        .addFormDataPart("app_type", C.APP_TYPE.toString())
                        .addFormDataPart("secret", "YOUR_API_SECRET")
                        .addFormDataPart("token", token)
                        .build())
                .url(ROOT_ADDR + CONTV2 + AUTH_FUNC_PASSWORD)
                .build(), callback)
    }

    /**
     * This overload sends no password and targets authApp2/ instead of authAppPassword2/.
     */
    fun eLogin(email: String, token: String, callback: API.APICallback) {
        enqueue(Request.Builder()
                .post(MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("app_type", C.APP_TYPE.toString())
                        .addFormDataPart("secret", "YOUR_API_SECRET")
                        .addFormDataPart("email", email)
                        .addFormDataPart("token", token)
                        .build())
                .url(ROOT_ADDR + CONTV2 + AUTH_FUNC)
                .build(), callback)
    }
}
