/*
 * Describes one item inside a service line of a transaction. The expected count in jumlah comes
 * from JSON, and a separate itemValidasi count is set through its setter. getSelisihValidasi
 * compares the two, and EvoDaftarLayanan.isItemValid builds on that result to decide whether a
 * whole service line matches. Apart from that comparison the class is a plain Gson and Parcelable
 * carrier of string ids and names.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.EvoProduksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvoDaftarItem implements Parcelable {
    @SerializedName("id")
    String id;

    @SerializedName("iddetlayanan")
    String idDetLayanan;

    @SerializedName("idtransaksi")
    String idTransaksi;

    @SerializedName("idlayanan")
    String idLayanan;

    @SerializedName("iditem")
    String idItem;

    @SerializedName("nama_item")
    String namaItem;

    /**
     * A double, so fractional counts are allowed. getSelisihValidasi subtracts with no rounding:
     * 2.5 validated against 2.5 gives exactly 0, but values that differ only by floating-point
     * error do not.
     */
    @SerializedName("jumlah")
    double jumlah;

    double itemValidasi;

    public double getItemValidasi() {
        return itemValidasi;
    }

    public void setItemValidasi(double itemValidasi) {
        this.itemValidasi = itemValidasi;
    }

    /**
     * Returns the remaining difference. For example, jumlah 5 and
     * itemValidasi 3 give 2. A result of 0 means the two counts match, and a negative result means
     * more was validated than jumlah.
     */
    public double getSelisihValidasi(){
        return jumlah-itemValidasi;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdDetLayanan() {
        return idDetLayanan;
    }

    public void setIdDetLayanan(String idDetLayanan) {
        this.idDetLayanan = idDetLayanan;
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

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getNamaItem() {
        return namaItem;
    }

    public void setNamaItem(String namaItem) {
        this.namaItem = namaItem;
    }

    public double getJumlah() {
        return jumlah;
    }

    public void setJumlah(double jumlah) {
        this.jumlah = jumlah;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these seven values back in this order, so both methods must
     * change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.idDetLayanan);
        dest.writeString(this.idTransaksi);
        dest.writeString(this.idLayanan);
        dest.writeString(this.idItem);
        dest.writeString(this.namaItem);
        dest.writeDouble(this.jumlah);
    }

    public EvoDaftarItem() {
    }

    protected EvoDaftarItem(Parcel in) {
        this.id = in.readString();
        this.idDetLayanan = in.readString();
        this.idTransaksi = in.readString();
        this.idLayanan = in.readString();
        this.idItem = in.readString();
        this.namaItem = in.readString();
        this.jumlah = in.readDouble();
    }

    public static final Parcelable.Creator<EvoDaftarItem> CREATOR = new Parcelable.Creator<EvoDaftarItem>() {
        @Override
        public EvoDaftarItem createFromParcel(Parcel source) {
            return new EvoDaftarItem(source);
        }

        @Override
        public EvoDaftarItem[] newArray(int size) {
            return new EvoDaftarItem[size];
        }
    };
}
