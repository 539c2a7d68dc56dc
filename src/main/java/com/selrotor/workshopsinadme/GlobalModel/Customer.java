/*
 * Customer record mapped to the ORMLite table customer, to Gson JSON and to Android Parcels, with
 * a list of addresses. The address list has no column, so a database load leaves it empty; parcels
 * carry it as a Gson JSON string. getJson builds a payload that adds an owner id and nests each
 * address's own getJson output. compare matches customers by name and phone, ignoring ids.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "customer")
public class Customer implements Parcelable {

    @SerializedName("idcustomer")
    @DatabaseField(id = true,columnName = "idcustomer")
    public String idCustomer;

    @SerializedName("nama")
    @DatabaseField(columnName = "nama")
    public String nama;

    @SerializedName("telp")
    @DatabaseField(columnName = "telp")
    public String telp;

    @SerializedName("waktu")
    @DatabaseField(columnName = "lastupdate")
    public long lastUpdate;

    /**
     * flag and emptyPhone have no DatabaseField, so they come only from JSON or parcels and read 0
     * after a database load.
     */
    @SerializedName("flag")
    public int flag;

    @SerializedName("empty_phone")
    public int emptyPhone;

    /**
     * With no SerializedName, Gson uses the field name alamat. The list starts empty, so getJson
     * can loop over it right after construction.
     */
    List<Alamat> alamat = new ArrayList<>();

    public Customer() {
    }

    public Customer(String idCustomer, String nama, String telp) {
        this.idCustomer = idCustomer;
        this.nama = nama;
        this.telp = telp;
    }

    public List<Alamat> getAlamat() {
        return alamat;
    }

    public void setAlamat(List<Alamat> alamat) {
        this.alamat = alamat;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getTelp() {
        return telp;
    }

    public void setTelp(String telp) {
        this.telp = telp;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * This object's name and phone must be non-null. If the argument's values are null, equals
     * simply returns false.
     */
    public boolean compare(Customer customer)
    {
        return (this.nama.equals(customer.getNama()) && this.telp.equals(customer.getTelp()));
    }

    public JSONObject getJson(String ownerId)
    {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("idowner", ownerId);
            jsonObject.put("idcustomer", idCustomer);
            jsonObject.put("nama", nama);
            jsonObject.put("telp", telp);
            // An empty address list yields an empty alamat array rather than a missing key.
            for (int i = 0; i < alamat.size(); i++)
            {
                jsonArray.put(alamat.get(i).getJson());
            }
            jsonObject.put("alamat", jsonArray);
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
        dest.writeString(this.idCustomer);
        dest.writeString(this.nama);
        dest.writeString(this.telp);
        dest.writeLong(this.lastUpdate);
        dest.writeInt(this.flag);
        dest.writeInt(this.emptyPhone);
        // The whole list is written as one JSON string using the Alamat SerializedName keys, so
        // all six address fields survive. Each Alamat is rebuilt by Gson rather than by its Parcel
        // constructor.
        dest.writeString(new Gson().toJson(this.alamat));
    }

    protected Customer(Parcel in) {
        this.idCustomer = in.readString();
        this.nama = in.readString();
        this.telp = in.readString();
        this.lastUpdate = in.readLong();
        this.flag = in.readInt();
        this.emptyPhone = in.readInt();
        // The read order mirrors writeToParcel. A null list was written as JSON null and comes
        // back as null, not as an empty list.
        this.alamat = new Gson().fromJson(in.readString(), new TypeToken<List<Alamat>>(){}.getType());
    }

    @Override
    public String toString() {
        return nama;
    }

    public static final Parcelable.Creator<Customer> CREATOR = new Parcelable.Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel source) {
            return new Customer(source);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };


}
