/*
 * Models a whole transaction as Gson reads it: scalar fields, one nested EvoCustomer, and lists of
 * EvoBayar, EvoDaftarLayanan, DaftarRak and Proses, each of which is itself Parcelable.
 * writeToParcel flattens this tree into one Parcel by calling each child's writeToParcel. The
 * Parcel constructor rebuilds it through each child's CREATOR in the same order. isTransaksiValid
 * walks down to the items: the transaction passes only if every service line passes isItemValid,
 * and each of those needs every item's getSelisihValidasi to be 0. Any list can be null when its
 * JSON key is absent, but the validity check assumes daftarLayanen is not.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.EvoProduksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selrotor.workshopsinadme.GlobalModel.Proses;

import java.util.List;

public class EvoDaftarTransaksi implements Parcelable {
    @SerializedName("idtransaksi")
    String idTransaksi;

    @SerializedName("idoutlet")
    String idOutlet;

    @SerializedName("idkaryawan")
    String idKaryawan;

    /**
     * Stored as the raw int from the lunas key; no method here interprets its values.
     */
    @SerializedName("lunas")
    int lunas;

    /**
     * Both dates are raw longs from JSON, parcelled with writeLong and read back unchanged; no
     * unit is applied here.
     */
    @SerializedName("tanggal_selesai")
    long tanggalSelesai;

    @SerializedName("tanggal_terima")
    long tanggalTerima;

    @SerializedName("idjenis_bayar")
    int jenisBayar;

    @SerializedName("nama_bayar")
    String namaBayar;

    @SerializedName("idparfum")
    int idParfum;

    @SerializedName("nama_parfum")
    String namaParfum;

    @SerializedName("idtahapan")
    int idTahapan;

    @SerializedName("nama_tahapan")
    String tahapan;

    @SerializedName("customer")
    EvoCustomer customer;

    @SerializedName("pembayaran")
    List<EvoBayar> pembayaran;

    @SerializedName("layanan")
    List<EvoDaftarLayanan> daftarLayanen;

    @SerializedName("rak")
    List<DaftarRak> rak;

    @SerializedName("proses")
    List<Proses> proses;

    public List<Proses> getProses() {
        return proses;
    }

    public void setProses(List<Proses> proses) {
        this.proses = proses;
    }

    public List<DaftarRak> getRak() {
        return rak;
    }

    public void setRak(List<DaftarRak> rak) {
        this.rak = rak;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public String getIdKaryawan() {
        return idKaryawan;
    }

    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

    public int getLunas() {
        return lunas;
    }

    public void setLunas(int lunas) {
        this.lunas = lunas;
    }

    public long getTanggalSelesai() {
        return tanggalSelesai;
    }

    public void setTanggalSelesai(long tanggalSelesai) {
        this.tanggalSelesai = tanggalSelesai;
    }

    public long getTanggalTerima() {
        return tanggalTerima;
    }

    public void setTanggalTerima(long tanggalTerima) {
        this.tanggalTerima = tanggalTerima;
    }

    public int getJenisBayar() {
        return jenisBayar;
    }

    public void setJenisBayar(int jenisBayar) {
        this.jenisBayar = jenisBayar;
    }

    public String getNamaBayar() {
        return namaBayar;
    }

    public void setNamaBayar(String namaBayar) {
        this.namaBayar = namaBayar;
    }

    public int getIdParfum() {
        return idParfum;
    }

    public void setIdParfum(int idParfum) {
        this.idParfum = idParfum;
    }

    public String getNamaParfum() {
        return namaParfum;
    }

    public void setNamaParfum(String namaParfum) {
        this.namaParfum = namaParfum;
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

    public List<EvoBayar> getPembayaran() {
        return pembayaran;
    }

    public void setPembayaran(List<EvoBayar> pembayaran) {
        this.pembayaran = pembayaran;
    }

    public List<EvoDaftarLayanan> getDaftarLayanen() {
        return daftarLayanen;
    }

    public void setDaftarLayanen(List<EvoDaftarLayanan> daftarLayanen) {
        this.daftarLayanen = daftarLayanen;
    }

    public EvoCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(EvoCustomer customer) {
        this.customer = customer;
    }

    /**
     * Stops at the first line that fails. Example: lines A and B, where B holds an item with
     * jumlah 3 and itemValidasi 2, give false at B. An empty list gives true. A null
     * daftarLayanen, or a null item list inside a line, throws NullPointerException.
     */
    public boolean isTransaksiValid(){
        for(int i=0;i<daftarLayanen.size();i++){
            if(!daftarLayanen.get(i).isItemValid()){
                return false;
            }
        }
        return true;
    }

    public EvoDaftarTransaksi() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idTransaksi);
        dest.writeString(this.idOutlet);
        dest.writeString(this.idKaryawan);
        dest.writeInt(this.lunas);
        dest.writeLong(this.tanggalSelesai);
        dest.writeLong(this.tanggalTerima);
        dest.writeInt(this.jenisBayar);
        dest.writeString(this.namaBayar);
        dest.writeInt(this.idParfum);
        dest.writeString(this.namaParfum);
        dest.writeInt(this.idTahapan);
        dest.writeString(this.tahapan);
        // writeParcelable records the class name before the fields, which is why readParcelable
        // below needs a class loader to find EvoCustomer. A null customer is written as a null
        // marker and read back as null.
        dest.writeParcelable(this.customer, flags);
        // Each typed list writes its size and then each element, or -1 for a null list, which
        // createTypedArrayList turns back into null. The order of these four lists must match the
        // constructor.
        dest.writeTypedList(this.pembayaran);
        dest.writeTypedList(this.daftarLayanen);
        dest.writeTypedList(this.rak);
        dest.writeTypedList(this.proses);
    }

    protected EvoDaftarTransaksi(Parcel in) {
        this.idTransaksi = in.readString();
        this.idOutlet = in.readString();
        this.idKaryawan = in.readString();
        this.lunas = in.readInt();
        this.tanggalSelesai = in.readLong();
        this.tanggalTerima = in.readLong();
        this.jenisBayar = in.readInt();
        this.namaBayar = in.readString();
        this.idParfum = in.readInt();
        this.namaParfum = in.readString();
        this.idTahapan = in.readInt();
        this.tahapan = in.readString();
        this.customer = in.readParcelable(EvoCustomer.class.getClassLoader());
        this.pembayaran = in.createTypedArrayList(EvoBayar.CREATOR);
        this.daftarLayanen = in.createTypedArrayList(EvoDaftarLayanan.CREATOR);
        this.rak = in.createTypedArrayList(DaftarRak.CREATOR);
        this.proses = in.createTypedArrayList(Proses.CREATOR);
    }

    /**
     * Creator here resolves to Parcelable.Creator, inherited through the implemented interface.
     */
    public static final Creator<EvoDaftarTransaksi> CREATOR = new Creator<EvoDaftarTransaksi>() {
        @Override
        public EvoDaftarTransaksi createFromParcel(Parcel source) {
            return new EvoDaftarTransaksi(source);
        }

        @Override
        public EvoDaftarTransaksi[] newArray(int size) {
            return new EvoDaftarTransaksi[size];
        }
    };
}
