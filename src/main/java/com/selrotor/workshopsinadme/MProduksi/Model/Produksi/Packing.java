/*
 * Carries the packing counts for one transaction, which Gson fills from the keys idtransaksi,
 * lipat and gantung; a count stays 0 when its key is absent.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.Produksi;

import com.google.gson.annotations.SerializedName;

public class Packing {
    @SerializedName("idtransaksi")
    String idTransaksi;

    @SerializedName("lipat")
    int lipat;

    @SerializedName("gantung")
    int gantung;

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public int getLipat() {
        return lipat;
    }

    public void setLipat(int lipat) {
        this.lipat = lipat;
    }

    public int getGantung() {
        return gantung;
    }

    public void setGantung(int gantung) {
        this.gantung = gantung;
    }
}
