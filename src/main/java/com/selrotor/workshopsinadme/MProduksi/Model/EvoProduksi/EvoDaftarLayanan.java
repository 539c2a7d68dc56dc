/*
 * Groups a service line's fields (jumlah, harga, subTotal and the satuan id and name) with the
 * list of EvoDaftarItem entries under it. Gson fills it from the layanan array, including the
 * nested item list. isItemValid reduces the nested items to a single true or false, and
 * EvoDaftarTransaksi.isTransaksiValid calls it for each line. The nested list is parcelled after
 * the scalar fields and rebuilt through EvoDaftarItem.CREATOR.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.EvoProduksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EvoDaftarLayanan implements Parcelable {
    @SerializedName("id")
    String id;

    @SerializedName("idtransaksi")
    String idTransaksi;

    @SerializedName("idlayanan")
    String idLayanan;

    @SerializedName("nama_layanan")
    String namaLayanan;

    @SerializedName("jumlah")
    double jumlah;

    @SerializedName("harga")
    double harga;

    /**
     * Taken from the subtotal key as it is. No method here derives it from jumlah and harga, so a
     * jumlah of 2 and a harga of 5000 can sit beside whatever subTotal the JSON sent.
     */
    @SerializedName("subtotal")
    double subTotal;

    @SerializedName("idsatuan")
    int idSatuan;

    @SerializedName("nama_satuan")
    String namaSatuan;

    /**
     * Stays null if the JSON has no item key. In that case isItemValid throws, while
     * writeTypedList writes a null marker and the Parcel constructor restores null.
     */
    @SerializedName("item")
    List<EvoDaftarItem> item;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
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

    public double getJumlah() {
        return jumlah;
    }

    public void setJumlah(double jumlah) {
        this.jumlah = jumlah;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }

    public double getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(double subTotal) {
        this.subTotal = subTotal;
    }

    public int getIdSatuan() {
        return idSatuan;
    }

    public void setIdSatuan(int idSatuan) {
        this.idSatuan = idSatuan;
    }

    public List<EvoDaftarItem> getItem() {
        return item;
    }

    public void setItem(List<EvoDaftarItem> item) {
        this.item = item;
    }

    public String getNamaSatuan() {
        return namaSatuan;
    }

    public void setNamaSatuan(String namaSatuan) {
        this.namaSatuan = namaSatuan;
    }

    /**
     * True only when every item's getSelisihValidasi() is exactly 0. The doubles are compared with no
     * tolerance, so 0.0000001 counts as a mismatch. An empty list gives true, and item must not be
     * null.
     */
    public boolean isItemValid(){
        for(int i=0;i<item.size();i++){
            if(item.get(i).getSelisihValidasi()!=0){
                return false;
            }
        }
        return true;
    }

    /**
     * Field order must match the Parcel constructor. The item list goes last and is written
     * through each EvoDaftarItem's own writeToParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.idTransaksi);
        dest.writeString(this.idLayanan);
        dest.writeString(this.namaLayanan);
        dest.writeDouble(this.jumlah);
        dest.writeDouble(this.harga);
        dest.writeDouble(this.subTotal);
        dest.writeInt(this.idSatuan);
        dest.writeString(this.namaSatuan);
        dest.writeTypedList(this.item);
    }

    public EvoDaftarLayanan() {
    }

    protected EvoDaftarLayanan(Parcel in) {
        this.id = in.readString();
        this.idTransaksi = in.readString();
        this.idLayanan = in.readString();
        this.namaLayanan = in.readString();
        this.jumlah = in.readDouble();
        this.harga = in.readDouble();
        this.subTotal = in.readDouble();
        this.idSatuan = in.readInt();
        this.namaSatuan = in.readString();
        // Rebuilds each item with EvoDaftarItem.CREATOR into a new ArrayList, not the list object
        // that was written.
        this.item = in.createTypedArrayList(EvoDaftarItem.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EvoDaftarLayanan> CREATOR = new Parcelable.Creator<EvoDaftarLayanan>() {
        @Override
        public EvoDaftarLayanan createFromParcel(Parcel source) {
            return new EvoDaftarLayanan(source);
        }

        @Override
        public EvoDaftarLayanan[] newArray(int size) {
            return new EvoDaftarLayanan[size];
        }
    };
}
