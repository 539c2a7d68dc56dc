/*
 * Sends transaction requests. The list calls build their own OkHttp multipart form with two parts,
 * "token" and "body", and take the token from the caller instead of App.getCfg. They hand the
 * finished Request to the Request overloads of enqueue or execute. The deprecated detail overloads
 * use the token/body/url form of enqueue against the C2 prefix.
 */
package com.selrotor.workshopsinadme.APIClass;

import com.selrotor.workshopsinadme.App;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class APITransaksi extends API {
    public static final String CONT = "newTransaksi/";
    public static final String DAFTAR = "daftarTransaksi/";
    public static final String GET_TRANSAKSI = "getTransaksi/";
    public static final String DETAIL = "detailTransaksi/";

    public static final String C2 = "v2/TransactionController/";

    public APITransaksi() {
        super();
    }

    /**
     * Identical to xGetDaftarTransaksi, except that the finished Request goes to enqueue and not
     * to execute.
     */
    public void eGetDaftarTransaksi(String token,String json, APICallback apiCallback) {
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token",token)
                .addFormDataPart("body",json).build();
        Request request = new Request.Builder().url(API.ROOT_ADDR + CONT + DAFTAR).post(requestBody).build();
        enqueue(request, apiCallback);
    }

    public void xGetDaftarTransaksi(String token,String json,APICallback apiCallback){
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token",token)
                .addFormDataPart("body",json).build();
        Request request = new Request.Builder().url(API.ROOT_ADDR + CONT + DAFTAR).post(requestBody).build();
        execute(request,apiCallback);
    }


    /**
     * Targets ROOT_ADDR + "v2/TransactionController/getTransaksi/" and not the CONT prefix. The
     * one-argument overload below sends only idtransaksi.
     */
    @Deprecated
    public void eGetDetailTransaksi(String idoutlet, String idtransaksi, final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("idoutlet", idoutlet);
        map.put("idtransaksi", idtransaksi);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + C2 + GET_TRANSAKSI, apiCallback);
    }

    @Deprecated
    public void eGetDetailTransaksi(String idtransaksi, final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("idtransaksi", idtransaksi);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + C2 + GET_TRANSAKSI, apiCallback);
    }
}
