/*
 * Holds one rack entry that Gson fills from JSON and that can be passed between Android components
 * as a Parcelable. The annotated fields come from the JSON keys named in @SerializedName. lipat
 * and gantung have no annotation, so Gson only fills them from keys spelled exactly like the field
 * names, and isEmpty looks at those two alone. writeToParcel and the Parcel constructor must keep
 * the same seven-field order, or values land in the wrong fields.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.EvoProduksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DaftarRak implements Parcelable {
    @SerializedName("nama_rak")
    String namaRak;

    @SerializedName("idrak")
    int idRak;

    @SerializedName("isi_lipat")
    int terisiLipat;

    @SerializedName("isi_gantung")
    int terisiGantung;

    @SerializedName("idtransaksi")
    String idTransaksi;

    /**
     * These counts are separate from terisiLipat and terisiGantung. Both start at 0, which isEmpty
     * treats as empty.
     */
    int lipat, gantung;

    public DaftarRak(String namaRak, int idRak) {
        this.namaRak = namaRak;
        this.idRak = idRak;
    }

    public DaftarRak() {
    }

    public int getIdRak() {
        return idRak;
    }

    public void setIdRak(int idRak) {
        this.idRak = idRak;
    }

    public String getNamaRak() {
        return namaRak;
    }

    public void setNamaRak(String namaRak) {
        this.namaRak = namaRak;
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

    public int getTerisiLipat() {
        return terisiLipat;
    }

    public void setTerisiLipat(int terisiLipat) {
        this.terisiLipat = terisiLipat;
    }

    public int getTerisiGantung() {
        return terisiGantung;
    }

    public void setTerisiGantung(int terisiGantung) {
        this.terisiGantung = terisiGantung;
    }

    /**
     * Ignores terisiLipat and terisiGantung: a rack with isi_lipat 4 from JSON but lipat 0 and
     * gantung 0 still returns true.
     */
    public boolean isEmpty(){
        return lipat==0&&
                gantung==0;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    /**
     * Builds two racks with only a name and an id set. Every count stays 0, so each one's
     * isEmpty() returns true, and idTransaksi is null.
     */
    public static List<DaftarRak> getSample(){
        List<DaftarRak> daftarRak = new ArrayList<>();
        daftarRak.add(new DaftarRak("RAKER", 1));
        daftarRak.add(new DaftarRak("Thrak", 2));
        return daftarRak;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.namaRak);
        dest.writeInt(this.idRak);
        dest.writeInt(this.terisiLipat);
        dest.writeInt(this.terisiGantung);
        dest.writeString(this.idTransaksi);
        dest.writeInt(this.lipat);
        dest.writeInt(this.gantung);
    }

    /**
     * Reads back in the exact order writeToParcel wrote: a string, three ints, a string, then two
     * ints.
     */
    protected DaftarRak(Parcel in) {
        this.namaRak = in.readString();
        this.idRak = in.readInt();
        this.terisiLipat = in.readInt();
        this.terisiGantung = in.readInt();
        this.idTransaksi = in.readString();
        this.lipat = in.readInt();
        this.gantung = in.readInt();
    }

    public static final Parcelable.Creator<DaftarRak> CREATOR = new Parcelable.Creator<DaftarRak>() {
        @Override
        public DaftarRak createFromParcel(Parcel source) {
            return new DaftarRak(source);
        }

        @Override
        public DaftarRak[] newArray(int size) {
            return new DaftarRak[size];
        }
    };
}
