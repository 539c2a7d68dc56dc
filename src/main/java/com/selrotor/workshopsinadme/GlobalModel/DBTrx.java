/*
 * Holds one transaction record with four uses: a row of the ORMLite table temp_transaksi (fields
 * with @DatabaseField), a Gson/JSON payload (fields with @SerializedName), an Android Parcel, and
 * a Bluetooth receipt through Printable. The two lists layanan (service details) and bayar
 * (payments) drive nearly every computed value: calculate sums the details into total and
 * grandTotal, and getSisaTagihan and both print layouts read those stored figures. getJson and
 * getProduksiJson build the upload JSON, recomputing total and grandtotal from the lists rather
 * than trusting the stored fields. A Boolean check flag on the transaction is kept alongside
 * per-detail check flags, and several methods select or mark details by their tahapan stage or
 * posisi position.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.Tools.DF;
import com.selrotor.workshopsinadme.Tools.Duwik;
import com.selrotor.workshopsinadme.Tools.NumF;
import com.selrotor.workshopsinadme.Tools.QRGenerate;
import com.selrotor.workshopsinadme.Tools.TransaksiFoto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.talrofen.btprint.BluetoothPrint;
import org.talrofen.btprint.Command.PrinterCommand;
import org.talrofen.btprint.Interface.Printable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model transaksi yang terdiri dari informasi {@link Customer}, {@link Parfum},
 * {@link Outlet}, dll.
 */
@DatabaseTable(tableName = "temp_transaksi")
public class DBTrx implements Parcelable, Printable {
    /**
     * Values for jenisTransaksi; new instances start as TRANSAKSI_REGULER through the field
     * initializer, and the value is sent unchanged as jenis_transaksi in both JSON builders.
     */
    public static final int TRANSAKSI_REGULER = 1;
    public static final int TRANSAKSI_DEPOSIT = 2;

    @SerializedName("status_antar")
    public int statusAntar;

    @SerializedName("jenis_transaksi")
    @DatabaseField(columnName = "jenis_transaksi")
    int jenisTransaksi =TRANSAKSI_REGULER;

    /**
     * No annotation, so Gson maps it by the field name; both print methods dereference
     * customer.emptyPhone, so a customer must be set (for example through setDataCustomer) before
     * printing.
     */
    Customer customer;

    @SerializedName("is_antar")
    @DatabaseField(columnName = "is_antar")
    int antar;

    /**
     * Primary key of temp_transaksi (id = true); it starts as an empty string rather than null,
     * and toString returns it.
     */
    @SerializedName("idtransaksi")
    @DatabaseField(columnName = "idtransaksi", id = true)
    public String idTransaksi = "";

    @SerializedName("karyawan_idkaryawan")
    @DatabaseField(columnName = "idkaryawan")
    String idKaryawan = "";

    @SerializedName("outlet_idoutlet")
    @DatabaseField(columnName = "idoutlet")
    String idOutlet = "";

    @SerializedName("workshop_idworkshop")
    @DatabaseField(columnName = "idworkshop")
    String idWorkshop = "";

    @DatabaseField(columnName = "idsuratjemput")
    String idSuratJemput = "";

    @SerializedName("customer_idcustomer")
    @DatabaseField(columnName = "idcustomer")
    String idCustomer = "";

    /**
     * namaCustomer and telpCustomer are denormalised copies that setDataCustomer fills together
     * with idCustomer from one Customer object.
     */
    @SerializedName("nama_customer")
    String namaCustomer;

    @SerializedName("nama_outlet")
    String namaOutlet;

    @SerializedName("telp_customer")
    String telpCustomer;

    /**
     * Dates are kept as long values; the print methods format them with the pattern "EEEE,
     * dd/MM/yy HH:mm" and the JSON builders send them as plain numbers.
     */
    @SerializedName("tanggal_selesai")
    @DatabaseField(columnName = "tanggal_selesai")
    long tanggalSelesai;

    @SerializedName("tanggal_terima")
    @DatabaseField(columnName = "tanggal_terima")
    long tanggalTerima;

    @SerializedName("idjenisbayar")
    @DatabaseField(columnName = "idjenisbayar")
    int idJenisBayar;

    /**
     * The Parfum object and idParfum are set separately: printing reads the object's name, while
     * the JSON builders send idParfum, so setParfum alone does not change what is uploaded.
     */
    @SerializedName("parfum")
    Parfum parfum;

    @SerializedName("parfum_idparfum")
    @DatabaseField(columnName = "idparfum")
    int idParfum;

    @SerializedName("parfum_nama")
    String namaParfum;

    /**
     * Read as a 0/1 flag: 0 makes the receipts print the remaining balance, and only exactly 1
     * prints the LUNAS label.
     */
    @SerializedName("lunas")
    @DatabaseField(columnName = "lunas")
    int lunas;

    /**
     * Only sent in JSON when antar is 1; otherwise the builders send 0 and an empty idalamatantar
     * instead.
     */
    @SerializedName("tanggal_pengantaran")
    @DatabaseField(columnName = "tanggal_antar")
    long tanggalAntar;

    /**
     * Defaults to an empty string; the JSON builders also prefix it with "" so a null still
     * serialises as the text null rather than a missing value.
     */
    @SerializedName("idalamat_antar")
    @DatabaseField(columnName = "idalamatantar")
    String idAlamatantar = "";

    @SerializedName("alamat_antar")
    String alamatAntar;

    @SerializedName("keterangan")
    @DatabaseField(columnName = "keterangan")
    String keterangan = "";

    /**
     * Stored totals; calculate overwrites total and grandTotal from the details, and the JSON
     * builders recompute them instead of sending these stored values.
     */
    @SerializedName("total")
    @DatabaseField(columnName = "total")
    double total;

    /**
     * Absolute tax and discount amounts feed fgetGrandTotal; the persen fields are only carried
     * through to JSON and are not used in any calculation here.
     */
    @SerializedName("pajak")
    @DatabaseField(columnName = "pajak")
    double pajak;

    @SerializedName("persenpajak")
    @DatabaseField(columnName = "persenpajak")
    double persenPajak;

    @SerializedName("diskon")
    @DatabaseField(columnName = "diskon")
    double diskon;

