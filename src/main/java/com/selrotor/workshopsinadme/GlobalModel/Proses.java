/*
 * Holds one Proses entry: the transaction and karyawan it belongs to, a tahapan id and name, a
 * time, a note, an iddetlayanan, a list of BahanBaku and three pack counts. Gson fills it from
 * JSON by the @SerializedName keys. getJson builds the outgoing org.json object under other keys,
 * such as idtransaksi instead of transaksi_idtransaksi, and leaves out namaKaryawan, tahapan and
 * exist. All thirteen fields pass between components through the Parcelable methods, which must
 * write and read in the same order.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.BahanBaku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Proses implements Parcelable {
    @SerializedName("transaksi_idtransaksi")
    String idTransaksi;
    @SerializedName("idkaryawan_idkaryawan")
    String idKaryawan;
    @SerializedName("nama_karyawan")
    String namaKaryawan;
    @SerializedName("idtahapan")
    int idTahapan;
    @SerializedName("nama_tahapan")
    String tahapan;
    @SerializedName("waktu")
    long waktu;
    @SerializedName("keterangan")
    String keterangan;
    @SerializedName("iddetlayanan")
    String idDetLayanan;
    /**
     * getJson and writeToParcel walk this list, so it must not be null when they run; setBahanBaku
     * stores whatever it is given.
     */
    @SerializedName("bahanbaku")
    List<BahanBaku> bahanBaku = new ArrayList<>();
    int packLipat;
    int packGantung;
    int packGulung;
    /**
     * Starts true on every construction path. getJson omits it, and the parcel carries it as one
     * byte.
     */
    boolean exist = true;

    /**
     * Re-creates the list that the field initializer already made, so it is empty and non-null
     * here.
     */
    public Proses() {
        bahanBaku = new ArrayList<>();
    }

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public List<BahanBaku> getBahanBaku() {
        return bahanBaku;
    }

    public void setBahanBaku(List<BahanBaku> bahanBaku) {
        this.bahanBaku = bahanBaku;
    }

    public String getIdDetLayanan() {
        return idDetLayanan;
    }

    public void setIdDetLayanan(String idDetLayanan) {
        this.idDetLayanan = idDetLayanan;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public String getIdKaryawan() {
        return idKaryawan;
    }

    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

    public String getNamaKaryawan() {
        return namaKaryawan;
    }

    public void setNamaKaryawan(String namaKaryawan) {
        this.namaKaryawan = namaKaryawan;
    }

    public int getIdTahapan() {
        return idTahapan;
    }

    public void setIdTahapan(int idTahapan) {
        this.idTahapan = idTahapan;
    }

    public String getTahapan() {
        return tahapan;
    }

    public void setTahapan(String tahapan) {
        this.tahapan = tahapan;
    }

    public int getPackGulung() {
        return packGulung;
    }

    public void setPackGulung(int packGulung) {
        this.packGulung = packGulung;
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

    public int getPackLipat() {
        return packLipat;
    }

    public void setPackLipat(int packLipat) {
        this.packLipat = packLipat;
    }

    public int getPackGantung() {
        return packGantung;
    }

    public void setPackGantung(int packGantung) {
        this.packGantung = packGantung;
    }

    /**
     * Leaves idDetLayanan null, the pack counts at 0 and exist true; the BahanBaku list stays
     * empty from its field initializer.
     */
    public Proses(String idTransaksi, String idKaryawan, String namaKaryawan,
                  int idTahapan, String tahapan, long waktu, String keterangan) {
        this.idTransaksi = idTransaksi;
        this.idKaryawan = idKaryawan;
        this.namaKaryawan = namaKaryawan;
        this.idTahapan = idTahapan;
        this.tahapan = tahapan;
        this.waktu = waktu;
        this.keterangan = keterangan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fills a HashMap and wraps it in a JSONObject, so key order in the output is not fixed.
     * Example: a Proses with idTahapan 3 and two BahanBaku gives idtahapan 3 and a bahanbaku array
     * holding their two getJson objects.
     */
    public JSONObject getJson() {
        Map<String, Object> proses = new HashMap<>();
        proses.put("idtransaksi", idTransaksi);
        proses.put("idkaryawan", idKaryawan);
        proses.put("idtahapan", idTahapan);
        proses.put("iddetlayanan", idDetLayanan);
        proses.put("waktu", waktu);
        proses.put("keterangan", keterangan);
        JSONArray arrayBahan = new JSONArray();
        // Each BahanBaku adds its own getJson object in list order; an empty list yields an empty
        // array.
        for (int x = 0; x < bahanBaku.size(); x++) {
            arrayBahan.put(bahanBaku.get(x).getJson());
        }
        proses.put("bahanbaku", arrayBahan);
        proses.put("pack_lipat", packLipat);
        proses.put("pack_gantung", packGantung);
        proses.put("pack_gulung", packGulung);
        return new JSONObject(proses);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idTransaksi);
        dest.writeString(this.idKaryawan);
        dest.writeString(this.namaKaryawan);
        dest.writeInt(this.idTahapan);
        dest.writeString(this.tahapan);
        dest.writeLong(this.waktu);
        dest.writeString(this.keterangan);
        dest.writeString(this.idDetLayanan);
        // writeList writes each element with Parcel.writeValue, so BahanBaku has to be a type a
        // Parcel can write.
        dest.writeList(this.bahanBaku);
        dest.writeInt(this.packLipat);
        dest.writeInt(this.packGantung);
        dest.writeInt(this.packGulung);
        dest.writeByte(this.exist ? (byte) 1 : (byte) 0);
    }

    protected Proses(Parcel in) {
        this.idTransaksi = in.readString();
        this.idKaryawan = in.readString();
        this.namaKaryawan = in.readString();
        this.idTahapan = in.readInt();
        this.tahapan = in.readString();
        this.waktu = in.readLong();
        this.keterangan = in.readString();
        this.idDetLayanan = in.readString();
        // A fresh list is needed because readList appends into the list it is given. BahanBaku's
        // class loader lets the elements be rebuilt.
        this.bahanBaku = new ArrayList<BahanBaku>();
        in.readList(this.bahanBaku, BahanBaku.class.getClassLoader());
        this.packLipat = in.readInt();
        this.packGantung = in.readInt();
        this.packGulung = in.readInt();
        // Any nonzero byte reads back as true, matching the 1 or 0 that was written.
        this.exist = in.readByte() != 0;
    }

    public static final Creator<Proses> CREATOR = new Creator<Proses>() {
        @Override
        public Proses createFromParcel(Parcel source) {
            return new Proses(source);
        }

        @Override
        public Proses[] newArray(int size) {
            return new Proses[size];
        }
    };
}
