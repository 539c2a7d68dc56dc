/*
 * Sends production requests for a workshop. They accept or reject a sent letter, list and fetch
 * sent and received letters, add a received letter, and list nota positions and production. Every
 * method turns a model's json, a one-key map or a caller map into a JSON string. It posts that
 * string with App's token to ROOT_ADDR, then CONT, then an endpoint suffix through the inherited
 * enqueue. Results arrive only through the callback.
 */
package com.selrotor.workshopsinadme.APIClass

import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import org.json.JSONObject

class APIProduksi : API() {

    fun kirimWorkshopTerima(data: KirimWorkshop, callback: APICallback) {
        enqueue(App.getToken(), data.json.toString(), ROOT_ADDR + CONT + KIRIM_WORKSHOP_TERIMA,
                callback)
    }

    fun kirimWorkshopTolak(idSurat: String, callback: APICallback) {
        // For example, idSurat "S1" produces the body {"idsurat":"S1"}.
        val map = hashMapOf<String, Any>("idsurat" to idSurat)
        enqueue(App.getToken(), JSONObject(map).toString(), ROOT_ADDR + CONT + KIRIM_WORKSHOP_TOLAK,
                callback)
    }

    fun listKirimWorkshop(param:HashMap<String,Any>, cb: APICallback) {
        // This mutates the caller's map. Any "idworkshop" the caller set is overwritten with App's
        // value, and the key stays in the map after the call returns.
        param.put("idworkshop", App.getIdWorkshop())

        enqueue(App.getToken(), JSONObject(param).toString(), ROOT_ADDR + CONT + LIST_SURAT_KIRIM_WORKSHOP, cb)
    }

    fun getSuratKirimWorkshop(idSurat:String,cb:APICallback){
        val d = hashMapOf<String,Any>("idsurat" to idSurat)
        enqueue(App.getToken(),JSONObject(d).toString(), ROOT_ADDR + CONT + GET_SURAT_KIRIM_WORKSHOP,cb)
    }

    fun getSuratTerimaWorkshop(idSurat:String,cb:APICallback){
        val d = hashMapOf<String,Any>("idsurat" to idSurat)
        enqueue(App.getToken(),JSONObject(d).toString(), ROOT_ADDR + CONT + GET_SURAT_TERIMA_WORKSHOP,cb)
    }

    fun listTerimaWorkshop(param: HashMap<String,Any>, cb: APICallback) {
        // This has the same side effect on the caller's map as listKirimWorkshop.
        param.put("idworkshop", App.getIdWorkshop())

        enqueue(App.getToken(), JSONObject(param).toString(), ROOT_ADDR + CONT + LIST_SURAT_TERIMA_WORKSHOP, cb)
    }

    fun listNotaPosisiWorkshop(idOutlet: String, cb: APICallback) {
        val param = HashMap<String, Any>()
        param["idoutlet"] = idOutlet
        // The workshop id always comes from App, so the body carries both the outlet and the
        // current workshop.
        param.put("idworkshop", App.getIdWorkshop())

        enqueue(App.getToken(), JSONObject(param).toString(), ROOT_ADDR + CONT + LIST_NOTA_POSISI_WORKSHOP, cb)
    }

    /**
     * The body is the TerimaWorkshop's own json, sent as is without adding the workshop id.
     */
    fun add(d: TerimaWorkshop,callback: APICallback) {
        enqueue(App.getToken(), d.json.toString(), ROOT_ADDR + CONT + ADD_SURAT_TERIMA_WORKSHOP,
                callback)
    }

    /**
     * Unlike the other list calls, the map is sent unchanged, with no workshop id added.
     */
    fun listProduksi(map:HashMap<String,Any>,cb:APICallback){
        enqueue(App.getToken(),JSONObject(map).toString(), ROOT_ADDR + CONT + LIST_PRODUKSI,cb)
    }


    companion object {

        val CONT = "v2/ProductionController/"

        val KIRIM_WORKSHOP_TERIMA = "workshopSuratKirimWorkshopTerima/"

        val KIRIM_WORKSHOP_TOLAK = "workshopSuratKirimWorkshopTolak/"

        val LIST_SURAT_KIRIM_WORKSHOP = "listSuratKirimWorkshop/"

        val LIST_SURAT_TERIMA_WORKSHOP = "listSuratTerimaWorkshop/"

        val GET_SURAT_KIRIM_WORKSHOP = "getSuratKirimWorkshop/"

        val GET_SURAT_TERIMA_WORKSHOP = "getSuratTerimaWorkshop/"

        val ADD_SURAT_TERIMA_WORKSHOP ="addSuratTerimaWorkshop/"

        val LIST_NOTA_POSISI_WORKSHOP = "listNotaPosisiWorkshop/"

        val LIST_PRODUKSI="listProduksi2/"

    }

}
