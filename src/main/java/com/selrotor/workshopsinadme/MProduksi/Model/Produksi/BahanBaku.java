/*
 * Holds one raw material record: Gson fills the annotated fields from JSON, the usage date and
 * employee id are set by code, and getJson builds a smaller JSON object to send the usage back.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.Produksi;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BahanBaku {
    @SerializedName("idbahanbaku")
    int idBahanBaku;
    @SerializedName("nama")
    String namaBahanBaku;
    @SerializedName("pakai")
    double pakai;
    @SerializedName("stok")
    double stok;
    @SerializedName("idworkshop")
    String idWorkshop;

    /**
     * These two have no SerializedName, so Gson matches them by field name, and getJson leaves
     * them out.
     */
    long tanggalPakai;
    String idKaryawan;

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    public long getTanggalPakai() {
        return tanggalPakai;
    }

    public void setTanggalPakai(long tanggalPakai) {
        this.tanggalPakai = tanggalPakai;
    }

    public String getIdKaryawan() {
        return idKaryawan;
    }

    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

    public int getIdBahanBaku() {
        return idBahanBaku;
    }

    public void setIdBahanBaku(int idBahanBaku) {
        this.idBahanBaku = idBahanBaku;
    }

    public String getNamaBahanBaku() {
        return namaBahanBaku;
    }

    public void setNamaBahanBaku(String namaBahanBaku) {
        this.namaBahanBaku = namaBahanBaku;
    }

    public double getPakai() {
        return pakai;
    }

    public void setPakai(double pakai) {
        this.pakai = pakai;
    }

    public double getStok() {
        return stok;
    }

    public void setStok(double stok) {
        this.stok = stok;
    }

    /**
     * Only the id, the workshop id and the used amount go out, under the same keys Gson reads;
     * name, stock, date and employee are dropped. Example: id 5, workshop "W1" and pakai 2.5 give
     * {"idbahanbaku":5,"idworkshop":"W1","pakai":2.5}.
     */
    public JSONObject getJson() {
        Map<String, Object> m = new HashMap<>();
        m.put("idbahanbaku", idBahanBaku);
        m.put("idworkshop", idWorkshop);
        m.put("pakai", pakai);
        return new JSONObject(m);
    }
}
