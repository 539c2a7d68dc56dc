/*
 * Builds accounting endpoint calls on top of API. Each method assembles a JSON body, mostly from
 * the owner, workshop and token held in App config. It posts that body as the "body" form field to
 * ROOT_ADDR plus one of two controller paths plus an endpoint name. URLs are concatenated at call
 * time, so they follow whatever address assignAddr last set. Methods prefixed e go through enqueue
 * and answer on OkHttp's background thread, while those prefixed x use execute and block the
 * caller. fetchAkunBank fills a bank-account list cached in config under KEY_AKUN_BANK, and
 * getAkunBankAdapter reads it.
 */
package com.selrotor.workshopsinadme.APIClass;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.MKeuangan.Model.AkunAkun;
import com.selrotor.workshopsinadme.MKeuangan.Model.BiayaOperasional;
import com.selrotor.workshopsinadme.MKeuangan.Model.Transfer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class APIKeuangan extends API {

    /**
     * Used by the getDaftar, tambah and fetch methods; CONT2 serves listOperasional,
     * listAkunBiaya2, addBiaya and getBiaya. Example: ROOT_ADDR + CONT + DAFTAR_BIAYA ends in
     * "newKeuangan/daftarBiayaWorkshop/".
     */
    public static final String CONT = "newKeuangan/";
    public static final String CONT2 = "v2/AccountingController/";
    private static final String GET_BIAYA = "getBiaya/";

    public static final String DAFTAR_BIAYA = "daftarBiayaWorkshop/";
    public static final String DAFTAR_SETORAN = "daftarSetoranWorkshop/";
    public static final String DAFTAR_KIRIMAN = "daftarKirimanWorkshop/";
    /**
     * Has no trailing slash, unlike most endpoint names here, so the URL ends at the name.
     */
    public static final String DAFTAR_AKUN = "getDaftarAkunGlobal";
    public static final String DAFTAR_KATEGORI = "getDaftarKategoriGlobal/";
    public static final String DAFTAR_AKUN_SETORAN = "getDaftarAkunTransferOwner/";
    public static final String DETAIL_KAS_WORKSHOP = "getDetailKasWorkshop";


    /**
     * Group codes take the form N.00.000, and each category code shares its group's first digit;
     * for example KATEGORI_BANK 1.02.000 falls under KELOMPOK_ASET 1.00.000.
     */
    public static final String KELOMPOK_ASET = "1.00.000";
    public static final String KELOMPOK_KEWAJIBAN = "2.00.000";
    public static final String KELOMPOK_MODAL = "3.00.000";
    public static final String KELOMPOK_PENDAPATAN = "4.00.000";
    public static final String KELOMPOK_BIAYA = "5.00.000";

    public static final String KATEGORI_KAS = "1.01.000";
    public static final String KATEGORI_BANK = "1.02.000"; //utnuk daftar bank
    public static final String KATEGORI_PIUTANG = "1.03.000";
    public static final String KATEGORI_PERSEDIAAN = "1.04.000";
    public static final String KATEGORI_ASET_PAKAI_DEPOSIT_EMONEY = "1.05.000";
    public static final String KATEGORI_ASET_FIX = "1.06.000";

    public static final String KATEGORI_HUTANG = "2.01.000";
    public static final String KATEGORI_PENDAPATAN_TERIMA_MUKA = "2.02.000";
    public static final String KATEGORI_HUTANG_PAKAI_DEPOSIT_EMONEY = "2.03.000";

    public static final String KATEGORI_MODAL = "3.01.000";
    public static final String KATEGORI_PRIVE = "3.02.000";

    public static final String KATEGORI_PENDAPATAN = "4.01.000";
    public static final String KATEGORI_PAJAK = "4.02.000";

    public static final String KATEGORI_BIAYA_TRANSAKSI = "5.01.000";
    public static final String KATEGORI_BIAYA_OPERASIONAL = "5.02.000";

    public static final String LIST_OPERASIONAL = "listOperasional/";
    public static final String LIST_AKUN_BIAYA2 = "listAkunBiaya2/";
    public static final String ADD_BIAYA = "addBiaya/";

    @Deprecated
    public static final String LIST_AKUN_BIAYA = "listAkunBiaya/";


    public static final String TAMBAH_SETORAN = "tambahTransfer/";
    private static final String TAMBAH_BIAYA = "tambahBiaya/";
    /**
     * Config key of the cached JSON array that fetchAkunBank writes.
     */
    public static final String KEY_AKUN_BANK = "sp.akun.bank.owner";



    /**
     * Asynchronous. On success it replaces the cache with the data array text. A false success
     * flag, a non-2xx status or a network failure leaves the previous cache untouched.
     */
    public void fetchAkunBank() {
        Map<String, String> params = new HashMap<>();
        params.put("idkategori", KATEGORI_BANK);
        enqueue(App.getCfg("token"), new JSONObject(params).toString(), ROOT_ADDR + CONT + DAFTAR_AKUN, new APICallback() {
            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                if(success) {
                    App.putCfg(KEY_AKUN_BANK, data);
                }
            }

            @Override
            public void onFail(Exception e) {

            }

            @Override
            public void onResponseFail(Response response) {

            }
        });
    }

    /**
     * Works without the network. When Gson yields null, as it does for null input, an empty list
     * gives an empty spinner. Cached text that is not a JSON array of AkunAkun makes Gson throw.
     */
    public static ArrayAdapter<AkunAkun> getAkunBankAdapter(Context context) {
        Gson gson = new Gson();

        List<AkunAkun> listAkunAkun = gson.fromJson(App.getCfg(KEY_AKUN_BANK),
                new TypeToken<List<AkunAkun>>(){}.getType());
        if (listAkunAkun == null) {
            listAkunAkun = new ArrayList<>();
        }
        return new ArrayAdapter<AkunAkun>(context, android.R.layout.simple_spinner_dropdown_item, listAkunAkun);

    }

    /**
     * Each e/x pair hits the same endpoint with the same param and differs only in being
     * asynchronous or blocking.
     */
    public void eGetDaftarBiaya(String param, APICallback apiCallback) {
        enqueue(App.getCfg("token"), param, ROOT_ADDR + CONT + DAFTAR_BIAYA, apiCallback);
    }

    public void xGetDaftarBiaya(String param, APICallback apiCallback) {
        execute(App.getCfg("token"), param, ROOT_ADDR + CONT + DAFTAR_BIAYA, apiCallback);
    }

    public void eGetDaftarSetoran(String param, APICallback apiCallback) {
        enqueue(App.getCfg("token"), param, ROOT_ADDR + CONT + DAFTAR_SETORAN, apiCallback);
    }

    public void xGetDaftarSetoran(String param, APICallback apiCallback) {
        execute(App.getCfg("token"), param, ROOT_ADDR + CONT + DAFTAR_SETORAN, apiCallback);
    }

    public void eGetDaftarKiriman(String param, APICallback apiCallback) {
        enqueue(App.getCfg("token"), param, ROOT_ADDR + CONT + DAFTAR_KIRIMAN, apiCallback);
    }

    public void xGetDaftarKiriman(String param, APICallback apiCallback) {
        execute(App.getCfg("token"), param, ROOT_ADDR + CONT + DAFTAR_KIRIMAN, apiCallback);
    }

    /**
     * The body comes from the model's own getJson(), unlike addBiaya, which serializes the whole
     * object with Gson.
     */
    public void tambahTransfer(Transfer transfer, APICallback callback) {
        enqueue(App.getCfg("token"), transfer.getJson().toString(), ROOT_ADDR + CONT + TAMBAH_SETORAN, callback);
    }

    public void tambahBiaya(BiayaOperasional biaya, APICallback apiCallback) {
        enqueue(App.getCfg("token"), biaya.getJson().toString(), ROOT_ADDR + CONT + TAMBAH_BIAYA, apiCallback);
    }

    /**
     * Mendapatkan daftar akun transfer owner.
     *
     * @param apiCallback
     */
    public void eGetDaftarAkunSetoran(APICallback apiCallback) {
        // Only idowner is sent, read from config at call time.
        Map<String, String> params = new HashMap<>();
        params.put("idowner", App.getCfg("idowner"));
        String body = new JSONObject(params).toString();
        enqueue(App.getCfg("token"), body, ROOT_ADDR + CONT + DAFTAR_AKUN_SETORAN, apiCallback);
    }

    /**
     * Filters by the given category code, for example KATEGORI_KAS, for the current owner.
     */
    public void eGetDaftarAkun(String idkategori, APICallback apiCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("idowner", App.getCfg("idowner"));
        params.put("idkategori", idkategori);
        String body = new JSONObject(params).toString();
        enqueue(App.getCfg("token"), body, ROOT_ADDR + CONT + DAFTAR_AKUN, apiCallback);

    }

    /**
     * idkelompok is expected to be one of the KELOMPOK_ group codes.
     */
    public void eGetDaftarKategori(String idkelompok, APICallback apiCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("idowner", App.getCfg("idowner"));
        params.put("idkelompok", idkelompok);
        String body = new JSONObject(params).toString();
        enqueue(App.getCfg("token"), body, ROOT_ADDR + CONT + DAFTAR_KATEGORI, apiCallback);
    }

    public void eGetDetailKasWorkshop(APICallback apiCallback) {
        Map<String, String> params = new HashMap<>();
        params.put("idowner", App.getCfg("idowner"));
        params.put("idworkshop", App.getCfg("idworkshop"));
        String body = new JSONObject(params).toString();
        enqueue(App.getCfg("token"), body, ROOT_ADDR + CONT + DETAIL_KAS_WORKSHOP, apiCallback);
    }

    /**
     * Writes idowner and idworkshop into the caller's map, overwriting any entries of the same
     * name, so the map stays changed after the call.
     */
    public void listOperasional(Map<String, Object> params, APICallback apiCallback) {
        params.put("idowner", App.getIdOwner());
        params.put("idworkshop", App.getIdWorkshop());
        enqueue(App.getToken(), new JSONObject(params).toString(), ROOT_ADDR + CONT2 + LIST_OPERASIONAL, apiCallback);
    }

    public void listAkunBiaya2(APICallback apiCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("idowner", App.getIdOwner());
        enqueue(App.getToken(), new JSONObject(params).toString(), ROOT_ADDR + CONT2 + LIST_AKUN_BIAYA2, apiCallback);
    }

    /**
     * Gson serializes the model's fields by reflection rather than through getJson(), and the
     * result is posted to the CONT2 endpoint.
     */
    public void addBiaya(BiayaOperasional biaya, APICallback apiCallback) {
        Gson gson = new Gson();
        enqueue(App.getToken(), gson.toJson(biaya), ROOT_ADDR + CONT2 + ADD_BIAYA, apiCallback);
    }

    /**
     * idbiaya is put into the JSON as a number, for example {"idbiaya":42}.
     */
    public void getBiaya(int idbiaya, APICallback apiCallback) {
        Map<String, Object> params = new HashMap<>();
        params.put("idbiaya", idbiaya);
        enqueue(App.getToken(), new JSONObject(params).toString(), ROOT_ADDR + CONT2 + GET_BIAYA, apiCallback);
    }
}
