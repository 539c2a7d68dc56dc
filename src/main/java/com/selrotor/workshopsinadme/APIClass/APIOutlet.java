/*
 * Requests the outlet list for the configured owner and can store it locally, and also forwards a
 * raw body to the AMBILUNAS endpoint. eGetOutlet calls eDaftarOutlet with an empty query and
 * passes the returned data string to Outlet.writeListOutlet only when success is true.
 */
package com.selrotor.workshopsinadme.APIClass;

import android.content.Context;

import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.GlobalModel.Outlet;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class APIOutlet extends API {

    public static final String CONT = "newOutlet/";

    public static final String DAFTAR = "daftarOutlet/";


    public APIOutlet() {
        super();
    }


    /**
     * The body string is forwarded untouched, so callers must serialize it themselves.
     */
    public void setAmbilLunas(String body, APICallback apiCallback) {
        enqueue(App.getCfg("token"), body, ROOT_ADDR + CONT + AMBILUNAS, apiCallback);
    }


    public static final String AMBILUNAS = "ambilDanLunas/";

    public void eDaftarOutlet(String q, final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("q", q);
        map.put("idowner", App.getCfg("idowner"));
        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + DAFTAR, apiCallback);
    }

    /**
     * Both failure callbacks are empty, so nothing is written and no error is reported when the
     * request fails.
     */
    public void eGetOutlet(final Context context) {
        eDaftarOutlet("", new APICallback() {
            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                if (success) {
                    Outlet.writeListOutlet(context, data);
                }
            }

            @Override
            public void onResponseFail(Response response) {

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


}
