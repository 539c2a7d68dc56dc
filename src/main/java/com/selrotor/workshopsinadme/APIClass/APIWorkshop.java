/*
 * Posts workshop requests to ROOT_ADDR + CONT + an endpoint constant, always with the token from
 * App.getCfg("token"). Methods without a filter argument read App.getCfg("idworkshop") and send it
 * as the only body field. List methods serialize a caller map unchanged, and e/x pairs share path
 * and body, differing only in enqueue versus execute. getDetailForPrint builds its body from DBTrx
 * objects, and the Context overload of eGetTahapan wraps the callback overload to store the
 * result.
 */
package com.selrotor.workshopsinadme.APIClass;

import android.content.Context;

import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.Tahapan;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIWorkshop extends API {
    /**
     * Prefix for every path in this class. DATA_PRINT is the only private endpoint and only
     * getDetailForPrint uses it.
     */
    public static final String CONT = "newWorkshop/";
    public static final String TAHAPAN = "daftarTahapan/";
    public static final String PEKERJA = "daftarPekerja/";
    public static final String PEKERJAAN_KARYAWAN = "pekerjaanKaryawan/";
    public static final String TAMBAH_PRODUKSI = "tambahProduksi/";
    public static final String DAFTAR_PRODUKSI = "daftarProduksi/";
    public static final String DAFTARNOTAPOSISIWORKSHOP = "daftarNotaPosisiWorkshop/";
    public static final String DAFTAR_KIRIM_WORKSHOP = "daftarKirimWorkshop/";
    public static final String DAFTAR_TERIMA_WORKSHOP = "daftarTerimaWorkshop/";
    public static final String KONFIRMASI_KIRIM_WORKSHOP = "konfirmasiKirimWorkshop/";
    private static final String DATA_PRINT = "dataPrint/";
    public APIWorkshop() {
        super();
    }

    /**
     * postBody is serialized as given, with no ids added. xGetDaftarProduksi sends the same
     * request through execute.
     */
    public void eGetDaftarProduksi(Map<String, Object> postBody, final APICallback apiCallback) {
        String token = App.getCfg("token");

        enqueue(token, new JSONObject(postBody).toString(), ROOT_ADDR + CONT + DAFTAR_PRODUKSI, apiCallback);
    }

    public void xGetDaftarProduksi(Map<String, Object> postBody, final APICallback apiCallback) {
        String token = App.getCfg("token");

        execute(token, new JSONObject(postBody).toString(), ROOT_ADDR + CONT + DAFTAR_PRODUKSI, apiCallback);
    }

    /**
     * postBody is sent unchanged, so the caller supplies every field the endpoint reads.
     */
    public void eSendProduksi(JSONObject postBody, final APICallback apiCallback) {

        enqueue(App.getCfg("token"), postBody.toString(), ROOT_ADDR + CONT + TAMBAH_PRODUKSI, apiCallback);
    }

    /**
     * The body is {"idworkshop": <config value>}. eGetPekerja, eGetTahapan and
     * eGetDaftarPosisiWorkshop build the same body and differ only in endpoint.
     */
    public void eGetPekerjaanKaryawan(final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        String idworkshop = App.getCfg("idworkshop");
        map.put("idworkshop", idworkshop);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + PEKERJAAN_KARYAWAN, apiCallback);
    }

    public void eGetPekerja(final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        String idworkshop = App.getCfg("idworkshop");
        map.put("idworkshop", idworkshop);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + PEKERJA, apiCallback);
    }

    public void eGetTahapan(final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        String idworkshop = App.getCfg("idworkshop");
        map.put("idworkshop", idworkshop);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + TAHAPAN, apiCallback);
    }

    /**
     * Collects DBTrx.getJson() for each transaction, in list order, into the "transaksi" array.
     * For two rows the body is {"transaksi":[row0,row1]}, and an empty list still sends
     * {"transaksi":[]}.
     */
    public void getDetailForPrint(List<DBTrx> listTrx, final APICallback apiCallback){
        JSONArray arrayTrx = new JSONArray();
        for(int i = 0;i<listTrx.size();i++){
            DBTrx trx = listTrx.get(i);
            JSONObject jsonObject = trx.getJson();
            arrayTrx.put(jsonObject);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("transaksi",arrayTrx);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        enqueue(App.getCfg("token"),json.toString(),ROOT_ADDR+CONT+DATA_PRINT,apiCallback);
    }

    /**
     * Overload taking a Context. It fetches the stages and stores the data through
     * Tahapan.writeList only when success is true. Both failure callbacks do nothing, so nothing
     * is written on failure.
     */
    public void eGetTahapan(final Context context) {

        eGetTahapan(new APICallback() {
            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                if (success) {
                    Tahapan.writeList(context, data);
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


    /**
     * Uses this class's DAFTAR_KIRIM_WORKSHOP, "daftarKirimWorkshop/", under "newWorkshop/".
     * APIKurir has a constant of the same name with a different segment.
     */
    public void eGetKirimWorkshop(Map<String, Object> map, final APICallback apiCallback) {
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);
        enqueue(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_KIRIM_WORKSHOP, apiCallback);

    }

    public void eGetTerimaWorkshop(Map<String, Object> map, final APICallback apiCallback) {
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);
        enqueue(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_TERIMA_WORKSHOP, apiCallback);

    }

    /**
     * Same path and body as eGetKirimWorkshop, sent through execute. xGetTerimaWorkshop mirrors
     * eGetTerimaWorkshop in the same way.
     */
    public void xGetKirimWorkshop(Map<String, Object> map, final APICallback apiCallback) {
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);
        execute(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_KIRIM_WORKSHOP, apiCallback);

    }

    public void xGetTerimaWorkshop(Map<String, Object> map, final APICallback apiCallback) {
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);
        execute(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_TERIMA_WORKSHOP, apiCallback);

    }

    /**
     * The body is the JSON from kirimWorkshop.getJson() as it stands when this method runs.
     */
    public void eKonfirmasiKirimWorkshop(KirimWorkshop kirimWorkshop, APICallback apiCallback) {

        kirimWorkshop.getJson().toString();

        enqueue(App.getCfg("token"), kirimWorkshop.getJson().toString(), ROOT_ADDR + CONT + KONFIRMASI_KIRIM_WORKSHOP, apiCallback);

    }

    public void eGetDaftarPosisiWorkshop(APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();
        String idworkshop = App.getCfg("idworkshop");
        map.put("idworkshop", idworkshop);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + DAFTARNOTAPOSISIWORKSHOP, apiCallback);
    }
}
