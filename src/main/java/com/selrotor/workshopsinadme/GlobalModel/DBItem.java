/*
 * Holds one item entry under a detail record. ORMLite maps its @DatabaseField fields to the
 * temp_item table, Gson fills it from JSON by the SerializedName keys, and Parcelable carries it
 * between components, including inside DBDetail's item list. getJson produces the outgoing form
 * with its own key names, and toString gives the label that DBDetail.getItemArray lists.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "temp_item")
public class DBItem implements Parcelable {
    /**
     * Unlike DBDetail's id, this column is not marked id = true; the string ids start empty rather
     * than null, while nama has no default and no column.
     */
    @SerializedName("id") @DatabaseField(columnName = "id") String id = "";
    @SerializedName("iddetlayanan") @DatabaseField(columnName = "detailid") String detailId = "";
    @SerializedName("nama_item") String nama;
    @SerializedName("item_iditem") @DatabaseField(columnName = "iditem") String idItem = "";
    @SerializedName("layanan_idlayanan") @DatabaseField(columnName = "idlayanan") String idLayanan = "";
    @SerializedName("transaksi_idtransaksi") @DatabaseField(columnName = "idTransaksi") String idTransaksi = "";
    /**
     * This is the amount DBDetail.fgetTotalItem adds up for its detail.
     */
    @SerializedName("jumlah_item") @DatabaseField(columnName = "jumlah") double jumlah;
    @DatabaseField(columnName = "synced") int synced;
    @SerializedName("item") Item item;
    /**
     * The nested Item and this flag are not columns; check is read by DBDetail.itemCheck, which
     * needs every item checked.
     */
    boolean check;

    public Item getItem() {
        return item;
    }

    public void setItem(Item item) {
        this.item = item;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
    /**
     * Sends the ids and jumlah under keys that partly differ from the parsing keys, for example
     * idtransaksi in place of transaksi_idtransaksi; nama, synced, item and check are left out. A
     * NaN or infinite jumlah makes put throw, and the object is returned without jumlah.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("iddetlayanan", detailId);
            json.put("idtransaksi", idTransaksi);
            json.put("iditem", idItem);
            json.put("idlayanan", idLayanan);
            json.put("jumlah", jumlah);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public DBItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIdItem() {
        return idItem;
    }

    public void setIdItem(String idItem) {
        this.idItem = idItem;
    }

    public String getIdLayanan() {
        return idLayanan;
    }

    public void setIdLayanan(String idLayanan) {
        this.idLayanan = idLayanan;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public double getJumlah() {
        return jumlah;
    }

    public void setJumlah(double jumlah) {
        this.jumlah = jumlah;
    }

    public int getSynced() {
        return synced;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }
    /**
     * With nama X and jumlah 2 this gives "X (2.0)"; a null nama prints as the word null.
     */
    @Override
    public String toString(){
        return nama+" ("+jumlah+")";
    }

    /**
     * Field order here must equal the write order in writeToParcel, since Parcel values carry no
     * names.
     */
    protected DBItem(Parcel in) {
        nama = in.readString();
        id = in.readString();
        detailId = in.readString();
        idItem = in.readString();
        idLayanan = in.readString();
        idTransaksi = in.readString();
        jumlah = in.readDouble();
        synced = in.readInt();
        item = in.readParcelable(Item.class.getClassLoader());
        check = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nama);
        dest.writeString(id);
        dest.writeString(detailId);
        dest.writeString(idItem);
        dest.writeString(idLayanan);
        dest.writeString(idTransaksi);
        dest.writeDouble(jumlah);
        dest.writeInt(synced);
        dest.writeParcelable(item, flags);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    /**
     * DBDetail's createTypedArrayList calls this CREATOR to rebuild its item list.
     */
    public static final Creator<DBItem> CREATOR = new Creator<DBItem>() {
        @Override
        public DBItem createFromParcel(Parcel in) {
            return new DBItem(in);
        }

        @Override
        public DBItem[] newArray(int size) {
            return new DBItem[size];
        }
    };
}
