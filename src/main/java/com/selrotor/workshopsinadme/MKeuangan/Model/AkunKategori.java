/*
 * Account category that groups a list of AkunAkun accounts, filled by Gson from JSON and passable
 * as a Parcelable. Its four strings and its account list are written and read in the same order.
 * Each account in the list is parcelled through AkunAkun's own Parcelable code.
 */
package com.selrotor.workshopsinadme.MKeuangan.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AkunKategori implements Parcelable {
    @SerializedName("idkategori") String idKategori;
    @SerializedName("idkelompok") String idKelompok;
    @SerializedName("idowner") String idOwner;
    @SerializedName("nama_kategori") String namaKategori;
    /**
     * Gson fills this from either the key akun or the key keuangan_akun_akun, so both payload
     * shapes yield the same list.
     */
    @SerializedName(value = "akun", alternate = "keuangan_akun_akun") List<AkunAkun> akun;

    public AkunKategori()
    {

    }

    public String getIdKategori() {
        return idKategori;
    }

    public void setIdKategori(String idKategori) {
        this.idKategori = idKategori;
    }

    public String getNamaKategori() {
        return namaKategori;
    }

    public void setNamaKategori(String namaKategori) {
        this.namaKategori = namaKategori;
    }

    public String getIdKelompok() {
        return idKelompok;
    }

    public void setIdKelompok(String idKelompok) {
        this.idKelompok = idKelompok;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    /**
     * The display text is the category name, or null if it was never set.
     */
    @Override
    public String toString() {
        return namaKategori;
    }

    public List<AkunAkun> getAkun() {
        return akun;
    }

    public void setAkun(List<AkunAkun> akun) {
        this.akun = akun;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idKategori);
        dest.writeString(this.idKelompok);
        dest.writeString(this.idOwner);
        dest.writeString(this.namaKategori);
        // writeList stores each account together with its class name, which is why the reader
        // passes AkunAkun's class loader.
        dest.writeList(this.akun);
    }

    protected AkunKategori(Parcel in) {
        this.idKategori = in.readString();
        this.idKelompok = in.readString();
        this.idOwner = in.readString();
        this.namaKategori = in.readString();
        // Created before readList because readList appends into an existing list, so after
        // unparcelling akun is not null.
        this.akun = new ArrayList<AkunAkun>();
        in.readList(this.akun, AkunAkun.class.getClassLoader());
    }

    /**
     * Static CREATOR that Android uses to rebuild AkunKategori objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AkunKategori> CREATOR = new Parcelable.Creator<AkunKategori>() {
        @Override
        public AkunKategori createFromParcel(Parcel source) {
            return new AkunKategori(source);
        }

        @Override
        public AkunKategori[] newArray(int size) {
            return new AkunKategori[size];
        }
    };
}
