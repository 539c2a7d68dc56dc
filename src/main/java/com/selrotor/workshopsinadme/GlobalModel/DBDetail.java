/*
 * Holds one detail record tied to a transaction by idTransaksi and to a layanan by idLayanan, in
 * three forms at once: ORMLite maps the @DatabaseField fields to the temp_detail table, Gson fills
 * fields from JSON by their SerializedName keys, and Parcelable carries every field between
 * Android components. The nested DBItem and Proses lists travel through JSON and Parcel but have
 * no column. getJson builds an outgoing object with its own key names, embedding each DBItem's
 * getJson and only the Proses entries whose isExist is false. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.Tools.Duwik;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DatabaseTable(tableName = "temp_detail")
public class DBDetail implements Parcelable {
    /**
     * id = true makes this string the ORMLite primary key; like the two ids below it starts as an
     * empty string rather than null.
     */
    @SerializedName("id") @DatabaseField(id = true, columnName = "id") String id = "";
    @SerializedName("transaksi_idtransaksi") @DatabaseField(columnName = "idtransaksi") String idTransaksi = "";
    @SerializedName("layanan_idlayanan") @DatabaseField(columnName = "idlayanan") String idLayanan = "";

    /**
     * Both lists start empty so the loops in fgetTotalItem, itemCheck, getJson, getItemArray and
     * the Proses helpers run zero times on a fresh object.
     */
    @SerializedName("detitem") List<DBItem> item = new ArrayList<>();
    @SerializedName("proses") List<Proses> proses = new ArrayList<>();
    @SerializedName("luas_p")@DatabaseField(columnName = "luas_p") double luasP = 0;
    @SerializedName("luas_l")@DatabaseField(columnName = "luas_l") double luasL = 0;
    @SerializedName("luas_q")@DatabaseField(columnName = "luas_q") double luasQ = 0;
    @SerializedName("keterangan")@DatabaseField(columnName = "keterangan") String keterangan = "";
    @SerializedName("iddeposit")@DatabaseField(columnName = "iddeposit") String idDeposit = "";
    /**
     * Has neither SerializedName nor a column; of the copy paths in this class, only the Parcel
     * and the copy constructor carry it.
     */
    boolean check = false;
    // JSON array of condition strings
    @SerializedName("kondisi_barang")
    String kondisiBarang = "[]";

    public DBDetail() {
    }

    /**
     * Parses kondisiBarang as a JSON string array and joins the elements with a comma and space,
     * with no separator after the last: ["a","b"] gives "a, b", and "[]" gives an empty string.
     */
    public String getStringKondisiBarang(){
        Gson gson = new Gson();
        // Gson returns null when kondisiBarang is null, which the check below turns into an empty
        // result, and throws JsonSyntaxException when the text is not a JSON array.
        String[] arrKondisi = gson.fromJson(kondisiBarang, String[].class);
        String kondisi = "";
        if(arrKondisi != null) {
            for (int i = 0; i < arrKondisi.length; i++) {
                // Concatenating with an empty string prints a null element as the word null rather
                // than failing.
                kondisi += "" + arrKondisi[i];
                if (i < arrKondisi.length - 1)
                    kondisi += ", ";
            }
        }

        return kondisi;
    }
    /**
     * Returns the keterangan of the first Proses whose idTahapan equals C.Tahapan.Rak, or the
     * fixed placeholder text when none matches or the list is empty.
     */
    public String getKeteranganRak(){
        String keterangan = "(Tidak ada keterangan penyimpanan)";
        // The loop variable shadows the proses field; a later Proses at the same stage is never
        // looked at.
        for (Proses proses : proses){
            if(proses.getIdTahapan() == C.Tahapan.Rak){
                return proses.getKeterangan();
            }
        }
        return keterangan;
    }

    public String getKondisiBarang() {
        return kondisiBarang;
    }

    public void setKondisiBarang(String kondisiBarang) {
        this.kondisiBarang = kondisiBarang;
    }

    /**
     * These three are stored columns; hargaTotal is kept as received and nothing in this class
     * recomputes it from harga and jumlahBeli.
     */
    @DatabaseField(columnName = "jumlahbeli") @SerializedName("jumlah_beli") double jumlahBeli;
    @DatabaseField(columnName = "hargatotal") @SerializedName("hargatotal") double hargaTotal;
    @DatabaseField(columnName = "harga") @SerializedName("harga") double harga;
    /**
     * The next four have neither SerializedName nor a column; they are filled through setters, the
     * copy constructor or the Parcel.
     */
    long durasi;
    double jumlahLayanan;
    double minReg;
    double minDepo;
    @SerializedName("progress") double progress;
    @SerializedName("nama_layanan") String nama;
    @SerializedName("idsatuan") int satuan;
    @SerializedName("namasatuan") String namaSatuan;
    @DatabaseField(columnName = "synced") int synced;
    @SerializedName("is_wsot") int isWsOt;
    @SerializedName("layanan") Layanan layanan;
    @SerializedName("posisi") int posisi;
    @SerializedName("namatahapan") String tahapan;
    @SerializedName("idtahapan") int idTahapan;
    @SerializedName("namadeposit") String namaDeposit;
    @SerializedName("quotadeposit") double quotaDeposit;
    @SerializedName("masaaktif") long masaAktif;

    @SerializedName("valid") int valid;
    @SerializedName("str_valid")
    public String strValid;

    public String getStrValid() {
        return strValid;
    }

    public void setStrValid(String strValid) {
        this.strValid = strValid;
    }

    /**
     * Turns the posisi code 1 to 9 into a fixed display label; any other value, including the
     * default 0, yields "-".
     */
    public String strPosisi() {
        String strPosisi = "-";
        switch (posisi) {
            case 1:
                strPosisi = "Di Outlet";
                break;
            case 2:
                strPosisi = "Dibuatkan Surat";
                break;
            case 3:
                strPosisi = "Dikonfirmasi Kurir";
                break;
            case 4:
                strPosisi = "Dalam Pengiriman ke Workshop";
                break;
            case 5:
                strPosisi = "Sebagian di Workshop";
                break;
            case 6:
                strPosisi = "Workshop";
                break;
            case 7:
                strPosisi = "Dalam Pengiriman ke OUtlet";
                break;
            case 8:
                strPosisi = "Di Outlet dari Workshop Sebagian";
                break;
            case 9:
                strPosisi = "Di Outlet dari Workshop";
                break;
        }
        return strPosisi;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    /**
     * True as soon as one Proses reports isExist false; an empty list gives false. getJson sends
     * exactly those Proses, so this tells whether its proses array will be non-empty.
     */
    public boolean isProsesNew(){
        for(int a = 0; a < proses.size(); a++){
            if(!proses.get(a).isExist()){
                return true;
            }
        }
        return false;
    }

    public Layanan getLayanan() {
        return layanan;
    }

    public void setLayanan(Layanan layanan) {
        this.layanan = layanan;
    }

    public int getIsWsOt() {
        return isWsOt;
    }

    public void setIsWsOt(int isWsOt) {
        this.isWsOt = isWsOt;
    }

    public int getPosisi() {
        return posisi;
    }

    public void setPosisi(int posisi) {
        this.posisi = posisi;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public double getLuasP() {
        return luasP;
    }

    public void setLuasP(double luasP) {
        this.luasP = luasP;
    }

    public double getLuasL() {
        return luasL;
    }

    public void setLuasL(double luasL) {
        this.luasL = luasL;
    }

    public double getLuasQ() {
        return luasQ;
    }

    public void setLuasQ(double luasQ) {
        this.luasQ = luasQ;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getTahapan() {
        return tahapan;
    }

    public void setTahapan(String tahapan) {
        this.tahapan = tahapan;
    }

    public int getIdTahapan() {
        return idTahapan;
    }

    public void setIdTahapan(int idTahapan) {
        this.idTahapan = idTahapan;
    }

    public List<Proses> getProses() {
        return proses;
    }

    /**
     * Two Proses match when idTahapan is equal and idKaryawan matches ignoring case; the
     * argument's idKaryawan is dereferenced, so it must not be null.
     */
    public boolean isProsesExist(Proses proses){
        for(int a = 0; a < this.proses.size(); a++){
            Proses cProses = this.proses.get(a);
            if(proses.getIdTahapan() == cProses.getIdTahapan() && proses.getIdKaryawan().equalsIgnoreCase(cProses.getIdKaryawan()))
                return true;
        }
        return false;
    }

    public void setProses(List<Proses> proses) {
        this.proses = proses;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public double getMinReg() {
        return minReg;
    }

    public void setMinReg(double minReg) {
        this.minReg = minReg;
    }

    public double getMinDepo() {
        return minDepo;
    }

    public void setMinDepo(double minDepo) {
        this.minDepo = minDepo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getSatuan() {
        return satuan;
    }

    public void setSatuan(int satuan) {
        this.satuan = satuan;
    }

    public long getDurasi() {
        return durasi;
    }

    public void setDurasi(long durasi) {
        this.durasi = durasi;
    }

    public double getJumlahLayanan() {
        return jumlahLayanan;
    }

    public void setJumlahLayanan(double jumlahLayanan) {
        this.jumlahLayanan = jumlahLayanan;
    }

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public String getIdLayanan() {
        return idLayanan;
    }

    public void setIdLayanan(String idLayanan) {
        this.idLayanan = idLayanan;
    }

    public double getJumlahBeli() {
        return jumlahBeli;
    }

    public void setJumlahBeli(double jumlahBeli) {
        this.jumlahBeli = jumlahBeli;
    }

    public int getSynced() {
        return synced;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public List<DBItem> getItem() {
        return item;
    }

    public void setItem(List<DBItem> item) {
        this.item = item;
    }

    /**
     * Divides jumlahBeli times harga by jumlahLayanan, treating a zero jumlahLayanan as 1 so the
     * result is never Infinity or NaN: jumlahBeli 3, harga 20000 and jumlahLayanan 2 give 30000;
     * with jumlahLayanan 0 the result is 60000.
     */
    public double getTagihanLayanan(){
        return (jumlahBeli * harga) / (jumlahLayanan == 0 ? 1 : jumlahLayanan);
    }

    public String getNamaSatuan() {
        return namaSatuan;
    }

    public void setNamaSatuan(String namaSatuan) {
        this.namaSatuan = namaSatuan;
    }

    public String getIdDeposit() {
        return idDeposit;
    }

    public void setIdDeposit(String idDeposit) {
        this.idDeposit = idDeposit;
    }

    public String getNamaDeposit() {
        return namaDeposit;
    }

    public void setNamaDeposit(String namaDeposit) {
        this.namaDeposit = namaDeposit;
    }

    public double getQuotaDeposit() {
        return quotaDeposit;
    }

    public void setQuotaDeposit(double quotaDeposit) {
        this.quotaDeposit = quotaDeposit;
    }

    public long getMasaAktif() {
        return masaAktif;
    }

    public void setMasaAktif(long masaAktif) {
        this.masaAktif = masaAktif;
    }
    /**
     * Sums jumlah over every DBItem, so items of 2 and 1.5 give 3.5. When the sum is 0 and satuan
     * is PAKET with jumlahBeli 4, the result is 4, while any other satuan returns 0.
     */
    public double fgetTotalItem(){
        double total = 0;
        for(int a = 0; a < item.size();a++){
            total += item.get(a).getJumlah();
        }
        // units PAKET and STEL fall back to the purchased amount when no items are counted
        if((satuan == Satuan.Code.PAKET || satuan == Satuan.Code.STEL) && total == 0)
            return jumlahBeli;
        return total;
    }
    /**
     * True only when every DBItem is checked; an empty item list counts as all checked and returns
     * true.
     */
    public boolean itemCheck() {
        for(int a = 0; a< item.size(); a++)
            if(!item.get(a).isCheck())
                return false;
        return true;
    }
    /**
     * Builds the outgoing JSON with key names that differ from the SerializedName keys used for
     * parsing, such as idtransaksi instead of transaksi_idtransaksi and item instead of detitem.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        JSONArray jsonItem = new JSONArray();
        try {
            json.put("id", id);
            json.put("idtransaksi", idTransaksi);
            json.put("idlayanan", idLayanan);
            json.put("jumlahbeli", jumlahBeli);
            json.put("harga", harga);
            json.put("hargatotal", hargaTotal);
            json.put("luas_p", luasP);
            json.put("luas_l", luasL);
            json.put("luas_q", luasQ);
            // Prefixing with an empty string sends a null keterangan as the text null.
            json.put("keterangan", ""+keterangan);

            for(int a = 0; a < item.size();a ++){
                jsonItem.put(item.get(a).getJson());
            }
            json.put("item", jsonItem);

            JSONArray jsonProses = new JSONArray();
            // Only Proses entries whose isExist is false are sent; those already existing are left
            // out.
            for(int a = 0; a < proses.size(); a++) {
                if(!proses.get(a).isExist())
                    jsonProses.put(proses.get(a).getJson());
            }
            json.put("proses", jsonProses);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public double getHargaTotal() {
        return hargaTotal;
    }

    public void setHargaTotal(double hargaTotal) {
        this.hargaTotal = hargaTotal;
    }

    /**
     * For luasP 2, luasL 3 and luasQ 1 this gives "2.0m x 3.0m x 1.0 buah", since Java prints
     * doubles with a decimal part.
     */
    public String getInfoLuas(){
        return luasP + "m x " + luasL + "m x " + luasQ + " buah";
    }
    /**
     * One entry per DBItem in list order, each in DBItem.toString form: nama followed by jumlah in
     * parentheses.
     */
    public String[] getItemArray(){
        String[] items = new String[item.size()];
        for(int a = 0; a < item.size(); a++)
            items[a] = item.get(a).toString();
        return items;
    }

    /**
     * Combines the formatted harga, jumlahLayanan, namaSatuan and the number of DBItems; that
     * number is the list size, not the summed jumlah that fgetTotalItem returns.
     */
    public String getDetail(){
        return Duwik.format(harga)+"/"+ jumlahLayanan + " " + namaSatuan+", "+item.size()+" Itemset";
    }

    /**
     * Reads fields in the exact order writeToParcel writes them; a field added, removed or moved
     * in one must change in the other, or every later value is read from the wrong position.
     */
    protected DBDetail(Parcel in) {
        durasi = in.readLong();
        jumlahLayanan = in.readDouble();
        minReg = in.readDouble();
        minDepo = in.readDouble();
        nama = in.readString();
        satuan = in.readInt();
        namaSatuan = in.readString();
        id = in.readString();
        idTransaksi = in.readString();
        idLayanan = in.readString();
        jumlahBeli = in.readDouble();
        hargaTotal = in.readDouble();
        harga = in.readDouble();
        // The nested lists are rebuilt through their own CREATORs, so DBItem and Proses must keep
        // their Parcel formats in step as well.
        item = in.createTypedArrayList(DBItem.CREATOR);
        proses = in.createTypedArrayList(Proses.CREATOR);
        progress = in.readDouble();
        synced = in.readInt();
        tahapan = in.readString();
        idTahapan = in.readInt();
        luasP = in.readDouble();
        luasL = in.readDouble();
        luasQ = in.readDouble();
        keterangan = in.readString();
        idDeposit = in.readString();
        namaDeposit = in.readString();
        quotaDeposit = in.readDouble();
        masaAktif = in.readLong();
        posisi = in.readInt();
        isWsOt = in.readInt();
        check = in.readByte() != 0;
        // Layanan's class loader is passed so the nested Parcelable can be found; a null written
        // by writeParcelable comes back as null.
        layanan = in.readParcelable(Layanan.class.getClassLoader());
        valid = in.readInt();
        strValid = in.readString();

        kondisiBarang = in.readString();
    }

    /**
     * Copies every field, but the item and proses lists and the layanan object are assigned by
     * reference, so the copy and its source share them: adding a DBItem to one's list shows in the
     * other.
     */
    public DBDetail(DBDetail clone){
        durasi = clone.durasi;
        jumlahLayanan = clone.jumlahLayanan;
        minReg = clone.minReg;
        minDepo = clone.minDepo;
        nama = clone.nama;
        satuan = clone.satuan;
        namaSatuan = clone.namaSatuan;
        id = clone.id;
        idTransaksi = clone.idTransaksi;
        idLayanan = clone.idLayanan;
        jumlahBeli = clone.jumlahBeli;
        hargaTotal = clone.hargaTotal;
        harga = clone.harga;
        item = clone.item;
        proses = clone.proses;
        progress = clone.progress;
        synced = clone.synced;
        tahapan = clone.tahapan;
        idTahapan = clone.idTahapan;
        luasP = clone.luasP;
        luasL = clone.luasL;
        luasQ = clone.luasQ;
        keterangan = clone.keterangan;
        idDeposit = clone.idDeposit;
        namaDeposit = clone.namaDeposit;
        quotaDeposit = clone.quotaDeposit;
        masaAktif = clone.masaAktif;
        posisi = clone.posisi;
        check = clone.check;
        isWsOt = clone.isWsOt;
        layanan = clone.layanan;
        valid = clone.valid;
        strValid = clone.strValid;
        kondisiBarang = clone.kondisiBarang;
    }

    /**
     * Writes in the same order the Parcel constructor reads; check goes out as a single byte, 1 or
     * 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(durasi);
        dest.writeDouble(jumlahLayanan);
        dest.writeDouble(minReg);
        dest.writeDouble(minDepo);
        dest.writeString(nama);
        dest.writeInt(satuan);
        dest.writeString(namaSatuan);
        dest.writeString(id);
        dest.writeString(idTransaksi);
        dest.writeString(idLayanan);
        dest.writeDouble(jumlahBeli);
        dest.writeDouble(hargaTotal);
        dest.writeDouble(harga);
        dest.writeTypedList(item);
        dest.writeTypedList(proses);
        dest.writeDouble(progress);
        dest.writeInt(synced);
        dest.writeString(tahapan);
        dest.writeInt(idTahapan);
        dest.writeDouble(luasP);
        dest.writeDouble(luasL);
        dest.writeDouble(luasQ);
        dest.writeString(keterangan);
        dest.writeString(idDeposit);
        dest.writeString(namaDeposit);
        dest.writeDouble(quotaDeposit);
        dest.writeLong(masaAktif);
        dest.writeInt(posisi);
        dest.writeInt(isWsOt);
        dest.writeByte((byte) (check ? 1 : 0));
        dest.writeParcelable(layanan, flags);
        dest.writeInt(valid);
        dest.writeString(strValid );
        dest.writeString(kondisiBarang);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this CREATOR to rebuild DBDetail objects and arrays, including when a DBDetail
     * is nested in another Parcelable.
     */
    public static final Creator<DBDetail> CREATOR = new Creator<DBDetail>() {
        @Override
        public DBDetail createFromParcel(Parcel in) {
            return new DBDetail(in);
        }

        @Override
        public DBDetail[] newArray(int size) {
            return new DBDetail[size];
        }
    };
}
