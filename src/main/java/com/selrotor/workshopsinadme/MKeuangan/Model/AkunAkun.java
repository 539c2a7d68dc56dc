/*
 * Account record that Gson fills from JSON and that ORMLite stores, for its id and name only. It
 * can also be passed between Android components as a Parcelable. The constructors cover partial
 * and full creation. writeToParcel and the Parcel constructor mirror each other field by field,
 * and toString yields the account name for display.
 */
package com.selrotor.workshopsinadme.MKeuangan.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.selrotor.kasirsinadme.MKeuangan.Model.BiayaKategori;

import java.util.ArrayList;
import java.util.List;

public class AkunAkun implements Parcelable {

    /**
     * Only idAkun and namaAkun carry DatabaseField, with idAkun as the table's id column; the
     * other fields come from JSON or setters only.
     */
    @SerializedName("idakun") @DatabaseField(id = true, columnName = "idakun") String idAkun;
    @SerializedName("nama_akun") @DatabaseField(columnName = "nama_akun") String namaAkun;
    @SerializedName("idoutlet") String idOutlet;
    @SerializedName("idowner") String idOwner;
    /**
     * Read from the JSON key saldo_akhir. It can be set through either setSaldo overload, and the
     * float version widens to double.
     */
    @SerializedName("saldo_akhir") double saldo;

    public List<BiayaKategori> getBiayaKategori() {
        return biayaKategori;
    }

    public void setBiayaKategori(List<BiayaKategori> biayaKategori) {
        this.biayaKategori = biayaKategori;
    }

    @SerializedName("biaya_kategori") List<BiayaKategori> biayaKategori;

    public void setSaldo(double saldo) {
        this.saldo = saldo;
    }

    @SerializedName("keterangan") String keterangan;
    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public AkunAkun(String idAkun, String namaAkun)
    {
        this.idAkun   = idAkun;
        this.namaAkun = namaAkun;
    }

    public AkunAkun(String idAkun, String namaAkun, String idOutlet, String idOwner, double saldo) {
        this.idAkun = idAkun;
        this.namaAkun = namaAkun;
        this.idOutlet = idOutlet;
        this.idOwner = idOwner;
        this.saldo = saldo;
    }

    /**
     * Leaves idAkun null, so such an object has no id until setIdAkun is called.
     */
    public AkunAkun(String namaAkun) {
        this.namaAkun = namaAkun;
    }

    public AkunAkun(){}

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public double getSaldo() {
        return saldo;
    }

    public void setSaldo(float saldo) {
        this.saldo = saldo;
    }

    public String getIdAkun() {
        return idAkun;
    }

    public void setIdAkun(String idAkun) {
        this.idAkun = idAkun;
    }

    public String getNamaAkun() {
        return namaAkun;
    }

    public void setNamaAkun(String namaAkun) {
        this.namaAkun = namaAkun;
    }

    /**
     * Any widget that renders items through toString shows the account name; a null name yields
     * null.
     */
    @Override
    public String toString() {
        return namaAkun;
    }

    /**
     * Returns a new list holding one fixed account on each call.
     */
    public static List<AkunAkun> getSample()
    {
        List<AkunAkun> akun = new ArrayList<>();
        akun.add(new AkunAkun("1.2.1", "Bank BRI"));
        return akun;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idAkun);
        dest.writeString(this.namaAkun);
        dest.writeString(this.idOutlet);
        dest.writeString(this.idOwner);
        dest.writeDouble(this.saldo);
        dest.writeString(this.keterangan);
        // A null list is written as a marker, and createTypedArrayList turns it back into null.
        dest.writeTypedList(this.biayaKategori);
    }

    protected AkunAkun(Parcel in) {
        this.idAkun = in.readString();
        this.namaAkun = in.readString();
        this.idOutlet = in.readString();
        this.idOwner = in.readString();
        this.saldo = in.readDouble();
        this.keterangan = in.readString();
        this.biayaKategori = in.createTypedArrayList(BiayaKategori.CREATOR);
    }

    /**
     * Static CREATOR that Android uses to rebuild AkunAkun objects and arrays from a Parcel.
     */
    public static final Parcelable.Creator<AkunAkun> CREATOR = new Parcelable.Creator<AkunAkun>() {
        @Override
        public AkunAkun createFromParcel(Parcel source) {
            return new AkunAkun(source);
        }

        @Override
        public AkunAkun[] newArray(int size) {
            return new AkunAkun[size];
        }
    };
}
