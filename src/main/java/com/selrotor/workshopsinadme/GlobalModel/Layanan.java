/*
 * Holds one service with its price, unit, duration and minimum orders, as a row of the "layanan"
 * table, as an object read from JSON, and as a Parcelable that also carries its nested Satuan and
 * Deposit. Rows are keyed by composite_key, built by setComposite() from the service, outlet and
 * owner ids. getForDBCheck returns those same three ids as a column-to-value map. getDBTableReg
 * and getDBTableDepo turn the service into a new DBDetail for a transaction. The two differ only
 * in which minimum order becomes the starting purchase quantity.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;

/**
 * Kelas helper untuk mewakili sebuah objek layanan (barang)
 */
@DatabaseTable(tableName = "layanan")
public class Layanan implements Parcelable {
    /**
     * Primary key. No JSON key fills it, so set it with setComposite() or setComposite(String)
     * before saving.
     */
    @DatabaseField(columnName = "composite_key", id = true)
    public String composite;

    /**Kolom id layanan: "idlayanan"*/
    @DatabaseField(columnName = "idlayanan")
    @SerializedName("idlayanan")
    public String idLayanan;

    /**Kolom nama layanan: "nama_layanan"*/
    @DatabaseField(columnName = "nama_layanan")
    @SerializedName("nama_layanan")
    public String nama;

    /**Kolom harga layanan: "harga"*/
    @DatabaseField(columnName = "harga")
    @SerializedName("harga")
    public double harga;

    /**
     * Unit name, stored and parcelled, and copied into every DBDetail that this class builds.
     */
    @DatabaseField(columnName = "nama_satuan")
    @SerializedName("nama_satuan")
    String namaSatuan;

    /**Kolom satuan layanan: "idsatuan"*/
    @DatabaseField(columnName = "idsatuan")
    @SerializedName("idsatuan")
    public int idSatuan;

    /**Kolom berapa unit / jumlah layanan: "jumlah"*/
    @DatabaseField(columnName = "jumlah")
    @SerializedName("jumlah")
    public double jumlah;

    /**Kolom durasi pekerjaan: "durasi"*/
    @DatabaseField(columnName = "durasi")
    @SerializedName(value = "durasi_penyelesaian", alternate = "durasi")
    public long durasi;

    /**
     * Minimum order for a regular transaction. getDBTableReg uses it as the starting purchase
     * quantity.
     */
    @DatabaseField(columnName = "min_order_reg")
    @SerializedName(value = "min_order_reg")
    double minOrderReg;

    /**
     * Minimum order for a deposit transaction. getDBTableDepo uses it as the starting purchase
     * quantity.
     */
    @DatabaseField(columnName = "min_order_depo")
    @SerializedName("min_order_depo")
    double minOrderDepo;

    /**
     * Column "lastupdate" is filled from the JSON key "waktu".
     */
    @DatabaseField(columnName = "lastupdate")
    @SerializedName("waktu")
    public long lastUpdate;

    /**
     * JSON-only marker. It is not a table column, but it is carried in the parcel.
     */
    @SerializedName("flag")
    public int flag;

    @DatabaseField(columnName = "idowner")
    @SerializedName("idowner")
    public String idOwner;

    @DatabaseField(columnName = "idoutlet")
    @SerializedName("idoutlet")
    public String idOutlet;

    /**
     * This and hapusHarga are ints stored in their own columns and reached through getters and
     * setters.
     */
    @DatabaseField(columnName = "hapus_layanan")
    @SerializedName("hapus_layanan")
    int hapusLayanan;

    @DatabaseField(columnName = "hapus_harga")
    @SerializedName("hapus_harga")
    int hapusHarga;

    @DatabaseField(columnName = "changed_at")
    @SerializedName("changed_at")
    String changedAt;

    @DatabaseField(columnName = "changed_at_long")
    @SerializedName("changed_at_long")
    long changedAtLong;

    /**
     * Satuan and deposit are nested objects read from JSON only. They are not table columns but
     * are parcelled with writeParcelable.
     */
    @SerializedName("satuan")
    Satuan satuan;

    @SerializedName("deposit")
    Deposit deposit;

    /**
     * Constructor default untuk ORMLite
     */
    public Layanan() {}

    public String getComposite() {
        return composite;
    }

    /**
     * Sets the key directly. The no-argument overload below builds it from the ids instead.
     */
    public void setComposite(String composite) {
        this.composite = composite;
    }

    public Satuan getSatuan() {
        return satuan;
    }

    public void setSatuan(Satuan satuan) {
        this.satuan = satuan;
    }

