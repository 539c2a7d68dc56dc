/*
 * Sends the device's messaging token to the server whenever Firebase issues a new one. onNewToken
 * keeps the token and calls sendToken, which posts it as a multipart form with two values from
 * App.getCfg and the C.APP_TYPE id. The call is enqueued on OkHttp's own threads, so sendToken
 * returns before the request finishes.
 */
package com.selrotor.workshopsinadme.Service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.C;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirebaseTokenService extends FirebaseMessagingService {
    /**
     * Static so the static sendToken can reach it. It is cleared at the start of each send and
     * again when a call fails.
     */
    static boolean success = false;
    String refreshedToken;

    @Override
    public void onNewToken(String token) {
        if (token != null) {
            refreshedToken = token;
            sendToken(refreshedToken);
            Log.i("FIREBASE CFG_TOKEN", refreshedToken);
        }
    }

    public static void sendToken(String firebaseToken) {
        success = false;
        String tokenPreference = App.getCfg("token");
        String idKaryawan = App.getCfg("idkaryawan");

        // Unless both stored values are present, no request is made and this token is not sent
        // from here.
        if (tokenPreference != null && idKaryawan != null) {
            MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", tokenPreference)
                    .addFormDataPart("idaplikasi", Integer.toString(C.APP_TYPE))
                    .addFormDataPart("firebasetoken", firebaseToken)
                    .addFormDataPart("idkaryawan", idKaryawan).build();
            Request request = new Request.Builder().url(API.ROOT_ADDR + "FirebaseController/updateToken/").post(body).build();
            OkHttpClient conn = new OkHttpClient();
            conn.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    success = false;
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing the response releases its connection; the reply body is never read.
                    response.close();
                }
            });
        }
    }
}
