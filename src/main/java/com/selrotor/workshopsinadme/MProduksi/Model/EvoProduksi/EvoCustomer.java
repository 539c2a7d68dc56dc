/*
 * Holds a customer's id, name and phone number as Gson reads them from the customer object,
 * parcelled as three strings; EvoDaftarTransaksi nests it through writeParcelable.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.EvoProduksi;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EvoCustomer implements Parcelable {
    @SerializedName("idcustomer")
    String idCustomer;

    @SerializedName("nama_customer")
    String namaCustomer;

    @SerializedName("telp")
    String telp;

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

    /**
     * Writes the three strings in the order the Parcel constructor reads them. A null field is
     * written as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idCustomer);
        dest.writeString(this.namaCustomer);
        dest.writeString(this.telp);
    }

    public EvoCustomer() {
    }

    protected EvoCustomer(Parcel in) {
        this.idCustomer = in.readString();
        this.namaCustomer = in.readString();
        this.telp = in.readString();
    }

    /**
     * readParcelable and createTypedArrayList use this to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EvoCustomer> CREATOR = new Parcelable.Creator<EvoCustomer>() {
        @Override
        public EvoCustomer createFromParcel(Parcel source) {
            return new EvoCustomer(source);
        }

        @Override
        public EvoCustomer[] newArray(int size) {
            return new EvoCustomer[size];
        }
    };
}
