/*
 * Builds JSON request bodies and posts them through the inherited enqueue or execute to ROOT_ADDR
 * + CONT + an endpoint constant, so DAFTAR_KURIR gives a path ending in "newKurir/daftarKurir/".
 * Every method reads the token with App.getCfg("token"). A body comes from a map turned into a
 * JSONObject, from a JSONObject the caller supplies, or from TerimaWorkshop.getJson(). Results
 * reach the caller only through the APICallback passed in.
 */
package com.selrotor.workshopsinadme.APIClass;

import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class APIKurir extends API {

    /**
     * Path segment placed between ROOT_ADDR and every endpoint below, so changing it moves every
     * request of this class.
     */
    public static final String CONT = "newKurir/";
    public static final String DAFTAR_KURIR = "daftarKurir/";
    public static final String DAFTAR_TERIMA_WORKSHOP = "daftarTerimaWorkshopKurir/";
    public static final String DAFTAR_SURAT_JEMPUT_KURIR = "daftarJemputKurir/";
    public static final String DAFTAR_SURAT_ANTAR_KURIR = "daftarAntarKurir/";
    public static final String DAFTAR_KIRIM_WORKSHOP = "daftarKirimWorkshopKurir/";
    public static final String DETAIL_KIRIM = "detailKirimWorkshopKurir/";
    public static final String DETAIL_TERIMA = "detailTerimaWorkshopKurir/";
    public static final String UBAH_STATUS_SURAT_JEMPUT = "";
    public static final String UBAH_STATUS_SURAT_ANTAR = "";
    /**
     * Has no trailing slash, so the composed path ends in "newKurir/statusKirimWorkshop" and not
     * in "/".
     */
    public static final String UBAH_STATUS_SURAT_KIRIM_WORKSHOP = "statusKirimWorkshop";
    public static final String UBAH_STATUS_SURAT_TERIMA_WORKSHOP = "statusTerimaWorkshop";
    public static final String BUAT_TERIMA = "buatTerimaWorkshop/";

    public APIKurir() {
        super();
    }

    /**
     * Puts the owner id from config under "idowner" beside the search text q. q is sent as given,
     * so an empty string stays empty in the body.
     */
    public void eDaftarKurir(String q, final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();

        String idowner = App.getCfg("idowner");
        map.put("idowner", idowner);
        map.put("q", q);

        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + DAFTAR_KURIR, apiCallback);
    }

    /**
     * The caller owns the whole filter map. It is serialized as is, and unlike eDaftarKurir no
     * owner id is added.
     */
    public void eGetDaftarKirim(Map<String, Object> map, final APICallback apiCallback) {
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);

        enqueue(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_KIRIM_WORKSHOP, apiCallback);
    }

    /**
     * Same path and body as eGetDaftarKirim. It differs only in going through execute instead of
     * enqueue, and xGetDaftarTerima pairs with eGetDaftarTerima the same way.
     */
    public void xGetDaftarKirim(Map<String, Object> map, final APICallback apiCallback) {
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);

        execute(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_KIRIM_WORKSHOP, apiCallback);
    }

    public void eGetDaftarTerima(Map<String, Object> map, final APICallback apiCallback){
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);
        enqueue(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_TERIMA_WORKSHOP, apiCallback);
    }

    public void xGetDaftarTerima(Map<String, Object> map, final APICallback apiCallback){
        String token = App.getCfg("token");
        JSONObject envelope = new JSONObject(map);
        execute(token, envelope.toString(), ROOT_ADDR + CONT + DAFTAR_TERIMA_WORKSHOP, apiCallback);
    }

    /**
     * The envelope is sent unchanged, so the caller must already have put in every field the
     * status endpoint reads.
     */
    public void eStatusKirimWorkshop(JSONObject envelope, final APICallback apiCallback) {

        enqueue(App.getCfg("token"), envelope.toString(), ROOT_ADDR + CONT + UBAH_STATUS_SURAT_KIRIM_WORKSHOP, apiCallback);
    }

    public void eStatusTerimaWorkshop(JSONObject envelope, final APICallback apiCallback) {


        enqueue(App.getCfg("token"), envelope.toString(), ROOT_ADDR + CONT + UBAH_STATUS_SURAT_TERIMA_WORKSHOP, apiCallback);
    }

    /**
     * The three ids are keyed exactly as idsurat, idoutlet and idworkshop. eDetailTerima builds
     * the identical body and differs only in posting to DETAIL_TERIMA.
     */
    public void eDetailKirim(String idsurat, String idoutlet, String idworkshop, final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();

        map.put("idsurat", idsurat);
        map.put("idoutlet", idoutlet);
        map.put("idworkshop", idworkshop);


        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + DETAIL_KIRIM, apiCallback);
    }

    public void eDetailTerima(String idsurat, String idoutlet, String idworkshop, final APICallback apiCallback) {
        Map<String, Object> map = new HashMap<>();

        map.put("idsurat", idsurat);
        map.put("idoutlet", idoutlet);
        map.put("idworkshop", idworkshop);


        enqueue(App.getCfg("token"), new JSONObject(map).toString(), ROOT_ADDR + CONT + DETAIL_TERIMA, apiCallback);
    }


    /**
     * The body is fixed by the toString() call below, so later edits to terimaWorkshop do not
     * change this request.
     */
    public void eBuatSuratTerima(TerimaWorkshop terimaWorkshop, final APICallback apiCallback) {
        JSONObject envelope = terimaWorkshop.getJson();


        enqueue(App.getCfg("token"), envelope.toString(), ROOT_ADDR + CONT + BUAT_TERIMA, apiCallback);
    }

}
