/*
 * Holds one payment record for a transaction. ORMLite stores it as a row in the "temp_bayar"
 * table, Gson reads it through the SerializedName keys, and it is passed between Android
 * components as a Parcelable. getJson builds a separate JSONObject with its own key names. The
 * parcel constructor and writeToParcel must read and write the fields in the same order. tipeBayar
 * and the e-money fields have no DatabaseField, so they travel in parcels but are not stored in
 * the table.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "temp_bayar")
public class DBBayar implements Parcelable {

    /**
     * Adds the change to the amount paid, counting a negative change as zero. For example, bayar
     * 50000 with kembalian 5000 gives 55000, while kembalian -2000 gives 50000.
     */
    public double fgetTotalBayar() {
        return bayar + (kembalian < 0 ? 0 : kembalian);
    }

    public boolean isEmoneyAvailable() {
        return emoneyAvailable;
    }

    public void setEmoneyAvailable(boolean emoneyAvailable) {
        this.emoneyAvailable = emoneyAvailable;
    }

    /**
     * Turns the tipeBayar codes 1, 2 and 3 into labels. Any other value, including the default 0,
     * gives an empty string rather than null.
     */
    public String getStringTipeBayar() {
        if (tipeBayar == 1) {
            return "Lunas";
        } else if (tipeBayar == 2) {
            return "DP";
        } else if (tipeBayar == 3) {
            return "Pelunasan";
        } else {
            return "";
        }
    }

    /**
     * Parcelable requires this factory, which hands each parcel to the protected constructor
     * below.
     */
    public static final Creator<DBBayar> CREATOR = new Creator<DBBayar>() {
        @Override
        public DBBayar createFromParcel(Parcel in) {
            return new DBBayar(in);
        }

        @Override
        public DBBayar[] newArray(int size) {
            return new DBBayar[size];
        }
    };
    /**
     * The String columns start as empty strings, so an object built with the no-arg constructor
     * returns "" rather than null until a setter changes them.
     */
    @SerializedName("idtransaksi")
    @DatabaseField(columnName = "idtransaksi")
    String idTransaksi = "";
    @SerializedName("kembalian")
    @DatabaseField(columnName = "kembalian")
    double kembalian;
    @SerializedName("bayar")
    @DatabaseField(columnName = "bayar")
    double bayar;
    @SerializedName("waktu")
    @DatabaseField(columnName = "waktu")
    long waktu;
    @SerializedName("keterangan")
    @DatabaseField(columnName = "keterangan")
    String keterangan = "";
    @SerializedName("idjenisbayar")
    @DatabaseField(columnName = "idjenisbayar")
    int idJenisBayar;
    @SerializedName("d_nominal")
    @DatabaseField(columnName = "d_nominal")
    double nominal;
    @SerializedName("d_nokartu")
    @DatabaseField(columnName = "d_nokartu")
    String noKartu = "";
    @SerializedName("d_noresi")
    @DatabaseField(columnName = "d_noresi")
    String noResi = "";
    @SerializedName("d_bank")
    @DatabaseField(columnName = "d_bank")
    String bank = "";
    @SerializedName("d_idakunbank")
    @DatabaseField(columnName = "d_idakun")
    String idAkun = "";
    @SerializedName("d_namaakun")
    @DatabaseField(columnName = "d_namaakun")
    String namaAkun = "";

    /**
     * Has no DatabaseField, so this value is not saved to temp_bayar and reads back as 0 from a
     * stored row. It is still carried through the parcel.
     */
    @SerializedName("tipe_bayar")
    int tipeBayar;
    @SerializedName("d_tanggal")
    @DatabaseField(columnName = "d_tanggal")
    long tanggal;

    /**
     * Stored in the table and written to the parcel, but getJson leaves it out.
     */
    @DatabaseField(columnName = "synced")
    int synced;

    /**
     * None of the fields below has a column, so a row loaded from the table has them at their
     * defaults. Only the parcel keeps them.
     */
    boolean emoneyAvailable = false;
    String idCustomer;
    String namaCustomer;
    double saldoEmoney;
    long masaAktif;
    double saldoSesudah;

    /**
     * ORMLite needs a no-arg constructor to create objects from table rows.
     */
    public DBBayar() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side alone would shift every value after it.
     */
    protected DBBayar(Parcel in) {
        idTransaksi = in.readString();
        kembalian = in.readDouble();
        bayar = in.readDouble();
        waktu = in.readLong();
        keterangan = in.readString();
        idJenisBayar = in.readInt();
        nominal = in.readDouble();
        noKartu = in.readString();
        noResi = in.readString();
        bank = in.readString();
        idAkun = in.readString();
        namaAkun = in.readString();
        tanggal = in.readLong();
        // The boolean was written as a byte, and any nonzero value reads back as true.
        emoneyAvailable = in.readByte() != 0;
        idCustomer = in.readString();
        namaCustomer = in.readString();
        saldoEmoney = in.readDouble();
        masaAktif = in.readLong();
        saldoSesudah = in.readDouble();
        synced = in.readInt();
        tipeBayar = in.readInt();
    }

    public int getSynced() {
        return synced;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public double getKembalian() {
        return kembalian;
    }

    public void setKembalian(double kembalian) {
        this.kembalian = kembalian;
    }

    public double getBayar() {
        return bayar;
    }

    /**
     * Also copies the amount into nominal, so nominal follows bayar unless setNominal is called
     * afterwards. setNominal does not change bayar.
     */
    public void setBayar(double bayar) {
        this.bayar = bayar;
        this.nominal = bayar;
    }

    public long getWaktu() {
        return waktu;
    }

    public void setWaktu(long waktu) {
        this.waktu = waktu;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public int getIdJenisBayar() {
        return idJenisBayar;
    }

    public void setIdJenisBayar(int idJenisBayar) {
        this.idJenisBayar = idJenisBayar;
    }

    public String getNoKartu() {
        return noKartu;
    }

    public void setNoKartu(String noKartu) {
        this.noKartu = noKartu;
    }

    public String getNoResi() {
        return noResi;
    }

    public void setNoResi(String noResi) {
        this.noResi = noResi;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getIdAkun() {
        return idAkun;
    }

    public void setIdAkun(String idAkun) {
        this.idAkun = idAkun;
    }

    public String getNamaAkun() {
        return namaAkun;
    }

    public void setNamaAkun(String namaAkun) {
        this.namaAkun = namaAkun;
    }

    public long getTanggal() {
        return tanggal;
    }

    public void setTanggal(long tanggal) {
        this.tanggal = tanggal;
    }

    public double getNominal() {
        return nominal;
    }

    public void setNominal(double nominal) {
        this.nominal = nominal;
    }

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

    public double getSaldoEmoney() {
        return saldoEmoney;
    }

    public void setSaldoEmoney(double saldoEmoney) {
        this.saldoEmoney = saldoEmoney;
    }

    public long getMasaAktif() {
        return masaAktif;
    }

    public void setMasaAktif(long masaAktif) {
        this.masaAktif = masaAktif;
    }

    public double getSaldoSesudah() {
        return saldoSesudah;
    }

    public void setSaldoSesudah(double saldoSesudah) {
        this.saldoSesudah = saldoSesudah;
    }

    /**
     * Builds a JSONObject with only some of the fields, using keys that differ from the Gson
     * names, for example "noresi" instead of "d_noresi" and "idakunbank" instead of
     * "d_idakunbank". nominal, namaAkun, tipeBayar, synced and the e-money fields are left out. If
     * put throws, for example on a NaN or infinite double, the stack trace is printed and the
     * object is returned holding only the keys added before the failure.
     */
    public JSONObject getJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("keterangan", keterangan);
            object.put("idtransaksi", idTransaksi);
            object.put("bayar", bayar);
            object.put("kembalian", kembalian);
            object.put("waktu", waktu);
            object.put("idjenisbayar", idJenisBayar);
            object.put("noresi", noResi);
            object.put("nokartu", noKartu);
            object.put("bank", bank);
            object.put("idakunbank", idAkun);
            object.put("tanggal", tanggal);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Writes the fields in the same order the parcel constructor reads them, including the e-money
     * fields and tipeBayar, which the table does not store.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idTransaksi);
        dest.writeDouble(kembalian);
        dest.writeDouble(bayar);
        dest.writeLong(waktu);
        dest.writeString(keterangan);
        dest.writeInt(idJenisBayar);
        dest.writeDouble(nominal);
        dest.writeString(noKartu);
        dest.writeString(noResi);
        dest.writeString(bank);
        dest.writeString(idAkun);
        dest.writeString(namaAkun);
        dest.writeLong(tanggal);
        // Parcel has no boolean write here, so the flag is written as the byte 1 or 0.
        dest.writeByte((byte) (emoneyAvailable ? 1 : 0));
        dest.writeString(idCustomer);
        dest.writeString(namaCustomer);
        dest.writeDouble(saldoEmoney);
        dest.writeLong(masaAktif);
        dest.writeDouble(saldoSesudah);
        dest.writeInt(synced);
        dest.writeInt(tipeBayar);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
