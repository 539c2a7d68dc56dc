/*
 * Holds one employee as a row of the "karyawan" table keyed by idkaryawan, as an object read from
 * JSON, and as a Parcelable. The parcel carries only id, name, email, address, phone, lat and lng.
 * lastLocation, device and pekerjaan are not written, so they are null after a parcel round trip.
 * toString returns the name, so anything that shows the object through toString displays that
 * name.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.Tahapan;

import java.util.List;

/**
 * Kelas helper untuk mewakili karyawan / kalibrator
 */
@DatabaseTable(tableName = "karyawan")
public class Karyawan implements Parcelable {
    /**Kolom id karyawan: "idkaryawan"*/
    @DatabaseField(columnName = "idkaryawan", id = true)
    @SerializedName("idkaryawan")
    String idKaryawan;

    /**Kolom nama karyawan: "nama"*/
    @DatabaseField(columnName = "nama")
    @SerializedName("nama")
    String namaKaryawan;

    /**Kolom email karyawan: "email"*/
    @DatabaseField(columnName = "email")
    @SerializedName("email")
    String email;

    /**Kolom alamat karyawan: "alamat"*/
    @DatabaseField(columnName = "alamat")
    @SerializedName("alamat")
    String alamat;

    /**Kolom nomor telepon (ponsel) karyawan: "telp"*/
    @DatabaseField(columnName = "telp")
    @SerializedName("telp")
    String telp;

    /**
     * Boxed Double rather than double, so a missing coordinate stays null instead of becoming 0.0.
     * writeValue and readValue keep that null through a parcel.
     */
    @DatabaseField(columnName = "lat")
    @SerializedName("lat")
    Double lat;

    @DatabaseField(columnName = "lng")
    @SerializedName("lng")
    Double lng;

    /**
     * This field and device come only from JSON. They are neither table columns nor written to the
     * parcel.
     */
    @SerializedName("last_location")
    public String lastLocation;

    @SerializedName("device")
    public String device;

    /**
     * List of Tahapan read from JSON only. It is not stored in the table and not parcelled, so it
     * is lost when the object passes through a Parcel.
     */
    @SerializedName("pekerjaan")
    List<Tahapan> pekerjaan;

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public List<Tahapan> getPekerjaan() {
        return pekerjaan;
    }

    public void setPekerjaan(List<Tahapan> pekerjaan) {
        this.pekerjaan = pekerjaan;
    }

    /**
     * Constructor kelas
     * @param idKaryawan id karyawan
     * @param namaKaryawan nama karyawan
     */
    public Karyawan(String idKaryawan, String namaKaryawan) {
        this.idKaryawan = idKaryawan;
        this.namaKaryawan = namaKaryawan;
    }

    /**
     * Constructor untuk OrmLite ...
     */
    public Karyawan() {}

    @Override
    public String toString() {
        // Returns null when no name was set, for example after the no-argument constructor.
        return this.namaKaryawan;
    }

    public String getIdKaryawan() {
        return idKaryawan;
    }

    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

    public String getNamaKaryawan() {
        return namaKaryawan;
    }

    public void setNamaKaryawan(String namaKaryawan) {
        this.namaKaryawan = namaKaryawan;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idKaryawan);
        dest.writeString(this.namaKaryawan);
        dest.writeString(this.email);
        dest.writeString(this.alamat);
        dest.writeString(this.telp);
        // writeValue, unlike writeDouble, writes a type tag and accepts null, so a missing
        // coordinate survives the parcel.
        dest.writeValue(this.lat);
        dest.writeValue(this.lng);
    }

    /**
     * Reads in the write order: five strings, then lat and lng as tagged values.
     */
    protected Karyawan(Parcel in) {
        this.idKaryawan = in.readString();
        this.namaKaryawan = in.readString();
        this.email = in.readString();
        this.alamat = in.readString();
        this.telp = in.readString();
        // readValue returns an Object. The cast gives back the Double, or null if null was
        // written.
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lng = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<Karyawan> CREATOR = new Creator<Karyawan>() {
        @Override
        public Karyawan createFromParcel(Parcel source) {
            return new Karyawan(source);
        }

        @Override
        public Karyawan[] newArray(int size) {
            return new Karyawan[size];
        }
    };
}