    public void setComposite() {
        // For example, idLayanan "L1", idOutlet "O2" and idOwner "W3" give "L1:O2:W3". A null id
        // becomes the text "null" in its place.
        composite = idLayanan + ":" + idOutlet + ":" + idOwner;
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

    public Deposit getDeposit() {
        return deposit;
    }

    public void setDeposit(Deposit deposit) {
        this.deposit = deposit;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public int getHapusLayanan() {
        return hapusLayanan;
    }

    public void setHapusLayanan(int hapusLayanan) {
        this.hapusLayanan = hapusLayanan;
    }

    public int getHapusHarga() {
        return hapusHarga;
    }

    public void setHapusHarga(int hapusHarga) {
        this.hapusHarga = hapusHarga;
    }

    public double getMinOrderReg() {
        return minOrderReg;
    }

    public void setMinOrderReg(double minOrderReg) {
        this.minOrderReg = minOrderReg;
    }

    public double getMinOrderDepo() {
        return minOrderDepo;
    }

    public void setMinOrderDepo(double minOrderDepo) {
        this.minOrderDepo = minOrderDepo;
    }

    public long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public String getIdLayanan() {
        return idLayanan;
    }

    public void setIdLayanan(String idLayanan) {
        this.idLayanan = idLayanan;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public double getHarga() {
        return harga;
    }

    public void setHarga(double harga) {
        this.harga = harga;
    }

    public int getIdSatuan() {
        return idSatuan;
    }

    public void setIdSatuan(int idSatuan) {
        this.idSatuan = idSatuan;
    }

    public double getJumlah() {
        return jumlah;
    }

    public void setJumlah(double jumlah) {
        this.jumlah = jumlah;
    }

    public long getDurasi() {
        return durasi;
    }

    public void setDurasi(long durasi) {
        this.durasi = durasi;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Keys are the column names of the three id fields. Composite is not included, so the map can
     * match rows whatever key they were stored under. Null ids are put in as null values.
     */
    public HashMap<String, Object> getForDBCheck() {
        HashMap<String, Object> whereMap = new HashMap<>();
        whereMap.put("idowner", idOwner);
        whereMap.put("idlayanan", idLayanan);
        whereMap.put("idoutlet", idOutlet);
        return whereMap;
    }

    /**
     * Kreasikan tabel transaksi berdasarkan objek layanan ini
     * @param idTransaksi id transaksi service layanan ini masuk ke dalam
     * @return objek untuk database
     */
    public DBDetail getDBTableReg(String idTransaksi) {
        // Each call returns a new, unsaved DBDetail.
        DBDetail tabel = new DBDetail();
        tabel.setIdTransaksi(idTransaksi);
        tabel.setIdLayanan(idLayanan);
        tabel.setDurasi(durasi);
        tabel.setNama(nama);
        tabel.setHarga(harga);
        tabel.setJumlahLayanan(jumlah);
        // The purchase quantity starts at the regular minimum. For example, minOrderReg 2.0 gives
        // jumlahBeli 2.0, while jumlah goes separately into jumlahLayanan.
        tabel.setJumlahBeli(minOrderReg);
        tabel.setSatuan(idSatuan);
        tabel.setNamaSatuan(namaSatuan);
        tabel.setMinReg(minOrderReg);
        tabel.setMinDepo(minOrderDepo);
        return tabel;
    }

    /**
     * Kreasikan tabel transaksi berdasarkan objek layanan ini
     * @param idTransaksi id transaksi service layanan ini masuk ke dalam
     * @return objek untuk database
     */
    public DBDetail getDBTableDepo(String idTransaksi) {
        DBDetail tabel = new DBDetail();
        tabel.setNamaSatuan(namaSatuan);
        tabel.setIdTransaksi(idTransaksi);
        tabel.setIdLayanan(idLayanan);
        tabel.setDurasi(durasi);
        tabel.setNama(nama);
        tabel.setHarga(harga);
        tabel.setJumlahLayanan(jumlah);
        // The only difference from getDBTableReg is this line, which starts the purchase quantity
        // at minOrderDepo. Both minimums are still copied below.
        tabel.setJumlahBeli(minOrderDepo);
        tabel.setSatuan(idSatuan);
        tabel.setMinReg(minOrderReg);
        tabel.setMinDepo(minOrderDepo);
        return tabel;
    }

    public String getNamaSatuan() {
        return namaSatuan;
    }

    public void setNamaSatuan(String namaSatuan) {
        this.namaSatuan = namaSatuan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Primitives and strings first, then the two nested Parcelables. The Parcel constructor
        // reads them in this same order.
        dest.writeString(this.composite);
        dest.writeString(this.idLayanan);
        dest.writeString(this.nama);
        dest.writeDouble(this.harga);
        dest.writeString(this.namaSatuan);
        dest.writeInt(this.idSatuan);
        dest.writeDouble(this.jumlah);
        dest.writeLong(this.durasi);
        dest.writeDouble(this.minOrderReg);
        dest.writeDouble(this.minOrderDepo);
        dest.writeLong(this.lastUpdate);
        dest.writeInt(this.flag);
        dest.writeString(this.idOwner);
        dest.writeString(this.idOutlet);
        dest.writeInt(this.hapusLayanan);
        dest.writeInt(this.hapusHarga);
        dest.writeString(this.changedAt);
        dest.writeLong(this.changedAtLong);
        // writeParcelable accepts null, so a service without a unit or deposit still parcels and
        // reads back as null.
        dest.writeParcelable(this.satuan, flags);
        dest.writeParcelable(this.deposit, flags);
    }

    protected Layanan(Parcel in) {
        this.composite = in.readString();
        this.idLayanan = in.readString();
        this.nama = in.readString();
        this.harga = in.readDouble();
        this.namaSatuan = in.readString();
        this.idSatuan = in.readInt();
        this.jumlah = in.readDouble();
        this.durasi = in.readLong();
        this.minOrderReg = in.readDouble();
        this.minOrderDepo = in.readDouble();
        this.lastUpdate = in.readLong();
        this.flag = in.readInt();
        this.idOwner = in.readString();
        this.idOutlet = in.readString();
        this.hapusLayanan = in.readInt();
        this.hapusHarga = in.readInt();
        this.changedAt = in.readString();
        this.changedAtLong = in.readLong();
        // The class loader of each nested class lets Android find that class's CREATOR.
        this.satuan = in.readParcelable(Satuan.class.getClassLoader());
        this.deposit = in.readParcelable(Deposit.class.getClassLoader());
    }

    public static final Creator<Layanan> CREATOR = new Creator<Layanan>() {
        @Override
        public Layanan createFromParcel(Parcel source) {
            return new Layanan(source);
        }

        @Override
        public Layanan[] newArray(int size) {
            return new Layanan[size];
        }
    };

}
