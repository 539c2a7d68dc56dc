package com.selrotor.workshopsinadme.APIClass;

import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.C;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * Reports the app session to the server: sessionStat (1 = shown/started, 0 = hidden, destroyed or
 * signed out) and the activity in front. Fire-and-forget: replies and failures are ignored, and
 * nothing is sent without a stored token.
 */
public class APIAppSession extends API {
    public static final String CONT = "AuthenticationController/";
    public static final String SESSION_STAT = "sessionStat/";
    public static final String SESSION_ACTIVITY = "sessionActivity/";

    public APIAppSession() {
        super();
    }

    public void sessionStat(int status) {
        send("status", status, SESSION_STAT);
    }

    public void sessionActivity(String activityClassName) {
        send("activity", activityClassName, SESSION_ACTIVITY);
    }

    private void send(String key, Object value, String action) {
        Map<String, Object> map = new HashMap<>();
        map.put("idkaryawan", App.getCfg("idkaryawan"));
        map.put("idaplikasi", String.valueOf(C.APP_TYPE));
        map.put(key, value);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + action, ignore);
    }

    final APICallback ignore = new APICallback() {
        @Override
        public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {

        }

        @Override
        public void onFail(Exception ex) {

        }

        @Override
        public void onResponseFail(Response response) {

        }
    };
}
