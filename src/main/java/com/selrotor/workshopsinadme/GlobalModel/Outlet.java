/*
 * Holds one outlet record that maps to the "outlet" table through ORMLite, to JSON through Gson,
 * and between Android components as a Parcelable. A whole list of outlets is also kept as one raw
 * JSON string in Conf under KEY_OUTLET. writeListOutlet stores that string, and readListOutlet
 * parses it back into Outlet objects. The parcel form carries six fields, while ownerIdowner
 * travels only through JSON.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selrotor.workshopsinadme.Conf;

import java.util.ArrayList;

@DatabaseTable(tableName = "outlet")
public class Outlet implements Parcelable {
    /**
     * Primary key of the table; the JSON key and the column name are both idoutlet.
     */
    @SerializedName("idoutlet")
    @DatabaseField(id = true, columnName = "idoutlet")
    String idOutlet;
    /**
     * The JSON key is nama but the column is nama_outlet, so each side is renamed through its own
     * annotation.
     */
    @SerializedName("nama")
    @DatabaseField(columnName = "nama_outlet")
    String namaOutlet;
    @SerializedName("idworkshop")
    @DatabaseField(columnName = "idworkshop")
    String idWorkshop;
    @SerializedName("kota")
    @DatabaseField(columnName = "kota")
    String kota;
    @SerializedName("telp")
    @DatabaseField(columnName = "telp")
    String telp;
    @SerializedName("alamat")
    @DatabaseField(columnName = "alamat")
    String alamat;
    @SerializedName("owner_idowner")
    public String ownerIdowner;

    /**
     * ORMLite needs a no-argument constructor to build objects from table rows.
     */
    public Outlet() {

    }

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    public String getKota() {
        return kota;
    }

    public void setKota(String kota) {
        this.kota = kota;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public String getNamaOutlet() {
        return namaOutlet;
    }

    public void setNamaOutlet(String namaOutlet) {
        this.namaOutlet = namaOutlet;
    }

    /**
     * The string is stored as given, with no parse check; readListOutlet later expects a JSON
     * array of outlet objects.
     */
    public static void writeListOutlet(Context ctx, String json) {
        new Conf(ctx).put(KEY_OUTLET, json).commit();
    }

    public static ArrayList<Outlet> readListOutlet(Context ctx) {
        String jsonListOutlet = new Conf(ctx).getString(Outlet.KEY_OUTLET);
        if (jsonListOutlet != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken keeps the ArrayList<Outlet> element type, so Gson builds
            // Outlet objects rather than generic maps.
            return gson.fromJson(jsonListOutlet, new TypeToken<ArrayList<Outlet>>() {
            }.getType());
        } else {
            // When nothing is stored, callers get a new empty list rather than null.
            return new ArrayList<>();
        }
    }

    public static final String KEY_OUTLET = "daftar_outlet";

    /**
     * Sets only the id and the name; the other fields stay null.
     */
    public Outlet(String idOutlet, String namaOutlet) {
        this.idOutlet = idOutlet;
        this.namaOutlet = namaOutlet;
    }

    @Override
    public String toString() {
        return namaOutlet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in Outlet(Parcel). ownerIdowner is not
        // written, so it is null after a parcel round trip.
        dest.writeString(this.idOutlet);
        dest.writeString(this.namaOutlet);
        dest.writeString(this.idWorkshop);
        dest.writeString(this.kota);
        dest.writeString(this.telp);
        dest.writeString(this.alamat);
    }

    protected Outlet(Parcel in) {
        this.idOutlet = in.readString();
        this.namaOutlet = in.readString();
        this.idWorkshop = in.readString();
        this.kota = in.readString();
        this.telp = in.readString();
        this.alamat = in.readString();
    }

    public static final Parcelable.Creator<Outlet> CREATOR = new Parcelable.Creator<Outlet>() {
        @Override
        public Outlet createFromParcel(Parcel source) {
            return new Outlet(source);
        }

        @Override
        public Outlet[] newArray(int size) {
            return new Outlet[size];
        }
    };
}
