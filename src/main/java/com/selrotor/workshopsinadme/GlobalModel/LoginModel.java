/*
 * Holds the login response read by Gson: a token, the employee, outlet, owner and workshop ids,
 * and the employee and outlet details. It is not a table and not a Parcelable. Each field has a
 * plain getter and setter, and nothing checks or derives any value.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import com.google.gson.annotations.SerializedName;

public class LoginModel {
    /**
     * Filled from the "token" key and kept as given.
     */
    @SerializedName("token")
    String token;
    @SerializedName("idkaryawan")
    String idKaryawan;
    @SerializedName("idoutlet")
    String idOutlet;
    @SerializedName("idowner")
    String idOwner;
    @SerializedName("idworkshop")
    String idWorkshop;
    @SerializedName("email")
    String email;
    /**
     * The employee name arrives under "nama_karyawan", not the "nama" key that Karyawan reads.
     */
    @SerializedName("nama_karyawan")
    String namaKaryawan;
    /**
     * The outlet's name and address come as flat fields of the login response, not as a nested
     * object.
     */
    @SerializedName("nama_outlet")
    String namaOutlet;
    @SerializedName("alamat_outlet")
    String alamatOutlet;
    @SerializedName("telp")
    String telp;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIdKaryawan() {
        return idKaryawan;
    }

    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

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

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNamaKaryawan() {
        return namaKaryawan;
    }

    public void setNamaKaryawan(String namaKaryawan) {
        this.namaKaryawan = namaKaryawan;
    }

    public String getNamaOutlet() {
        return namaOutlet;
    }

    public void setNamaOutlet(String namaOutlet) {
        this.namaOutlet = namaOutlet;
    }

    public String getAlamatOutlet() {
        return alamatOutlet;
    }

    public void setAlamatOutlet(String alamatOutlet) {
        this.alamatOutlet = alamatOutlet;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }
}