    @SerializedName("persendiskon")
    @DatabaseField(columnName = "persendiskon")
    double persenDiskon;

    @SerializedName("grandtotal")
    @DatabaseField(columnName = "grandtotal")
    double grandTotal;

    @SerializedName("progress")
    double progress;

    @DatabaseField(columnName = "synced")
    int synced;

    /**
     * Both lists start empty so every summing loop returns 0 for a fresh transaction instead of
     * failing.
     */
    @SerializedName("detlayanan")
    List<DBDetail> layanan = new ArrayList<>();

    @SerializedName("bayar")
    List<DBBayar> bayar = new ArrayList<>();

    @SerializedName("short_link")
    @DatabaseField(columnName = "short_link")
    String shortLink;

    /**
     * Position code 1 to 9 translated to a label by strPosisi; any other value shows as "-".
     */
    @SerializedName("posisi")
    int posisi;

    @SerializedName("is_wsot")
    int isWsOt;

    /**
     * Tri-state flag: true, false, or null for a partly checked transaction as produced by
     * fgetCheck; it is parcelled with writeValue so null survives.
     */
    Boolean check = false;

    /**
     * One photo list per stage of the transaction; all six are parcelled in this declaration
     * order.
     */
    @SerializedName("transaksi_foto")
    ArrayList<TransaksiFoto> transaksiFoto = new ArrayList<>();

    @SerializedName("transaksi_foto_nota")
    ArrayList<TransaksiFoto> transaksiFotoNota = new ArrayList<>();

    @SerializedName("transaksi_foto_ambil")
    ArrayList<TransaksiFoto> transaksiFotoAmbil = new ArrayList<>();

    @SerializedName("transaksi_foto_antar_sukses")
    ArrayList<TransaksiFoto> transaksiFotoAntarSukses = new ArrayList<>();

    @SerializedName("transaksi_foto_antar_gagal")
    ArrayList<TransaksiFoto> transaksiFotoAntarGagal = new ArrayList<>();

    @SerializedName("transaksi_foto_jemput")
    ArrayList<TransaksiFoto> transaksiFotoJemput = new ArrayList<>();

    @SerializedName("status_hapus")
    int statusHapus;
    @SerializedName("status_ambil")
    int statusAmbil;
    @SerializedName("status_selesai")
    int statusSelesai;

    /**
     * Multiplier defaults to 1 and the extra tariff to 0; neither is used by
     * fgetTotalTagihanLayanan or fgetGrandTotal.
     */
    @SerializedName("tarif_kali")
    @DatabaseField(columnName = "tarif_kali")
    double tarifKali = 1;

    @SerializedName("tarif_tambahan")
    @DatabaseField(columnName = "tarif_tambahan")
    double tarifTambahan;

    public Outlet outlet;

    /**
     * Links to an earlier and a later transaction; the nested DBTrx objects are parcelled
     * recursively with the same class loader.
     */
    @SerializedName("idtransaksi_lama")
    String idTransaksiLama;

    @SerializedName("transaksi_lama")
    DBTrx transaksiLama;

    @SerializedName("transaksi_baru")
    DBTrx transaksiBaru;

    @SerializedName("hapus")
    int hapus;

    /**
     * Stage objects from JSON; Parcel handles them through their own Parcelable implementations
     * and they may be null.
     */
    @SerializedName("ambil")
    Proses ambil;

    @SerializedName("selesai")
    Proses selesai;

    @SerializedName("pengantaran")
    Alamat pengantaran;

    /**
     * No-argument constructor that ORMLite needs to build rows read back from temp_transaksi.
     */
    public DBTrx() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel has no field names, so
     * adding, removing or moving a read on one side without the other shifts every later value
     * into the wrong field.
     */
    protected DBTrx(Parcel in) {
        statusAntar = in.readInt();
        jenisTransaksi = in.readInt();
        customer = in.readParcelable(Customer.class.getClassLoader());
        antar = in.readInt();
        idTransaksi = in.readString();
        idKaryawan = in.readString();
        idOutlet = in.readString();
        idWorkshop = in.readString();
        idSuratJemput = in.readString();
        idCustomer = in.readString();
        namaCustomer = in.readString();
        namaOutlet = in.readString();
        telpCustomer = in.readString();
        tanggalSelesai = in.readLong();
        tanggalTerima = in.readLong();
        idJenisBayar = in.readInt();
        parfum = in.readParcelable(Parfum.class.getClassLoader());
        idParfum = in.readInt();
        namaParfum = in.readString();
        lunas = in.readInt();
        tanggalAntar = in.readLong();
        idAlamatantar = in.readString();
        alamatAntar = in.readString();
        keterangan = in.readString();
        total = in.readDouble();
        pajak = in.readDouble();
        persenPajak = in.readDouble();
        diskon = in.readDouble();
        persenDiskon = in.readDouble();
        grandTotal = in.readDouble();
        progress = in.readDouble();
        synced = in.readInt();
        // createTypedArrayList gives a fresh ArrayList of details built through DBDetail.CREATOR,
        // matching the writeTypedList call in writeToParcel.
        layanan = in.createTypedArrayList(DBDetail.CREATOR);
        bayar = in.createTypedArrayList(DBBayar.CREATOR);
        shortLink = in.readString();
        posisi = in.readInt();
        isWsOt = in.readInt();
        // readValue pairs with writeValue so the tri-state check comes back as true, false or
        // null.
        check = (Boolean) in.readValue(Boolean.class.getClassLoader());
        transaksiFoto = in.createTypedArrayList(TransaksiFoto.CREATOR);
        transaksiFotoNota = in.createTypedArrayList(TransaksiFoto.CREATOR);
        transaksiFotoAmbil = in.createTypedArrayList(TransaksiFoto.CREATOR);
        transaksiFotoAntarSukses = in.createTypedArrayList(TransaksiFoto.CREATOR);
        transaksiFotoAntarGagal = in.createTypedArrayList(TransaksiFoto.CREATOR);
        transaksiFotoJemput = in.createTypedArrayList(TransaksiFoto.CREATOR);
        statusHapus = in.readInt();
        statusAmbil = in.readInt();
        statusSelesai = in.readInt();
        tarifKali = in.readDouble();
        tarifTambahan = in.readDouble();
        outlet = in.readParcelable(Outlet.class.getClassLoader());
        idTransaksiLama = in.readString();
        // Nested transactions use DBTrx's own CREATOR, so a chain of linked transactions is
        // rebuilt one level at a time.
        transaksiLama = in.readParcelable(DBTrx.class.getClassLoader());
        transaksiBaru = in.readParcelable(DBTrx.class.getClassLoader());
        hapus = in.readInt();
        ambil = in.readParcelable(Proses.class.getClassLoader());
        selesai = in.readParcelable(Proses.class.getClassLoader());
        pengantaran = in.readParcelable(Alamat.class.getClassLoader());
    }

