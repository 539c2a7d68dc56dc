/*
 * Models one transaction at a production stage. Gson fills the customer, transaction and stage
 * fields from their keys, while the next stage, employee, note, time, service steps and packing
 * have no keys and are matched by field name or set through setters. It is Parcelable so it can
 * pass between Android components, but writeToParcel and the Parcel constructor carry only the six
 * keyed fields, in a fixed order.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.Produksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selrotor.workshopsinadme.MProduksi.Model.KaryawanWorkshop;

import java.util.List;

public class ProsesTransaksi implements Parcelable {
    @SerializedName("idcustomer")
    String idCustomer;
    @SerializedName("nama_customer")
    String namaCustomer;
    @SerializedName("idtransaksi")
    String idTransaksi;
    @SerializedName("idtahapan")
    int idTahapan;
    @SerializedName("tahapan")
    String tahapan;
    @SerializedName("tanggal_terima")
    long tanggalTerima;

    /**
     * None of the fields from here down survive parcelling: a copy rebuilt through CREATOR has
     * them as null, or 0 for waktu.
     */
    Tahapan tahapanLanjut;
    KaryawanWorkshop karyawanWorkshop;
    String keterangan;
    long waktu;
    List<ProsesLayanan> daftarProsesLayanan;

    Packing packing;

    /**
     * Gives Gson and callers a way to build an empty instance, since the Parcel constructor below
     * is protected.
     */
    public ProsesTransaksi() {
    }

    public Packing getPacking() {
        return packing;
    }

    public void setPacking(Packing packing) {
        this.packing = packing;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getNamaCustomer() {
        return namaCustomer;
    }

    public void setNamaCustomer(String namaCustomer) {
        this.namaCustomer = namaCustomer;
    }

    public long getTanggalTerima() {
        return tanggalTerima;
    }

    public void setTanggalTerima(long tanggalTerima) {
        this.tanggalTerima = tanggalTerima;
    }

    public List<ProsesLayanan> getDaftarProsesLayanan() {
        return daftarProsesLayanan;
    }

    public void setDaftarProsesLayanan(List<ProsesLayanan> daftarProsesLayanan) {
        this.daftarProsesLayanan = daftarProsesLayanan;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public int getIdTahapan() {
        return idTahapan;
    }

    public void setIdTahapan(int idTahapan) {
        this.idTahapan = idTahapan;
    }

    public String getTahapan() {
        return tahapan;
    }

    public void setTahapan(String tahapan) {
        this.tahapan = tahapan;
    }

    public long getWaktu() {
        return waktu;
    }

    public void setWaktu(long waktu) {
        this.waktu = waktu;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public KaryawanWorkshop getKaryawanWorkshop() {
        return karyawanWorkshop;
    }

    public void setKaryawanWorkshop(KaryawanWorkshop karyawanWorkshop) {
        this.karyawanWorkshop = karyawanWorkshop;
    }

    public Tahapan getTahapanLanjut() {
        return tahapanLanjut;
    }

    public void setTahapanLanjut(Tahapan tahapanLanjut) {
        this.tahapanLanjut = tahapanLanjut;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor: string, string, string, int,
     * string, long. A new field has to go in the same position in both places, or later reads
     * shift onto the wrong values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idCustomer);
        dest.writeString(this.namaCustomer);
        dest.writeString(this.idTransaksi);
        dest.writeInt(this.idTahapan);
        dest.writeString(this.tahapan);
        dest.writeLong(this.tanggalTerima);
    }

    /**
     * Reads back exactly the six values that writeToParcel wrote, in the same order, and all other
     * fields keep their defaults.
     */
    protected ProsesTransaksi(Parcel in) {
        this.idCustomer = in.readString();
        this.namaCustomer = in.readString();
        this.idTransaksi = in.readString();
        this.idTahapan = in.readInt();
        this.tahapan = in.readString();
        this.tanggalTerima = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<ProsesTransaksi> CREATOR = new Creator<ProsesTransaksi>() {
        @Override
        public ProsesTransaksi createFromParcel(Parcel source) {
            return new ProsesTransaksi(source);
        }

        @Override
        public ProsesTransaksi[] newArray(int size) {
            return new ProsesTransaksi[size];
        }
    };
}
