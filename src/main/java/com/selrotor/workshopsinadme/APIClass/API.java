/*
 * Sends POST requests through OkHttp and turns each reply into callback arguments. Every request
 * method follows the same path. It builds the request and runs it either asynchronously (enqueue)
 * or blocking the calling thread (execute). It then logs the code and URL, reads the whole body
 * once and passes the status to throwException. On a 2xx status it parses the body with
 * RespHandler and hands the success flag, message, data array, row object and error text to the
 * callback; other statuses go to onResponseFail and I/O errors to onFail. The static ROOT_ADDR is
 * shared by every caller that builds URLs, and assignAddr may replace it once remote config
 * arrives.
 */
package com.selrotor.workshopsinadme.APIClass;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selrotor.kasirsinadme.Exception.Not200Exception;
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.Exception.ResidueExistException;

import java.io.IOException;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class API {
    public static final String TAG = "OKHTTPAPI";

    /**
     * Shared for the whole process once instance() has created it.
     */
    public static OkHttpClient okHttpClient = null;


    /**
     * Written only by assignAddr after a successful fetch; stays false until then.
     */
    public static boolean WS_POLL = false;

    /**
     * Creates the client on the first call only; every later call returns that same object.
     */
    public static OkHttpClient instance() {
        if(okHttpClient == null)
            okHttpClient = new OkHttpClient();
        return okHttpClient;
    }

    /**
     * Default base URL used until assignAddr replaces it. Endpoint URLs are built by plain
     * concatenation, so it needs its trailing slash: appending "newKeuangan/" gives
     * ".../index.php/newKeuangan/".
     */
    public static String ROOT_ADDR = "https://ws.example/mobile/ws2/index.php/";

    /**
     * The fetch completes asynchronously, so ROOT_ADDR changes at some later point and URLs built
     * before then use the old value. Only a success listener is attached, so a failed fetch leaves
     * both statics as they were.
     */
    void assignAddr(final FirebaseRemoteConfig remoteConfig) {
        // 86400 seconds is the cache expiry: values fetched within the last day are reused instead
        // of contacting the server.
        remoteConfig.fetch(86400)
            .addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    // Fetched values must be activated before the getters below can see them;
                    // without this they would return the previously active set.
                    remoteConfig.activateFetched();
                    WS_POLL = remoteConfig.getBoolean("ws_addr_release_poll");

                    // when polling is on, pick address a or b at random
                    if (WS_POLL) {
                        // nextInt(10) yields 0 to 9; the five even values pick address a and the
                        // five odd values pick b, so each is chosen about half the time. For
                        // example 7 % 2 = 1 selects b.
                        if (new Random().nextInt(10) % 2 == 0) {
                            ROOT_ADDR = remoteConfig.getString("ws_addr_release_a");
                        } else {
                            ROOT_ADDR = remoteConfig.getString("ws_addr_release_b");
                        }
                    } else {
                        // With polling off, every device uses address a.
                        ROOT_ADDR = remoteConfig.getString("ws_addr_release_a");
                    }

                }
            });
    }

    /**
     * Only codes other than 200 and 502 do anything. The exception is thrown and caught at once,
     * so its stack trace is printed and the method returns normally; callers continue to their own
     * isSuccessful check either way.
     */
    public void throwException(int code, String message, String params, String responseBody, String url) {


        if(code != 200 && code != 502) {
            try {
                throw new Not200Exception(message);
            } catch (Not200Exception e) {
                e.printStackTrace();
                return;
            }
        }

    }

    /**
     * Wraps body in a multipart form together with the token, a fixed secret field and the app
     * type. A null token returns before any request is made, so no callback method is ever
     * invoked. The callback methods run on OkHttp's background thread, not on the caller's thread.
     */
    public void enqueue(final String token, final String body, final String url, final APICallback apiCallback) {
        if(token == null)
            return;

        OkHttpClient client = new OkHttpClient();

        RequestBody reqBody;
        reqBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token)
                .addFormDataPart("body", body)
                .addFormDataPart("secret", "YOUR_API_SECRET")
                .addFormDataPart("app_type", Integer.toString(C.APP_TYPE))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(reqBody)
                .build();

        // Returns immediately; the outcome is delivered later through the Callback below.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                e.printStackTrace();

                // Reached on connection errors, timeouts or cancellation, when no HTTP response
                // exists.
                apiCallback.onFail(e);

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                Log.i(TAG, response.code() + " en-> " + response.request().url());
                Log.i(TAG, response.message());

                // string() reads the full body into memory and closes it, so it is read once here
                // and the text is reused below.
                String respBody = response.body().string();

                // Runs for every response before the status check and receives the original form
                // body as context.
                throwException(response.code(), response.message(), body, respBody, url) ;

                // isSuccessful means 200 to 299. For example, a 204 with an empty body still
                // reaches RespHandler, which finds no envelope and falls back to its defaults.
                if (response.isSuccessful()) {
                    RespHandler respHandler = new RespHandler(respBody);

                    apiCallback.onResponse(response, respHandler.isSuccess(),
                            respHandler.getMsg(), respHandler.getData(), respHandler.getRow(),
                            respHandler.getErrInfo());

                } else {
                    // The body was already consumed above, so the callee cannot read it again from
                    // this Response.
                    apiCallback.onResponseFail(response);
                }
            }
        });
    }

    /**
     * Posts a body the caller built, unchanged; none of the token, secret or app_type fields that
     * the form variants add are included.
     */
    public void enqueue(RequestBody body, final String url, final APICallback apiCallback) {
        OkHttpClient client = new OkHttpClient();



        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                e.printStackTrace();

                apiCallback.onFail(e);

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                Log.i(TAG, response.code() + " en-> " + response.request().url());
                Log.i(TAG, response.message());

                String respBody = response.body().string();

                throwException(response.code(), response.message(), null, respBody, url) ;

                if (response.isSuccessful()) {
                    RespHandler respHandler = new RespHandler(respBody);

                    apiCallback.onResponse(response, respHandler.isSuccess(),
                            respHandler.getMsg(), respHandler.getData(), respHandler.getRow(),
                            respHandler.getErrInfo());

                } else {
                    apiCallback.onResponseFail(response);
                }
            }
        });
    }

    /**
     * Runs a fully prepared Request; the URL passed to throwException is taken from the request
     * itself.
     */
    public void enqueue(final Request req, final APICallback apiCallback) {
        OkHttpClient client = new OkHttpClient();
        client.newCall(req).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                e.printStackTrace();

                apiCallback.onFail(e);

            }

            @Override
            public void onResponse(final Call call, final Response response) throws IOException {
                Log.i(TAG, response.code() + " en-> " + response.request().url());
                Log.i(TAG, response.message());

                String respBody = response.body().string();

                throwException(response.code(), response.message(), null, respBody, req.url().toString());

                if (response.isSuccessful()) {
                    RespHandler respHandler = new RespHandler(respBody);

                    apiCallback.onResponse(response, respHandler.isSuccess(),
                            respHandler.getMsg(), respHandler.getData(), respHandler.getRow(),
                            respHandler.getErrInfo());

                } else {
                    apiCallback.onResponseFail(response);
                }
            }
        });
    }

    /**
     * Blocking counterpart of enqueue(Request, ...). The callback is invoked on the calling thread
     * before this method returns, so it must not run on Android's main thread, where network
     * access throws.
     */
    public void execute(final Request req, final APICallback apiCallback) {
        OkHttpClient client = new OkHttpClient();

        try {
            Response response = client.newCall(req).execute();

            Log.i(TAG, response.code() + " ex-> " + response.request().url());
            Log.i(TAG, response.message());

            String respBody = response.body().string();
            throwException(response.code(), response.message(), null, respBody, req.url().toString());

            if (response.isSuccessful()) {
                RespHandler respHandler = new RespHandler(respBody);

                apiCallback.onResponse(response, respHandler.isSuccess(),
                        respHandler.getMsg(),
                        respHandler.getData(), respHandler.getRow(),
                        respHandler.getErrInfo());
            } else {
                apiCallback.onResponseFail(response);
            }


        } catch (IOException e) {
            // Covers both a failed call and a failure while reading the body.
            e.printStackTrace();
            apiCallback.onFail(e);
        }

    }

    /**
     * Same form fields as the asynchronous token variant but blocking; a null token returns
     * without any callback.
     */
    public void execute(final String token, final String body,final String url, final APICallback apiCallback) {
        if(token == null)
            return;
        OkHttpClient client = new OkHttpClient();

        RequestBody reqBody;
        reqBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("secret", "YOUR_API_SECRET")
                .addFormDataPart("token", token)
                .addFormDataPart("body", body)
                .addFormDataPart("app_type", Integer.toString(C.APP_TYPE))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(reqBody)
                .build();

        try {
            Response response = client.newCall(request).execute();

            Log.i(TAG, response.code() + " ex-> " + response.request().url());
            Log.i(TAG, response.message());

            String respBody = response.body().string();

            throwException(response.code(), response.message(), body, respBody, url);

            if (response.isSuccessful()) {
                RespHandler respHandler = new RespHandler(respBody);

                apiCallback.onResponse(response, respHandler.isSuccess(),
                        respHandler.getMsg(),
                        respHandler.getData(), respHandler.getRow(), respHandler.getErrInfo());

                return;
            } else {
                apiCallback.onResponseFail(response);
                return;
            }


        } catch (IOException e) {
            e.printStackTrace();
            apiCallback.onFail(e);
        }


    }


    /**
     * Blocking post of a body the caller built, with the same response handling as the other
     * execute methods.
     */
    public void execute(RequestBody body, String url, APICallback apiCallback) {
        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            Response response = client.newCall(request).execute();

            Log.i(TAG, response.code() + " ex-> " + response.request().url());
            Log.i(TAG, response.message());

            String respBody = response.body().string();

            throwException(response.code(), response.message(), null, respBody, url);

            if (response.isSuccessful()) {
                RespHandler respHandler = new RespHandler(respBody);

                apiCallback.onResponse(response, respHandler.isSuccess(),
                        respHandler.getMsg(),
                        respHandler.getData(), respHandler.getRow(), respHandler.getErrInfo());
            } else {
                apiCallback.onResponseFail(response);
            }


        } catch (IOException e) {
            e.printStackTrace();
            apiCallback.onFail(e);
        }

    }

    /**
     * Parses the server envelope {"success":...,"message":...,"data":[...],"row":{...}}. Each
     * getter falls back to its ERR_ constant when parsing failed or its field is missing or of
     * another type, so callers always receive non-null values.
     */
    public class RespHandler {
        public static final String INDEX_SUCCESS = "success";
        public static final String INDEX_MSG = "message";
        public static final String INDEX_DATA = "data";
        public static final String INDEX_ROW = "row";

        public static final String ERR_MSG = "Gagal parsing data";
        public static final String ERR_DATA = "[]";
        public static final String ERR_ROW = "{}";
        public static final boolean ERR_SUCCESS = false;
        /**
         * Empty unless construction failed. It then holds the JSON error message plus any residue,
         * or ERR_MSG when no envelope marker was found.
         */
        String errInfo = "";
        /**
         * Text found before the envelope, kept so it can be reported in errInfo.
         */
        String residue = "";
        String jsondata = "";
        /**
         * Stays null when the constructor fails to parse; every getter checks for this.
         */
        JSONObject rootJson;


        public RespHandler(String rawData) {
            try{
                rootJson = new JSONObject(cleanse(rawData));
            } catch (JSONException e) {
                e.printStackTrace();
                errInfo = e.getMessage() + "\n" + residue;
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                errInfo = ERR_MSG;
            }
        }

        // splits off any output before the JSON object that starts with "success"
        private String cleanse(String rawData) throws StringIndexOutOfBoundsException {
            // The match is exact, so whitespace after the brace or a different first key yields
            // -1. Example: "Warning: x{\"success\":true}" gives index 10, residue "Warning: x" and
            // jsondata "{\"success\":true}".
            int index = rawData.indexOf("{\"success\"");
            residue = rawData.substring(0, index);
            jsondata = rawData.substring(index);
            // The exception is caught at once, so residue never stops parsing; it only surfaces in
            // errInfo if the JSON after it fails to parse.
            if(!residue.isEmpty()) {
                try {
                    throw new ResidueExistException("Residue here:" + residue);
                } catch (ResidueExistException e) {

                }
            }
            return jsondata;
        }

        /**
         * False when parsing failed or "success" is absent or not readable as a boolean.
         */
        public boolean isSuccess() {
            try {
                if (rootJson != null)
                    return rootJson.getBoolean(INDEX_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return ERR_SUCCESS;
        }

        public String getMsg() {
            try {
                if (rootJson != null)
                    return rootJson.getString(INDEX_MSG);
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return ERR_MSG;
        }

        /**
         * Returns data re-serialized as array text; an object or null in "data" yields "[]".
         */
        public String getData() {
            try {
                if (rootJson != null)
                    return rootJson.getJSONArray(INDEX_DATA).toString();
            } catch (JSONException e) {
                System.err.println(e.getMessage());

            }
            return ERR_DATA;
        }

        /**
         * Returns row as object text; an array or null in "row" yields "{}".
         */
        public String getRow() {
            try {
                if (rootJson != null)
                    return rootJson.getJSONObject(INDEX_ROW).toString();
            } catch (JSONException e) {
                System.err.println(e.getMessage());
            }
            return ERR_ROW;
        }

        /**
         * An empty string when parsing succeeded.
         */
        public String getErrInfo() {
            return errInfo;
        }
    }

    /**
     * Reads the token from App config itself; a null token returns without calling onResult. All
     * three outcomes use onResult. A 2xx status passes the parsed fields, any other status passes
     * false with null payload fields, and an IOException passes code -1 with the exception message
     * as responseMsg.
     */
    public void execute(final String body, final String url, final SimpleCallback apiCallback) {
        String token = App.getCfg("token");

        if(token == null)
            return;
        OkHttpClient client = new OkHttpClient();

        RequestBody reqBody;
        reqBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("secret", "YOUR_API_SECRET")
                .addFormDataPart("token", token)
                .addFormDataPart("body", body)
                .addFormDataPart("app_type", Integer.toString(C.APP_TYPE))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(reqBody)
                .build();

        try {
            Response response = client.newCall(request).execute();


            // Status fields are captured before the body is read and closed.
            String respMsg = response.message();
            boolean respSuccess = response.isSuccessful();
            int respCode = response.code();

            String respBody = response.body().string();

            throwException(respCode, respMsg, body, respBody, url);
            if (respSuccess) {
                RespHandler respHandler = new RespHandler(respBody);
                apiCallback.onResult(respCode, respSuccess, respMsg, respHandler.isSuccess(),
                        respHandler.getMsg(),
                        respHandler.getData(), respHandler.getRow(), respHandler.getErrInfo());
            } else {
                apiCallback.onResult(respCode, respSuccess, respMsg, false,
                        null,
                        null, null, null);
            }


        } catch (IOException e) {
            e.printStackTrace();
            // -1 means no usable response: the call failed or its body could not be read.
            apiCallback.onResult(-1, false, e.getMessage(), false,
                    null,
                    null, null, null);
        }

    }

    /**
     * For each request that gets past the token check, the methods above invoke at most one of
     * these.
     */
    public interface APICallback {
        void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo);
        void onFail(Exception ex);
        void onResponseFail(Response response);
    }

    /**
     * responseCode, responseSuccess and responseMsg describe the HTTP result; success, msg, data,
     * row and errInfo come from the parsed envelope.
     */
    public interface SimpleCallback {
        void onResult(int responseCode, boolean responseSuccess, String responseMsg,
                         boolean success, String msg,
                         String data, String row, String errInfo);

    }
}
