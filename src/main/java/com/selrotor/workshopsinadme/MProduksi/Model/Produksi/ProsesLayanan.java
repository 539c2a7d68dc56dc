/*
 * Describes one service step inside a transaction, with its validation items and the raw materials
 * it uses. Gson fills the id and the service fields, and both lists start empty so callers can add
 * to them without a null check.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.Produksi;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProsesLayanan {
    /**
     * These are three validation states, numbered 0 to 2; this class neither stores nor checks
     * them.
     */
    public static final int STATUS_BELUM_VALID = 0;
    public static final int STATUS_TIDAK_VALID = 1;
    public static final int STATUS_VALID = 2;

    @SerializedName("id")
    String id;

    @SerializedName("idlayanan")
    String idLayanan;

    @SerializedName("nama_layanan")
    String namaLayanan;

    /**
     * The getters hand out these same lists, so adding to a returned list changes this object, and
     * a setter may replace either list with null.
     */
    List<ItemValidasi> daftarItem = new ArrayList<>();

    List<BahanBaku> daftarBahanBaku = new ArrayList<>();

    public List<BahanBaku> getDaftarBahanBaku() {
        return daftarBahanBaku;
    }

    public void setDaftarBahanBaku(List<BahanBaku> daftarBahanBaku) {
        this.daftarBahanBaku = daftarBahanBaku;
    }

    public String getIdLayanan() {
        return idLayanan;
    }

    public void setIdLayanan(String idLayanan) {
        this.idLayanan = idLayanan;
    }

    public String getNamaLayanan() {
        return namaLayanan;
    }

    public void setNamaLayanan(String namaLayanan) {
        this.namaLayanan = namaLayanan;
    }

    public List<ItemValidasi> getDaftarItem() {
        return daftarItem;
    }

    public void setDaftarItem(List<ItemValidasi> daftarItem) {
        this.daftarItem = daftarItem;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