    /**
     * Copies the listed scalar and String fields and shares the same Customer reference; fields
     * not assigned here keep their declaration defaults, for example tarifKali 1, empty photo
     * lists, and null parfum, outlet and linked transactions.
     */
    public DBTrx(DBTrx trx) {
        jenisTransaksi = trx.jenisTransaksi;
        customer = trx.customer;
        antar = trx.antar;
        idTransaksi = trx.idTransaksi;
        idKaryawan = trx.idKaryawan;
        idOutlet = trx.idOutlet;
        idWorkshop = trx.idWorkshop;
        idSuratJemput = trx.idSuratJemput;
        idCustomer = trx.idCustomer;
        namaCustomer = trx.namaCustomer;
        namaOutlet = trx.namaOutlet;
        telpCustomer = trx.telpCustomer;
        tanggalSelesai = trx.tanggalSelesai;
        tanggalTerima = trx.tanggalTerima;
        idJenisBayar = trx.idJenisBayar;
        idParfum = trx.idParfum;
        namaParfum = trx.namaParfum;
        lunas = trx.lunas;
        tanggalAntar = trx.tanggalAntar;
        idAlamatantar = trx.idAlamatantar;
        alamatAntar = trx.alamatAntar;
        keterangan = trx.keterangan;
        total = trx.total;
        pajak = trx.pajak;
        persenPajak = trx.persenPajak;
        diskon = trx.diskon;
        persenDiskon = trx.persenDiskon;
        grandTotal = trx.grandTotal;
        progress = trx.progress;
        synced = trx.synced;
        // The copy starts with new empty detail and payment lists, so edits to them never reach
        // the source transaction.
        layanan = new ArrayList<>();
        bayar = new ArrayList<>();
        shortLink = trx.shortLink;
        posisi = trx.posisi;
        check = trx.check;
    }

    /**
     * Sums getKembalian across all payments; with two payments giving 2000 and 500 in change the
     * result is 2500, and 0 when there are no payments.
     */
    public double fgetKembalian() {
        double kemb = 0;
        for (int i = 0; i < bayar.size(); i++) {
            kemb += bayar.get(i).getKembalian();
        }

        return kemb;
    }

    /**
     * Maps the posisi code to a display label, returning "-" for 0 or any code outside 1 to 9.
     */
    public String strPosisi() {
        switch (posisi) {
            case 1:
                return "Di Outlet";
            case 2:
                return "Dibuatkan Surat";
            case 3:
                return "Dikonfirmasi Kurir";
            case 4:
                return "Dalam Pengiriman ke Workshop";
            case 5:
                return "Sebagian di Workshop";
            case 6:
                return "Workshop";
            case 7:
                return "Dalam Pengiriman ke OUtlet";
            case 8:
                return "Di Outlet dari Workshop Sebagian";
            case 9:
                return "Di Outlet dari Workshop";
            default:
                return "-";
        }
    }

    public ArrayList<TransaksiFoto> getTransaksiFotoNota() {
        return transaksiFotoNota;
    }

    public void setTransaksiFotoNota(ArrayList<TransaksiFoto> transaksiFotoNota) {
        this.transaksiFotoNota = transaksiFotoNota;
    }

    public ArrayList<TransaksiFoto> getTransaksiFotoAmbil() {
        return transaksiFotoAmbil;
    }

    public void setTransaksiFotoAmbil(ArrayList<TransaksiFoto> transaksiFotoAmbil) {
        this.transaksiFotoAmbil = transaksiFotoAmbil;
    }

    public ArrayList<TransaksiFoto> getTransaksiFotoJemput() {
        return transaksiFotoJemput;
    }

    public ArrayList<TransaksiFoto> getTransaksiFotoAntarSukses() {
        return transaksiFotoAntarSukses;
    }

    public void setTransaksiFotoAntarSukses(ArrayList<TransaksiFoto> transaksiFotoAntarSukses) {
        this.transaksiFotoAntarSukses = transaksiFotoAntarSukses;
    }

    public ArrayList<TransaksiFoto> getTransaksiFotoAntarGagal() {
        return transaksiFotoAntarGagal;
    }

    public void setTransaksiFotoAntarGagal(ArrayList<TransaksiFoto> transaksiFotoAntarGagal) {
        this.transaksiFotoAntarGagal = transaksiFotoAntarGagal;
    }

    public Parfum getParfum() {
        return parfum;
    }

    public void setParfum(Parfum parfum) {
        this.parfum = parfum;
    }

    public String getIdTransaksiLama() {
        return idTransaksiLama;
    }

    public void setIdTransaksiLama(String idTransaksiLama) {
        this.idTransaksiLama = idTransaksiLama;
    }

    public DBTrx getTransaksiLama() {
        return transaksiLama;
    }

    public void setTransaksiLama(DBTrx transaksiLama) {
        this.transaksiLama = transaksiLama;
    }

    public DBTrx getTransaksiBaru() {
        return transaksiBaru;
    }

    public void setTransaksiBaru(DBTrx transaksiBaru) {
        this.transaksiBaru = transaksiBaru;
    }

    public int getHapus() {
        return hapus;
    }

    public void setHapus(int hapus) {
        this.hapus = hapus;
    }

    public Proses getAmbil() {
        return ambil;
    }

    public void setAmbil(Proses ambil) {
        this.ambil = ambil;
    }

    public Proses getSelesai() {
        return selesai;
    }

    public void setSelesai(Proses selesai) {
        this.selesai = selesai;
    }

    public Alamat getPengantaran() {
        return pengantaran;
    }

