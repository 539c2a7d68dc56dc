/*
 * Holds one item as a row of the "item" table through OrmLite, as an object filled from JSON by
 * Gson, and as a Parcelable passed between Android components. Rows are keyed by composite_key,
 * and no constructor fills it, so setComposite must be called after idItem, idOutlet and idOwner
 * are set. The getDBTabel overloads copy the item's id and name into a new DBItem for a given
 * transaction and service. writeToParcel and the Parcel constructor must list the same fields in
 * the same order.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Kelas helper untuk mewakili sebuah item
 */
@DatabaseTable(tableName = "item")
public class Item implements Parcelable {
    /**Kolom id item: "iditem"*/
    @SerializedName(value = "item_iditem", alternate = "iditem")
    @DatabaseField(columnName = "iditem")
    String idItem;

    /**Kolom opsional nama item: "nama"*/
    @SerializedName("nama")
    @DatabaseField(columnName = "nama")
    String namaItem;

    /**
     * Has a Gson name but no DatabaseField, so it is read from JSON and carried in the parcel but
     * never stored in the table.
     */
    @SerializedName("flag")
    public int flag;

    @DatabaseField(columnName = "idowner")
    @SerializedName("idowner")
    public String idOwner;

    @DatabaseField(columnName = "idoutlet")
    @SerializedName("idoutlet")
    public String idOutlet;

    @DatabaseField(columnName = "hapus_item")
    @SerializedName("hapus_item")
    public int hapusItem;

    @DatabaseField(columnName = "hapus_item_outlet")
    @SerializedName("hapus_item_outlet")
    public int hapusItemOutlet;

    @DatabaseField(columnName = "changed_at")
    @SerializedName("changed_at")
    public String changedAt;

    @DatabaseField(columnName = "changed_at_long")
    @SerializedName("changed_at_long")
    public long changedAtLong;

    /**
     * Stored under column "lastupdate" but read from the JSON key "waktu", so the two names
     * differ.
     */
    @DatabaseField(columnName = "lastupdate")
    @SerializedName("waktu")
    public long lastUpdate;

    /**
     * Primary key of the table. It has no SerializedName, so the JSON keys used by the other
     * fields never fill it, and it stays null until setComposite runs.
     */
    @DatabaseField(columnName = "composite_key", id = true)
    public String composite;

    /**
     * Constructor untuk objek item
     * @param idItem id item
     * @param namaItem nama item (opsional)
     */
    public Item(String idItem, String namaItem) {
        // Sets only id and name, leaving owner, outlet and composite null.
        this.idItem = idItem;
        this.namaItem = namaItem;
    }

    /**
     * Constructor OrmLite ...
     */
    public Item() {}

    /**
     * Untuk menmbuat composite key yang akan digunakan untuk mengidentifikasi objek item
     */
    public void setComposite() {
        // For example, idItem "A1", idOutlet "O2" and idOwner "W3" give "A1:O2:W3". A null part
        // becomes the text "null", as in "A1:null:W3", so set all three ids first.
        this.composite = idItem + ":" + idOutlet + ":" + idOwner;
    }

    /**
     * Getter time stamp record terakhir disimpan berupa <code>long</code>
     * @return time stamp
     */
    public long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Setter time stamp
     * @param lastUpdate nilai time stamp
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /**
     * Getter untuk id item
     * @return id item <code>String</code>
     */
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

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    /**
     * Returns a new, unsaved DBItem with quantity 1 that links this item to the given transaction
     * and service ids.
     */
    public DBItem getDBTabel(String idTransaksi, String idLayanan) {
        DBItem dbItem = new DBItem();
        dbItem.setJumlah(1f);
        dbItem.setIdItem(idItem);
        dbItem.setNama(namaItem);
        dbItem.setIdTransaksi(idTransaksi);
        dbItem.setIdLayanan(idLayanan);
        return dbItem;
    }

    /**
     * Same as the two-argument overload, and also sets the DBItem's own id and its detailId.
     */
    public DBItem getDBTabel(String idTransaksi, String idLayanan, String detailId, String id) {
        DBItem dbItem = new DBItem();
        dbItem.setJumlah(1f);
        dbItem.setIdItem(idItem);
        dbItem.setNama(namaItem);
        dbItem.setIdTransaksi(idTransaksi);
        dbItem.setIdLayanan(idLayanan);
        dbItem.setId(id);
        dbItem.setDetailId(detailId);
        return dbItem;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public int getHapusItem() {
        return hapusItem;
    }

    public void setHapusItem(int hapusItem) {
        this.hapusItem = hapusItem;
    }

    public int getHapusItemOutlet() {
        return hapusItemOutlet;
    }

    public void setHapusItemOutlet(int hapusItemOutlet) {
        this.hapusItemOutlet = hapusItemOutlet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order: composite, idItem, namaItem, lastUpdate, flag, owner, outlet, the two
        // delete flags, changedAt, changedAtLong. The Parcel constructor must read them in this
        // same order.
        dest.writeString(this.composite);
        dest.writeString(this.idItem);
        dest.writeString(this.namaItem);
        dest.writeLong(this.lastUpdate);
        dest.writeInt(this.flag);
        dest.writeString(this.idOwner);
        dest.writeString(this.idOutlet);
        dest.writeInt(this.hapusItem);
        dest.writeInt(this.hapusItemOutlet);
        dest.writeString(this.changedAt);
        dest.writeLong(this.changedAtLong);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. If the two lists are
     * out of step, every later field is read as the wrong value.
     */
    protected Item(Parcel in) {
        this.composite = in.readString();
        this.idItem = in.readString();
        this.namaItem = in.readString();
        this.lastUpdate = in.readLong();
        this.flag = in.readInt();
        this.idOwner = in.readString();
        this.idOutlet = in.readString();
        this.hapusItem = in.readInt();
        this.hapusItemOutlet = in.readInt();
        this.changedAt = in.readString();
        this.changedAtLong = in.readLong();
    }

    /**
     * Android's Parcelable contract requires this static CREATOR to rebuild Item objects and
     * arrays from a Parcel.
     */
    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel source) {
            return new Item(source);
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
