/*
 * Carries one payment record for a transaction. Gson maps the snake_case JSON keys onto the fields
 * through @SerializedName, and the Parcelable code lets the record travel in a Bundle or Intent.
 * The amounts are plain doubles and the class does no arithmetic of its own, so any relation
 * between tagihan, nominal, sisa and kembalian is up to whoever sets them. Gson can build it
 * through the public no-argument constructor, which leaves numbers at 0 and strings null until
 * they are set.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.EvoProduksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvoBayar implements Parcelable {
    /**
     * The id is a long, unlike the String ids for outlet, employee and customer below, so it is
     * parcelled with writeLong while those use writeString.
     */
    @SerializedName("id")
    long id;

    @SerializedName("idtransaksi")
    String idTransaksi;

    @SerializedName("idoutlet")
    String idOutlet;

    @SerializedName("idkaryawan")
    String idKaryawan;

    @SerializedName("idcustomer")
    String idCustomer;

    @SerializedName("tagihan")
    double tagihan;

    @SerializedName("nominal")
    double nominal;

    @SerializedName("sisa")
    double sisa;

    @SerializedName("kembalian")
    double kembalian;

    @SerializedName("diskon")
    double diskon;

    @SerializedName("pajak")
    double pajak;

    /**
     * Kept as a raw long with no unit conversion; it is written and read with writeLong and
     * readLong.
     */
    @SerializedName("waktu")
    long waktu;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public double getTagihan() {
        return tagihan;
    }

    public void setTagihan(double tagihan) {
        this.tagihan = tagihan;
    }

    public double getNominal() {
        return nominal;
    }

    public void setNominal(double nominal) {
        this.nominal = nominal;
    }

    public double getSisa() {
        return sisa;
    }

    public void setSisa(double sisa) {
        this.sisa = sisa;
    }

    public double getKembalian() {
        return kembalian;
    }

    public void setKembalian(double kembalian) {
        this.kembalian = kembalian;
    }

    public double getDiskon() {
        return diskon;
    }

    public void setDiskon(double diskon) {
        this.diskon = diskon;
    }

    public double getPajak() {
        return pajak;
    }

    public void setPajak(double pajak) {
        this.pajak = pajak;
    }

    public long getWaktu() {
        return waktu;
    }

    public void setWaktu(long waktu) {
        this.waktu = waktu;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This field order is the Parcel layout. The Parcel constructor reads the same twelve values
     * in the same order, so a new field must be added at the same position in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.idTransaksi);
        dest.writeString(this.idOutlet);
        dest.writeString(this.idKaryawan);
        dest.writeString(this.idCustomer);
        dest.writeDouble(this.tagihan);
        dest.writeDouble(this.nominal);
        dest.writeDouble(this.sisa);
        dest.writeDouble(this.kembalian);
        dest.writeDouble(this.diskon);
        dest.writeDouble(this.pajak);
        dest.writeLong(this.waktu);
    }

    public EvoBayar() {
    }

    /**
     * Mirrors writeToParcel; a null string written there comes back as null here.
     */
    protected EvoBayar(Parcel in) {
        this.id = in.readLong();
        this.idTransaksi = in.readString();
        this.idOutlet = in.readString();
        this.idKaryawan = in.readString();
        this.idCustomer = in.readString();
        this.tagihan = in.readDouble();
        this.nominal = in.readDouble();
        this.sisa = in.readDouble();
        this.kembalian = in.readDouble();
        this.diskon = in.readDouble();
        this.pajak = in.readDouble();
        this.waktu = in.readLong();
    }

    public static final Parcelable.Creator<EvoBayar> CREATOR = new Parcelable.Creator<EvoBayar>() {
        @Override
        public EvoBayar createFromParcel(Parcel source) {
            return new EvoBayar(source);
        }

        @Override
        public EvoBayar[] newArray(int size) {
            return new EvoBayar[size];
        }
    };
}