    public void setPengantaran(Alamat pengantaran) {
        this.pengantaran = pengantaran;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    /**
     * Returns a new list holding the same DBDetail objects whose posisi equals C.Posisi.WORKSHOP,
     * so changing an element changes the transaction, but adding to or removing from the list does
     * not.
     */
    public List<DBDetail> getLayananDiWorkshop() {
        List<DBDetail> layananDiWorkshop = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).getPosisi() == C.Posisi.WORKSHOP) {
                layananDiWorkshop.add(layanan.get(i));
            }
        }

        return layananDiWorkshop;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public Boolean getCheck() {
        return check;
    }

    public ArrayList<TransaksiFoto> getTransaksiFoto() {
        return transaksiFoto;
    }

    public void setTransaksiFoto(ArrayList<TransaksiFoto> transaksiFoto) {
        this.transaksiFoto = transaksiFoto;
    }

    public double getTarifKali() {
        return tarifKali;
    }

    public void setTarifKali(double tarifKali) {
        this.tarifKali = tarifKali;
    }

    public double getTarifTambahan() {
        return tarifTambahan;
    }

    public void setTarifTambahan(double tarifTambahan) {
        this.tarifTambahan = tarifTambahan;
    }

    public int getStatusHapus() {
        return statusHapus;
    }

    public void setStatusHapus(int statusHapus) {
        this.statusHapus = statusHapus;
    }

    public int getStatusAmbil() {
        return statusAmbil;
    }

    public void setStatusAmbil(int statusAmbil) {
        this.statusAmbil = statusAmbil;
    }

    public int getStatusSelesai() {
        return statusSelesai;
    }

    public void setStatusSelesai(int statusSelesai) {
        this.statusSelesai = statusSelesai;
    }

    public String getShortLink() {
        return shortLink;
    }

    public void setShortLink(String shortLink) {
        this.shortLink = shortLink;
    }

    public int getAntar() {
        return antar;
    }

    public int getJenisTransaksi() {
        return jenisTransaksi;
    }

    public void setJenisTransaksi(int jenisTransaksi) {
        this.jenisTransaksi = jenisTransaksi;
    }

    /**
     * Recomputes and stores total and grandTotal from the details, tax and discount; call it
     * before getSisaTagihan or printing, because those read the stored grandTotal rather than
     * recomputing it.
     */
    public void calculate() {
        total = fgetTotalTagihanLayanan();
        grandTotal = fgetGrandTotal();
    }

    public String getNamaOutlet() {
        return namaOutlet;
    }

    public void setNamaOutlet(String namaOutlet) {
        this.namaOutlet = namaOutlet;
    }

    public String getAlamatAntar() {
        return alamatAntar;
    }

    public int getIsWsOt() {
        return isWsOt;
    }

    public void setIsWsOt(int isWsOt) {
        this.isWsOt = isWsOt;
    }

    public void setAlamatAntar(String alamatAntar) {
        this.alamatAntar = alamatAntar;
    }

    public int isAntar() {
        return antar;
    }

    public void setAntar(int antar) {
        this.antar = antar;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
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

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    /**
     * Adds getTagihanLayanan of each detail; details billing 30000 and 20000 give 50000, and an
     * empty list gives 0.
     */
    public double fgetTotalTagihanLayanan() {
        double total = 0;
        for (int i = 0; i < layanan.size(); i++) {
            total += layanan.get(i).getTagihanLayanan();
        }

        return total;
    }

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    public String getIdSuratJemput() {
        return idSuratJemput;
    }

    public void setIdSuratJemput(String idSuratJemput) {
        this.idSuratJemput = idSuratJemput;
    }

    public String getIdCustomer() {
        return idCustomer;
    }

    public void setIdCustomer(String idCustomer) {
        this.idCustomer = idCustomer;
    }

    public long getTanggalSelesai() {
        return tanggalSelesai;
    }

    public void setTanggalSelesai(long tanggalSelesai) {
        this.tanggalSelesai = tanggalSelesai;
    }

    public long getTanggalTerima() {
        return tanggalTerima;
    }

    public void setTanggalTerima(long tanggalTerima) {
        this.tanggalTerima = tanggalTerima;
    }

    public int getIdJenisBayar() {
        return idJenisBayar;
    }

    public void setIdJenisBayar(int idJenisBayar) {
        this.idJenisBayar = idJenisBayar;
    }

    public int getIdParfum() {
        return idParfum;
    }

    public void setIdParfum(int idParfum) {
        this.idParfum = idParfum;
    }

    public int getLunas() {
        return lunas;
    }

    public void setLunas(int lunas) {
        this.lunas = lunas;
    }

    public long getTanggalAntar() {
        return tanggalAntar;
    }

    public void setTanggalAntar(long tanggalAntar) {
        this.tanggalAntar = tanggalAntar;
    }

    public String getIdAlamatantar() {
        return idAlamatantar;
    }

    public void setIdAlamatantar(String idAlamatantar) {
        this.idAlamatantar = idAlamatantar;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public int getSynced() {
        return synced;
    }

    public void setSynced(int synced) {
        this.synced = synced;
    }

    public double getPajak() {
        return pajak;
    }

    public void setPajak(double pajak) {
        this.pajak = pajak;
    }

    public double getPersenPajak() {
        return persenPajak;
    }

    public void setPersenPajak(double persenPajak) {
        this.persenPajak = persenPajak;
    }

    public double getDiskon() {
        return diskon;
    }

    public void setDiskon(double diskon) {
        this.diskon = diskon;
    }

    public double getPersenDiskon() {
        return persenDiskon;
    }

    public void setPersenDiskon(double persenDiskon) {
        this.persenDiskon = persenDiskon;
    }

    public List<DBDetail> getLayanan() {
        return layanan;
    }

    public void setLayanan(List<DBDetail> layanan) {
        this.layanan = layanan;
    }

    public List<DBBayar> getBayar() {
        return bayar;
    }

    public void setBayar(List<DBBayar> bayar) {
        this.bayar = bayar;
    }

    public String getNamaCustomer() {
        return namaCustomer;
    }

    public void setNamaCustomer(String namaCustomer) {
        this.namaCustomer = namaCustomer;
    }

    public String getTelpCustomer() {
        return telpCustomer;
    }

    public void setTelpCustomer(String telpCustomer) {
        this.telpCustomer = telpCustomer;
    }

    /**
     * Copies id, name and phone out of customer and keeps the object too; customer must not be
     * null because it is dereferenced straight away.
     */
    public void setDataCustomer(Customer customer) {
        idCustomer = customer.getIdCustomer();
        namaCustomer = customer.getNama();
        telpCustomer = customer.getTelp();
        this.customer = customer;
    }

    public String getNamaParfum() {
        return namaParfum;
    }

    public void setNamaParfum(String namaParfum) {
        this.namaParfum = namaParfum;
    }

    public void setGrandTotal(double grandTotal) {
        this.grandTotal = grandTotal;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    /**
     * Sum of getBayar over every payment, i.e. the amount paid so far; 0 with no payments.
     */
    public double fgetTerbayar() {
        double terbayar = 0;
        for (int i = 0; i < bayar.size(); i++) {
            terbayar += bayar.get(i).getBayar();
        }

        return terbayar;
    }

    /**
     * Stored grandTotal minus the amount paid, clamped at zero: grandTotal 53000 with 20000 paid
     * gives 33000, while 60000 paid gives 0 rather than -7000.
     */
    public double getSisaTagihan() {
        if ((getGrandTotal() - fgetTerbayar()) < 0) {
            return 0;
        } else {
            return (getGrandTotal() - fgetTerbayar());
        }
    }

    /**
     * Largest getDurasi among the details, starting from 0, so an empty list or all-negative
     * durations yield 0.
     */
    public long fgetLongestDurasi() {
        long longest = 0;
        for (int i = 0; i < layanan.size(); i++) {
            if (longest < layanan.get(i).getDurasi())
                longest = layanan.get(i).getDurasi();
        }
        return longest;
    }

    public double getGrandTotal() {
        return grandTotal;
    }

    /**
     * Recomputed from the details each call: billing 50000 plus pajak 5000 minus diskon 2000 gives
     * 53000.
     */
    public double fgetGrandTotal() {
        return fgetTotalTagihanLayanan() + getPajak() - getDiskon();
    }

    /**
     * Total item count over all details; both receipts print "Item tidak dihitung" when this is
     * below 1.
     */
    public double fgetAllItemCount() {
        double jumlah = 0;
        for (int i = 0; i < layanan.size(); i++) {
            jumlah += layanan.get(i).fgetTotalItem();
        }
        return jumlah;
    }

    /**
     * The Printable entry point always returns the production layout; the paper size is taken from
     * PrinterSetting inside getPrintProduksi.
     */
    @Override
    public byte[] getPrint(Context context, BluetoothPrint.Size size, Bundle extras) {
        return getPrintProduksi(context);
    }

    /**
     * Builds ESC/POS-style bytes for a production list slip in the printer size from
     * PrinterSetting: a bold header, dates, one line per service with optional sub-items, notes,
     * perfume, and a paid or unpaid footer, ending with a single line feed and no cut command.
     */
    public byte[] getPrintListProduksi(Context context) {
        PrinterSetting sett = PrinterSetting.Companion.get();
        BluetoothPrint.Builder builder = new BluetoothPrint.Builder(sett.getPrinterSize());

        builder.setCommand(BluetoothPrint.Cmd.RESET);
        builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
        builder.addTextln(namaCustomer);
        // emptyPhone 0 means the customer has a number to print; otherwise a placeholder is
        // printed.
        if (customer.emptyPhone == 0) {
            builder.addTextln(telpCustomer);
        } else {
            builder.addText("(Tanpa Nomor)");
        }
        builder.addTextln(idTransaksi);
        builder.setCommand(BluetoothPrint.Cmd.RESET);

        // Reads the name from the outlet object rather than the namaOutlet field, so outlet must
        // be set first.
        builder.addTextln("Outlet  : " + outlet.getNamaOutlet());
        builder.addTextln("Selesai : " + DF.withReplaceDay(DF.format("EEEE, dd/MM/yy HH:mm", tanggalSelesai)));
        builder.addTextln("Terima : " + DF.withReplaceDay(DF.format("EEEE, dd/MM/yy HH:mm", tanggalTerima)));

        // One line per service in the form "> quantity unit name", with the quantity passed
        // through NumF.format.
        for (int i = 0; i < layanan.size(); i++) {
            builder.addTextln("> " + NumF.format(layanan.get(i).getJumlahBeli()) + " " + layanan.get(i).getLayanan().getSatuan().getSatuan() + " " + layanan.get(i).getLayanan().getNama());
            // Item breakdown lines are printed only when the service's unit type is WITH_ITEM or
            // LUAS; other unit types show just the summary line.
            if ((Satuan.getType(layanan.get(i).getLayanan().getSatuan().getIdSatuan()) == Satuan.Type.WITH_ITEM) || (Satuan.getType(layanan.get(i).getLayanan().getSatuan().getIdSatuan()) == Satuan.Type.LUAS)) {
                for (int z = 0; z < layanan.get(i).getItem().size(); z++) {
                    DBItem item = layanan.get(i).getItem().get(z);
                    builder.addTextln(" - " + NumF.format(item.getJumlah()) + " " + item.getItem().getNamaItem());
                }
            }
            if (!TextUtils.isEmpty(layanan.get(i).keterangan)) {
                builder.addTextln("  Ket: " + layanan.get(i).keterangan);
            }
            // The condition text comes from the detail and is printed only when non-empty.
            if (!TextUtils.isEmpty(layanan.get(i).getStringKondisiBarang())) {
                builder.addTextln(layanan.get(i).getStringKondisiBarang());
            }
        }
        builder.addTextln((fgetAllItemCount() < 1) ? "Item tidak dihitung" : "Jumlah barang " + NumF.format(fgetAllItemCount()));
        if (!TextUtils.isEmpty(keterangan)) {
            builder.addTextln("Ket: " + keterangan);
        }

        // A null parfum prints the "(Tanpa parfum)" text instead of a name.
        if (getParfum() == null) {
            builder.addTextln("Parfum: (Tanpa parfum)");
        } else {
            builder.addTextln("Parfum: " + getParfum().getNama());
        }

        // The remaining balance uses getSisaTagihan, so it reflects the stored grandTotal from the
        // last calculate call.
        if (lunas == 0) {
            builder.addFrontEnd("Sisa bayar:", Duwik.format(getSisaTagihan()));
        }
        // Switches to centred alignment for the separator and the bold LUNAS / BELUM LUNAS status
        // line.
        builder.setAlignMid();
        builder.addTextln("-----------");
        builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
        builder.addTextln((lunas == 1) ? "LUNAS" : "BELUM LUNAS");
        builder.setCommand(BluetoothPrint.Cmd.BOLD_DISABLE);

        builder.addLF();

        return builder.getByte();
    }

    /**
     * Builds the receipt bytes used by getPrint; it differs from getPrintListProduksi in its
     * header choice, in printing the receive date before the finish date, and in ending with two
     * line feeds and a cut command.
     */
    public byte[] getPrintProduksi(Context context) {
        PrinterSetting sett = PrinterSetting.Companion.get();
        BluetoothPrint.Builder builder = new BluetoothPrint.Builder(sett.getPrinterSize());

        builder.setCommand(BluetoothPrint.Cmd.RESET);

        // In text mode the header is printed as large bold text; otherwise QRGenerate renders it
        // to a bitmap, with a barcode variant when getUseBarcode is set.
        if (sett.getTextMode()) {
            builder.setCommand(BluetoothPrint.Cmd.FONT_LARGE1);

            builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
            builder.addTextln(namaCustomer);
            if (customer.emptyPhone == 0) {
                builder.addTextln(telpCustomer);
            } else {
                builder.addText("(Tanpa Nomor)");
            }
            builder.addTextln(idTransaksi);
        } else {
            if (sett.getUseBarcode()) {
                builder.addBitmap(QRGenerate.getProduksiHeaderLayoutBar(context, namaCustomer, (customer.emptyPhone == 0) ? telpCustomer : "(Tanpa Nomor)", idTransaksi));
            } else {
                builder.addBitmap(QRGenerate.getProduksiHeaderLayout(context, namaCustomer, (customer.emptyPhone == 0) ? telpCustomer : "(Tanpa Nomor)", idTransaksi));
            }
        }
        // The reset after the header drops the large or bold font so the body prints in normal
        // text.
        builder.setCommand(BluetoothPrint.Cmd.RESET);
        builder.addTextln("Outlet  : " + outlet.getNamaOutlet());
        builder.addTextln("Terima : " + DF.withReplaceDay(DF.format("EEEE, dd/MM/yy HH:mm", tanggalTerima)));
        builder.addTextln("Selesai : " + DF.withReplaceDay(DF.format("EEEE, dd/MM/yy HH:mm", tanggalSelesai)));

        for (int i = 0; i < layanan.size(); i++) {
            builder.addTextln("> " + NumF.format(layanan.get(i).getJumlahBeli()) + " " + layanan.get(i).getLayanan().getSatuan().getSatuan() + " " + layanan.get(i).getLayanan().getNama());
            if ((Satuan.getType(layanan.get(i).getLayanan().getSatuan().getIdSatuan()) == Satuan.Type.WITH_ITEM) || (Satuan.getType(layanan.get(i).getLayanan().getSatuan().getIdSatuan()) == Satuan.Type.LUAS)) {
                for (int z = 0; z < layanan.get(i).getItem().size(); z++) {
                    DBItem item = layanan.get(i).getItem().get(z);
                    builder.addTextln(" - " + NumF.format(item.getJumlah()) + " " + item.getItem().getNamaItem());
                }
            }
            if (!TextUtils.isEmpty(layanan.get(i).keterangan)) {
                builder.addTextln("  Ket: " + layanan.get(i).keterangan);
            }
            if (!TextUtils.isEmpty(layanan.get(i).getStringKondisiBarang())) {
                builder.addTextln(layanan.get(i).getStringKondisiBarang());
            }
        }
        builder.addTextln((fgetAllItemCount() < 1) ? "Item tidak dihitung" : "Jumlah barang " + NumF.format(fgetAllItemCount()));
        if (!TextUtils.isEmpty(keterangan)) {
            builder.addTextln("Ket: " + keterangan);
        }

        if (getParfum() == null) {
            builder.addTextln("Parfum: (Tanpa parfum)");
        } else {
            builder.addTextln("Parfum: " + getParfum().getNama());
        }

        if (lunas == 0) {
            builder.addFrontEnd("Sisa bayar:", Duwik.format(getSisaTagihan()));
        }
        builder.setAlignMid();
        builder.addTextln("-----------");
        builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
        builder.addTextln((lunas == 1) ? "LUNAS" : "BELUM LUNAS");
        builder.setCommand(BluetoothPrint.Cmd.BOLD_DISABLE);

        // Two line feeds move the last printed line past the cutter before the cut command is
        // sent.
        builder.addLF(2);

        //INIT CUTTER
        builder.setCommand(PrinterCommand.POS_Set_Cut(1));

        return builder.getByte();
    }

    /**
     * Builds upload JSON from a HashMap, so no JSONException can occur; only details whose
     * isProsesNew is true are included, while every payment is included.
     */
    public JSONObject getProduksiJson() {
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("short_link", shortLink);
        jsonValues.put("jenis_transaksi", jenisTransaksi);
        jsonValues.put("idtransaksi", idTransaksi);
        jsonValues.put("idoutlet", idOutlet);
        jsonValues.put("idworkshop", idWorkshop);
        jsonValues.put("idkaryawan", idKaryawan);
        jsonValues.put("idcustomer", idCustomer);
        jsonValues.put("idparfum", idParfum);
        // waktu and tanggal_terima both carry the receive date.
        jsonValues.put("waktu", tanggalTerima);
        jsonValues.put("tanggal_selesai", tanggalSelesai);

        jsonValues.put("tanggal_terima", tanggalTerima);
        jsonValues.put("lunas", lunas);
        jsonValues.put("is_antar", isAntar());
        // Delivery data is only sent when isAntar returns 1; any other value sends 0 and an empty
        // address id.
        if (isAntar() == 1) {
            jsonValues.put("tanggal_antar", tanggalAntar);
            jsonValues.put("idalamatantar", "" + idAlamatantar);
        } else {
            jsonValues.put("tanggal_antar", 0);
            jsonValues.put("idalamatantar", "");
        }
        // surat_antar is always sent as 0 by this builder.
        jsonValues.put("surat_antar", 0);
        // total and grandtotal are recomputed here, so the upload is correct even if calculate was
        // not called after the details changed.
        jsonValues.put("total", fgetTotalTagihanLayanan());
        jsonValues.put("pajak", pajak);
        jsonValues.put("persen_pajak", persenPajak);
        jsonValues.put("diskon", diskon);
        jsonValues.put("persen_diskon", persenDiskon);
        jsonValues.put("grandtotal", fgetGrandTotal());
        jsonValues.put("keterangan", "" + keterangan);

        JSONArray layananList = new JSONArray();
        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).isProsesNew()) {
                layananList.put(layanan.get(i).getJson());
            }
        }
        jsonValues.put("layanan", layananList);

        JSONArray bayarList = new JSONArray();
        for (int i = 0; i < bayar.size(); i++) {
            bayarList.put(bayar.get(i).getJson());
        }
        jsonValues.put("bayar", bayarList);
        return new JSONObject(jsonValues);
    }

    /**
     * Returns true only when every detail is new (isProsesNew) and passes its own itemCheck; one
     * failing detail gives false, and an empty list gives true.
     */
    public boolean itemCheck() {
        for (int i = 0; i < layanan.size(); i++) {
            if (!(layanan.get(i).isProsesNew() && layanan.get(i).itemCheck()))
                return false;
        }
        return true;
    }

    /**
     * Same keys as getProduksiJson but built directly on JSONObject and including every detail,
     * not just new ones.
     */
    public JSONObject getJson() {
        JSONObject jsonValues = new JSONObject();
        try {
            jsonValues.put("short_link", shortLink);
            jsonValues.put("jenis_transaksi", jenisTransaksi);
            jsonValues.put("idtransaksi", idTransaksi);
            jsonValues.put("idoutlet", idOutlet);
            jsonValues.put("idworkshop", idWorkshop);
            jsonValues.put("idkaryawan", idKaryawan);
            jsonValues.put("idcustomer", idCustomer);
            jsonValues.put("idparfum", idParfum);
            jsonValues.put("waktu", tanggalTerima);
            jsonValues.put("tanggal_selesai", tanggalSelesai);

            jsonValues.put("tanggal_terima", tanggalTerima);
            jsonValues.put("lunas", lunas);
            jsonValues.put("is_antar", isAntar());
            if (isAntar() == 1) {
                jsonValues.put("tanggal_antar", tanggalAntar);
                jsonValues.put("idalamatantar", "" + idAlamatantar);
            } else {
                jsonValues.put("tanggal_antar", 0);
                jsonValues.put("idalamatantar", "");
            }
            jsonValues.put("surat_antar", 0);
            jsonValues.put("total", fgetTotalTagihanLayanan());
            jsonValues.put("pajak", pajak);
            jsonValues.put("persen_pajak", persenPajak);
            jsonValues.put("diskon", diskon);
            jsonValues.put("persen_diskon", persenDiskon);
            jsonValues.put("grandtotal", fgetGrandTotal());
            jsonValues.put("keterangan", "" + keterangan);

            JSONArray layananList = new JSONArray();
            for (int i = 0; i < layanan.size(); i++) {
                layananList.put(layanan.get(i).getJson());
            }
            jsonValues.put("layanan", layananList);

            JSONArray bayarList = new JSONArray();
            for (int i = 0; i < bayar.size(); i++) {
                bayarList.put(bayar.get(i).getJson());
            }
            jsonValues.put("bayar", bayarList);

            return jsonValues;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonValues;
    }

    /**
     * Plain-text order summary with one line per detail: quantity immediately followed by unit
     * name, then the service name and its number of sub-items.
     */
    public String getNotaPesanan() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < layanan.size(); i++) {
            DBDetail d = layanan.get(i);
            sb.append(d.getJumlahBeli() + d.getNamaSatuan() + " " + d.getNama() + " " + d.getItem().size() + " Item");
            sb.append("\n");
        }

        return sb.toString();
    }

    /**
     * Plain-text payment summary with one line per payment: the method name from MetodeBayar and
     * the amount formatted by Duwik.
     */
    public String getNotaBayar() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bayar.size(); i++) {
            DBBayar b = bayar.get(i);
            sb.append("Bayar dengan " + MetodeBayar.getNama(b.getIdJenisBayar()) + " " + Duwik.format(b.getBayar()));
            sb.append("\n");
        }

        return sb.toString();
    }

    @Override
    public String toString() {
        return idTransaksi;
    }

    /**
     * Parcelable factory that delegates to the Parcel constructor; newArray only allocates the
     * array.
     */
    public static final Creator<DBTrx> CREATOR = new Creator<DBTrx>() {
        @Override
        public DBTrx createFromParcel(Parcel in) {
            return new DBTrx(in);
        }

        @Override
        public DBTrx[] newArray(int size) {
            return new DBTrx[size];
        }
    };

    public Customer getCustomer() {
        return customer;
    }

    public int getPosisi() {
        return posisi;
    }

    public void setPosisi(int posisi) {
        this.posisi = posisi;
    }

    /**
     * Returns the same tri-state flag as getCheck, including null.
     */
    public Boolean isCheck() {

        return check;
    }

    /**
     * Stores the flag and, unless it is null, copies it to every detail; setting null leaves the
     * details' own flags unchanged.
     */
    public void setCheck(Boolean check) {
        this.check = check;
        if (check != null)
            fSetLayananCheck(check);
    }

    /**
     * Stores the flag on the transaction but sets it only on details at or past the Kemas stage
     * that are in a workshop or returning position; all other details keep their current flag.
     */
    public void checkYangSelesai(Boolean check) {
        this.check = check;
        for (int i = 0; i < layanan.size(); i++) {
            DBDetail d = layanan.get(i);
            if (d.getIdTahapan() >= C.Tahapan.Kemas && (d.getPosisi() == C.Posisi.WORKSHOP || d.getPosisi() == C.Posisi.SEBAGIAN_WORKSHOP || d.getPosisi() == C.Posisi.SEBAGIAN_KEMBALI_KE_OUTLET || d.getPosisi() == C.Posisi.KEMBALI_DARI_WORKSHOP)) {
                d.setCheck(check);
            }
        }
    }

    /**
     * Applies the same flag to every detail with no filtering.
     */
    private void fSetLayananCheck(Boolean check) {
        for (int i = 0; i < layanan.size(); i++) {
            layanan.get(i).setCheck(check);
        }
    }

    /**
     * Returns a copy of every checked service made with the DBDetail copy constructor. Changes to
     * the returned objects do not reach layanan.
     */
    public List<DBDetail> getCheckedLayanan() {
        List<DBDetail> checkedLayanan = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).isCheck())
                checkedLayanan.add(new DBDetail(layanan.get(i)));
        }

        return checkedLayanan;
    }

    /**
     * Summarises the detail flags: all checked gives true, some checked gives null, none gives
     * false. With three details and two checked the result is null; an empty list gives true
     * because a count of 0 equals a size of 0.
     */
    public Boolean fgetCheck() {
        Boolean check = false;
        int count = 0;
        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).isCheck())
                count += 1;
        }
        if (count == layanan.size()) {
            check = true;
        } else {
            if (count > 0 && count < layanan.size()) {
                check = null;
            } else if (count == 0) {
                check = false;
            }
        }

        return check;
    }

    /**
     * Details whose stage is past Rak; together with getLayananBelumSelesai and getLayananDiRak
     * this splits the details into below, at and above the Rak stage.
     */
    public List<DBDetail> getLayananDiCustomer() {
        List<DBDetail> layananDiCustomer = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).getIdTahapan() > C.Tahapan.Rak) {
                layananDiCustomer.add(layanan.get(i));
            }
        }

        return layananDiCustomer;
    }

    /**
     * Details whose stage is before Rak; the returned list is new, but its elements are the
     * transaction's own objects.
     */
    public List<DBDetail> getLayananBelumSelesai() {
        List<DBDetail> layananBelumSelesai = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).getIdTahapan() < C.Tahapan.Rak) {
                layananBelumSelesai.add(layanan.get(i));
            }
        }

        return layananBelumSelesai;
    }

    /**
     * Details whose stage is exactly Rak.
     */
    public List<DBDetail> getLayananDiRak() {
        List<DBDetail> layananDiRak = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).getIdTahapan() == C.Tahapan.Rak) {
                layananDiRak.add(layanan.get(i));
            }
        }

        return layananDiRak;
    }

    /**
     * Rebuilds the Rak list on every pass; this works because each call returns the same details
     * in the same order, and it changes only detail flags, not this.check.
     */
    public void checkYangRak(boolean check) {
        for (int i = 0; i < getLayananDiRak().size(); i++) {
            getLayananDiRak().get(i).setCheck(check);
        }
    }

    /**
     * Details whose stage equals idT exactly.
     */
    public List<DBDetail> getLayananTahapan(int idT) {
        List<DBDetail> layananTahapan = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).getIdTahapan() == idT) {
                layananTahapan.add(layanan.get(i));
            }
        }

        return layananTahapan;
    }

    /**
     * Details whose stage is idT or later, inclusive.
     */
    public List<DBDetail> getLayananTahapanAfter(int idT) {
        List<DBDetail> layananTahapanAfter = new ArrayList<>();

        for (int i = 0; i < layanan.size(); i++) {
            if (layanan.get(i).getIdTahapan() >= idT) {
                layananTahapanAfter.add(layanan.get(i));
            }
        }

        return layananTahapanAfter;
    }

    public void setTransaksiFotoJemput(ArrayList<TransaksiFoto> transaksiFoto) {
        this.transaksiFotoJemput = transaksiFoto;
    }

    /**
     * No file descriptors are parcelled, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; both methods must be
     * changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusAntar);
        dest.writeInt(jenisTransaksi);
        // writeParcelable accepts null, so customer, parfum, outlet and the nested objects may be
        // unset when the transaction is parcelled.
        dest.writeParcelable(customer, flags);
        dest.writeInt(antar);
        dest.writeString(idTransaksi);
        dest.writeString(idKaryawan);
        dest.writeString(idOutlet);
        dest.writeString(idWorkshop);
        dest.writeString(idSuratJemput);
        dest.writeString(idCustomer);
        dest.writeString(namaCustomer);
        dest.writeString(namaOutlet);
        dest.writeString(telpCustomer);
        dest.writeLong(tanggalSelesai);
        dest.writeLong(tanggalTerima);
        dest.writeInt(idJenisBayar);
        dest.writeParcelable(parfum, flags);
        dest.writeInt(idParfum);
        dest.writeString(namaParfum);
        dest.writeInt(lunas);
        dest.writeLong(tanggalAntar);
        dest.writeString(idAlamatantar);
        dest.writeString(alamatAntar);
        dest.writeString(keterangan);
        dest.writeDouble(total);
        dest.writeDouble(pajak);
        dest.writeDouble(persenPajak);
        dest.writeDouble(diskon);
        dest.writeDouble(persenDiskon);
        dest.writeDouble(grandTotal);
        dest.writeDouble(progress);
        dest.writeInt(synced);
        // writeTypedList writes each element with its own writeToParcel and pairs with
        // createTypedArrayList on the reading side.
        dest.writeTypedList(layanan);
        dest.writeTypedList(bayar);
        dest.writeString(shortLink);
        dest.writeInt(posisi);
        dest.writeInt(isWsOt);
        // writeValue records the Boolean's type along with its value, so null can be written and
        // read back.
        dest.writeValue(check);
        dest.writeTypedList(transaksiFoto);
        dest.writeTypedList(transaksiFotoNota);
        dest.writeTypedList(transaksiFotoAmbil);
        dest.writeTypedList(transaksiFotoAntarSukses);
        dest.writeTypedList(transaksiFotoAntarGagal);
        dest.writeTypedList(transaksiFotoJemput);
        dest.writeInt(statusHapus);
        dest.writeInt(statusAmbil);
        dest.writeInt(statusSelesai);
        dest.writeDouble(tarifKali);
        dest.writeDouble(tarifTambahan);
        dest.writeParcelable(outlet, flags);
        dest.writeString(idTransaksiLama);
        dest.writeParcelable(transaksiLama, flags);
        dest.writeParcelable(transaksiBaru, flags);
        dest.writeInt(hapus);
        dest.writeParcelable(ambil, flags);
        dest.writeParcelable(selesai, flags);
        dest.writeParcelable(pengantaran, flags);
    }
}
