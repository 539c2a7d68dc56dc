/*
 * Plain data holder for a deposit record parsed from JSON by Gson and passed between Android
 * components as a Parcelable; it has no database mapping and no derived values. Its six-argument
 * constructor fills everything except layanan, which stays null until setLayanan is called, Gson
 * fills it, or a Parcel supplies it. The Parcel constructor must read fields in the order
 * writeToParcel writes them.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Deposit implements Parcelable {
    @SerializedName("iddata_deposit") String idDeposit;
    /**
     * The field name differs from its JSON key jumlah; search by the key when tracing incoming
     * data.
     */
    @SerializedName("jumlah") double jumlahLayanan;
    @SerializedName("nama_deposit") String namaDeposit;
    @SerializedName("masa_aktif") long masaAktif;
    @SerializedName("harga_deposit") double hargaDeposit;
    @SerializedName("harga_layanan") double hargaLayanan;
    @SerializedName("layanan") Layanan layanan;

    public double getHargaLayanan() {
        return hargaLayanan;
    }

    public void setHargaLayanan(double hargaLayanan) {
        this.hargaLayanan = hargaLayanan;
    }

    public Layanan getLayanan() {
        return layanan;
    }

    public void setLayanan(Layanan layanan) {
        this.layanan = layanan;
    }

    public String getIdDeposit() {
        return idDeposit;
    }

    public void setIdDeposit(String idDeposit) {
        this.idDeposit = idDeposit;
    }

    public String getNamaDeposit() {
        return namaDeposit;
    }

    public void setNamaDeposit(String namaDeposit) {
        this.namaDeposit = namaDeposit;
    }

    public double getHargaDeposit() {
        return hargaDeposit;
    }

    public void setHargaDeposit(double hargaDeposit) {
        this.hargaDeposit = hargaDeposit;
    }

    public double getJumlahLayanan() {
        return jumlahLayanan;
    }

    public void setJumlahLayanan(double jumlahLayanan) {
        this.jumlahLayanan = jumlahLayanan;
    }

    public long getMasaAktif() {
        return masaAktif;
    }

    public void setMasaAktif(long masaAktif) {
        this.masaAktif = masaAktif;
    }

    /**
     * Sets every field except layanan, which stays null here.
     */
    public Deposit(String idDeposit, double jumlahLayanan, String namaDeposit, long masaAktif, double hargaDeposit, double hargaLayanan) {
        this.idDeposit = idDeposit;
        this.jumlahLayanan = jumlahLayanan;
        this.namaDeposit = namaDeposit;
        this.masaAktif = masaAktif;
        this.hargaDeposit = hargaDeposit;
        this.hargaLayanan = hargaLayanan;
    }

    /**
     * No-argument constructor for code such as Gson that fills the fields afterwards.
     */
    public Deposit() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor below reads; the layanan written last may be
     * null, and readParcelable then returns null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idDeposit);
        dest.writeDouble(jumlahLayanan);
        dest.writeString(namaDeposit);
        dest.writeLong(masaAktif);
        dest.writeDouble(hargaDeposit);
        dest.writeDouble(hargaLayanan);
        dest.writeParcelable(layanan, flags);
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them; changing one side alone
     * shifts every later value.
     */
    protected Deposit(Parcel in) {
        idDeposit = in.readString();
        jumlahLayanan = in.readDouble();
        namaDeposit = in.readString();
        masaAktif = in.readLong();
        hargaDeposit = in.readDouble();
        hargaLayanan = in.readDouble();
        layanan = in.readParcelable(Layanan.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR to rebuild Deposit objects and arrays from a Parcel.
     */
    public static final Creator<Deposit> CREATOR = new Creator<Deposit>() {
        @Override
        public Deposit createFromParcel(Parcel in) {
            return new Deposit(in);
        }

        @Override
        public Deposit[] newArray(int size) {
           return new Deposit[size];
        }
    };
}
