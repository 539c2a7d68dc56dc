/*
 * Address record that maps three ways: to the ORMLite table alamat, to Gson JSON through its
 * SerializedName keys, and to an Android Parcel. getJson builds a smaller outgoing JSON holding
 * only the customer id, address id and location. flag travels in Gson JSON and in parcels but has
 * no table column.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "alamat")
public class Alamat implements Parcelable {

    @SerializedName("idalamat")
    @DatabaseField(id = true,columnName = "idalamat")
    public String idAlamat;

    @SerializedName("customer_idcustomer")
    @DatabaseField(columnName = "idcustomer")
    public String idCustomer;

    @SerializedName("lokasi")
    @DatabaseField(columnName = "lokasi")
    public String lokasi;

    @SerializedName("tetap")
    @DatabaseField(columnName = "tetap")
    public int tetap;

    /**
     * Gson reads this value from the key waktu, while the table column is named lastupdate.
     */
    @SerializedName("waktu")
    @DatabaseField(columnName = "lastupdate")
    public long lastUpdate;

    /**
     * With no DatabaseField, flag is never stored in the alamat table and reads 0 after a query.
     */
    @SerializedName("flag")
    public int flag;

    public Alamat() {
    }

    /**
     * lastUpdate and flag stay 0 with this constructor.
     */
    public Alamat(String idAlamat, String idCustomer, String lokasi, int tetap) {
        this.idAlamat = idAlamat;
        this.idCustomer = idCustomer;
        this.lokasi = lokasi;
        this.tetap = tetap;
    }


    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getIdAlamat() {
        return idAlamat;
    }

    public void setIdAlamat(String idAlamat) {
        this.idAlamat = idAlamat;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public String getLokasi() {
        return lokasi;
    }

    public void setLokasi(String lokasi) {
        this.lokasi = lokasi;
    }

    public int getTetap() {
        return tetap;
    }

    public void setTetap(int tetap) {
        this.tetap = tetap;
    }

    /**
     * Returns only the location text, or null when lokasi is null.
     */
    @Override
    public String toString() {
        return lokasi;
    }

    public JSONObject getJson()
    {
        JSONObject jsonObject = new JSONObject();
        // These keys differ from the Gson names. The customer id goes out as idcustomer rather
        // than customer_idcustomer, and tetap, lastUpdate and flag are left out.
        try {
            jsonObject.put("idcustomer", idCustomer);
            jsonObject.put("idalamat", idAlamat);
            jsonObject.put("lokasi", lokasi);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel carries no names, so this order must match the Parcel constructor exactly:
        // three strings, then an int, a long and an int.
        dest.writeString(this.idAlamat);
        dest.writeString(this.idCustomer);
        dest.writeString(this.lokasi);
        dest.writeInt(this.tetap);
        dest.writeLong(this.lastUpdate);
        dest.writeInt(this.flag);
    }

    protected Alamat(Parcel in) {
        this.idAlamat = in.readString();
        this.idCustomer = in.readString();
        this.lokasi = in.readString();
        this.tetap = in.readInt();
        this.lastUpdate = in.readLong();
        this.flag = in.readInt();
    }

    public static final Parcelable.Creator<Alamat> CREATOR = new Parcelable.Creator<Alamat>() {
        @Override
        public Alamat createFromParcel(Parcel source) {
            return new Alamat(source);
        }

        @Override
        public Alamat[] newArray(int size) {
            return new Alamat[size];
        }
    };
}
