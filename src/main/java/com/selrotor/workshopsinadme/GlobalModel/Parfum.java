/*
 * Holds one Parfum record that maps to the "parfum" table through ORMLite, to JSON through Gson,
 * and between Android components as a Parcelable. Besides id and name, it carries the owner,
 * hapus, a change time as both text and a long, and lastUpdate, which Gson fills from the JSON key
 * waktu. flag goes through JSON and parcels but has no table column.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "parfum")
public class Parfum implements Parcelable {
    /**
     * Primary key; an unset id stays 0, as for any int field.
     */
    @DatabaseField(id = true, columnName = "idparfum")
    @SerializedName("idparfum")
    int idParfum;
    @DatabaseField(columnName = "nama_parfum")
    @SerializedName("nama_parfum")
    String nama;
    /**
     * The JSON key waktu maps to the column lastupdate, a different name on each side.
     */
    @SerializedName("waktu")
    @DatabaseField(columnName = "lastupdate")
    public long lastUpdate;
    @SerializedName("idowner")
    @DatabaseField(columnName = "idowner")
    public String idOwner;
    @SerializedName("hapus")
    @DatabaseField(columnName = "hapus")
    public int hapus;
    @SerializedName("changed_at")
    @DatabaseField(columnName = "changed_at")
    public String changedAt;
    @SerializedName("changed_at_long")
    @DatabaseField(columnName = "changed_at_long")
    public long changedAtLong;
    @SerializedName("flag")
    public int flag;

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public int getHapus() {
        return hapus;
    }

    public void setHapus(int hapus) {
        this.hapus = hapus;
    }

    public String getChangedAt() {
        return changedAt;
    }

    public void setChangedAt(String changedAt) {
        this.changedAt = changedAt;
    }

    public long getChangedAtLong() {
        return changedAtLong;
    }

    public void setChangedAtLong(long changedAtLong) {
        this.changedAtLong = changedAtLong;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects from table rows.
     */
    public Parfum() {

    }

    public int getIdParfum() {
        return idParfum;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setIdParfum(int idParfum) {
        this.idParfum = idParfum;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    @Override
    public String toString() {
        // The name alone is the text form; it is null when no name was set.
        return nama;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All eight fields are written, flag included. The order must match the reads in
        // Parfum(Parcel), because a parcel has no field names.
        dest.writeInt(this.idParfum);
        dest.writeString(this.nama);
        dest.writeLong(this.lastUpdate);
        dest.writeString(this.idOwner);
        dest.writeInt(this.hapus);
        dest.writeString(this.changedAt);
        dest.writeLong(this.changedAtLong);
        dest.writeInt(this.flag);
    }

    protected Parfum(Parcel in) {
        this.idParfum = in.readInt();
        this.nama = in.readString();
        this.lastUpdate = in.readLong();
        this.idOwner = in.readString();
        this.hapus = in.readInt();
        this.changedAt = in.readString();
        this.changedAtLong = in.readLong();
        this.flag = in.readInt();
    }

    public static final Parcelable.Creator<Parfum> CREATOR = new Parcelable.Creator<Parfum>() {
        @Override
        public Parfum createFromParcel(Parcel source) {
            return new Parfum(source);
        }

        @Override
        public Parfum[] newArray(int size) {
            return new Parfum[size];
        }
    };
}
