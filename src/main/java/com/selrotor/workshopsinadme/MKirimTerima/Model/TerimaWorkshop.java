/*
 * Holds one shipment letter between an outlet and a workshop, including its people, dates, status,
 * notes (nota) and their services. Gson fills it from server JSON through the SerializedName keys,
 * and Android passes it between components as a Parcel. getJson turns it back into a request body,
 * and getPrint renders a receipt for a Bluetooth printer. The nota list and its check flags are
 * shared state: getSelectedNota filters them into fresh copies, and getJson sends only those
 * copies. writeToParcel and the Parcel constructor must keep the same field order, and printing
 * needs workshop and outlet to be set.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.GlobalModel.Outlet;
import com.selrotor.workshopsinadme.GlobalModel.PrinterSetting;
import com.selrotor.workshopsinadme.GlobalModel.Workshop;
import com.selrotor.workshopsinadme.Tools.DF;
import com.selrotor.workshopsinadme.Tools.QRGenerate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.talrofen.btprint.BluetoothPrint;
import org.talrofen.btprint.Interface.Printable;
import org.json.JSONArray;
import org.json.JSONObject;

public class TerimaWorkshop implements Parcelable, Printable {
    /**
     * Status codes stored in status; getStrStatus maps exactly these six values (0 to 5) to
     * labels, and getJsonPerubahanStatus sends one of them to the server.
     */
    public static final int ANTRI = 0;
    public static final int DIANTAR = 1;
    public static final int DITERIMA = 2;
    public static final int TOLAK = 3;
    public static final int BATAL = 4;
    public static final int GAGAL = 5;
    /**
     * The alternate key lets Gson fill idSurat from either "idsurat" or "idsurat_terima_workshop",
     * so both response shapes land in the same field.
     */
    @SerializedName(value = "idsurat", alternate = "idsurat_terima_workshop")
    String idSurat;
    @SerializedName(value = "idkaryawan_kasir")
    String idKaryawanKasir;
    @SerializedName(value = "idkaryawan_kurir")
    String idKaryawanKurir;
    @SerializedName(value = "idkaryawan_workshop")
    String idKaryawanWorkshop;
    @SerializedName(value = "idoutlet")
    String idOutlet;
    @SerializedName(value = "nama_karyawan_kasir")
    String namaKaryawanKasir;
    @SerializedName(value = "nama_karyawan_kurir")
    String namaKaryawanKurir;
    @SerializedName(value = "nama_karyawan_workshop")
    String namaKaryawanWorkshop;
    @SerializedName(value = "idworkshop")
    String idWorkshop;
    @SerializedName(value = "nama_workshop")
    String namaWorkshop;
    @SerializedName(value = "nama_outlet")
    String namaOutlet;
    @SerializedName(value = "keterangan")
    String keterangan;
    @SerializedName(value = "tanggal_kirim")
    long tanggalKirim;
    @SerializedName(value = "tanggal_terima")
    long tanggalTerima;
    @SerializedName(value = "valid")
    int valid;
    @SerializedName(value = "status")
    int status;
    @SerializedName(value = "jumlah_nota")
    int jumlahNota;
    @SerializedName(value = "jumlah_layanan")
    int jumlahLayanan;
    @SerializedName(value = "outlet")
    Outlet outlet;
    @SerializedName(value = "workshop")
    Workshop workshop;
    @SerializedName(value = "kurir")
    Karyawan kurir;
    /**
     * With no SerializedName, Gson maps this field through its naming policy applied to the name
     * validasi; it is distinct from valid, and getJson does not send it.
     */
    int validasi;
    /**
     * Neither written nor read by the Parcel code, so an instance rebuilt from a Parcel has this
     * list null.
     */
    @SerializedName("surat_terima_workshop_status_histori")
    List<TerimaWorkshopStatusHistori> statusHistori;
    @SerializedName("karyawan_outlet")
    Karyawan karyawanOutlet;
    /**
     * Starts as an empty list so getSelectedNota, getJson and getPrint can iterate a freshly
     * constructed instance; setNota(null) would make those calls fail.
     */
    @SerializedName(value = "transaksi")
    List<DBTrx> nota = new ArrayList<>();

    public TerimaWorkshop() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel has no field
     * names; adding or moving a field means changing both methods at the same position.
     */
    protected TerimaWorkshop(Parcel in) {
        idSurat = in.readString();
        idKaryawanKasir = in.readString();
        idKaryawanKurir = in.readString();
        idKaryawanWorkshop = in.readString();
        idOutlet = in.readString();
        namaKaryawanKasir = in.readString();
        namaKaryawanKurir = in.readString();
        namaKaryawanWorkshop = in.readString();
        idWorkshop = in.readString();
        namaWorkshop = in.readString();
        namaOutlet = in.readString();
        keterangan = in.readString();
        tanggalKirim = in.readLong();
        tanggalTerima = in.readLong();
        valid = in.readInt();
        status = in.readInt();
        jumlahNota = in.readInt();
        jumlahLayanan = in.readInt();
        outlet = in.readParcelable(Outlet.class.getClassLoader());
        workshop = in.readParcelable(Workshop.class.getClassLoader());
        kurir = in.readParcelable(Karyawan.class.getClassLoader());
        // Pairs with writeTypedList in writeToParcel and rebuilds each DBTrx through its CREATOR.
        nota = in.createTypedArrayList(DBTrx.CREATOR);
        validasi = in.readInt();
        karyawanOutlet = in.readParcelable(Karyawan.class.getClassLoader());
    }

    public void setKaryawanOutlet(Karyawan karyawanOutlet) {
        this.karyawanOutlet = karyawanOutlet;
    }

    public List<TerimaWorkshopStatusHistori> getStatusHistori() {
        return statusHistori;
    }

    public void setStatusHistori(List<TerimaWorkshopStatusHistori> statusHistori) {
        this.statusHistori = statusHistori;
    }

    public Karyawan getKaryawanOutlet() {
        return karyawanOutlet;
    }

    public int getValidasi() {
        return validasi;
    }

    public void setValidasi(int validasi) {
        this.validasi = validasi;
    }

    public int getJumlahLayanan() {
        return jumlahLayanan;
    }

    public void setJumlahLayanan(int jumlahLayanan) {
        this.jumlahLayanan = jumlahLayanan;
    }

    public Outlet getOutlet() {
        return outlet;
    }

    public void setOutlet(Outlet outlet) {
        this.outlet = outlet;
    }

    public Workshop getWorkshop() {
        return workshop;
    }

    public void setWorkshop(Workshop workshop) {
        this.workshop = workshop;
    }

    public Karyawan getKurir() {
        return kurir;
    }

    public void setKurir(Karyawan kurir) {
        this.kurir = kurir;
    }

    public String getNamaOutlet() {
        return namaOutlet;
    }

    public void setNamaOutlet(String namaOutlet) {
        this.namaOutlet = namaOutlet;
    }

    /**
     * Returns new DBTrx copies for notes whose check flag is true or null, skipping notes flagged
     * false. Each copy then gets the checked services of its source appended to its service list.
     * Example: A(check true; s1 checked, s2 not), B(check false), C(check null; s3 checked) gives
     * [copy of A plus s1, copy of C plus s3]. The nota list itself is never modified.
     */
    public List<DBTrx> getSelectedNota() {
        List<DBTrx> selectedNota = new ArrayList<>();
        for (int i = 0; i < nota.size(); i++) {
            if (nota.get(i).isCheck() != null) {
                if (nota.get(i).isCheck()) {
                    DBTrx notaTemp = new DBTrx(nota.get(i));
                    for (int j = 0; j < nota.get(i).getLayanan().size(); j++) {
                        if (nota.get(i).getLayanan().get(j).isCheck()) {
                            notaTemp.getLayanan().add(nota.get(i).getLayanan().get(j));
                        }
                    }
                    selectedNota.add(notaTemp);
                }
            } else {
                DBTrx notaTemp = new DBTrx(nota.get(i));
                for (int j = 0; j < nota.get(i).getLayanan().size(); j++) {
                    if (nota.get(i).getLayanan().get(j).isCheck()) {
                        notaTemp.getLayanan().add(nota.get(i).getLayanan().get(j));
                    }
                }
                selectedNota.add(notaTemp);
            }
        }
        return selectedNota;
    }

    public String getIdSurat() {
        return idSurat;
    }

    public void setIdSurat(String idSurat) {
        this.idSurat = idSurat;
    }

    public String getIdKaryawanKasir() {
        return idKaryawanKasir;
    }

    public void setIdKaryawanKasir(String idKaryawanKasir) {
        this.idKaryawanKasir = idKaryawanKasir;
    }

    public String getIdKaryawanKurir() {
        return idKaryawanKurir;
    }

    public void setIdKaryawanKurir(String idKaryawanKurir) {
        this.idKaryawanKurir = idKaryawanKurir;
    }

    public String getIdKaryawanWorkshop() {
        return idKaryawanWorkshop;
    }

    public void setIdKaryawanWorkshop(String idKaryawanWorkshop) {
        this.idKaryawanWorkshop = idKaryawanWorkshop;
    }

    public String getNamaWorkshop() {
        return namaWorkshop;
    }

    public void setNamaWorkshop(String namaWorkshop) {
        this.namaWorkshop = namaWorkshop;
    }

    public String getIdOutlet() {
        return idOutlet;
    }

    public void setIdOutlet(String idOutlet) {
        this.idOutlet = idOutlet;
    }

    public String getNamaKaryawanKasir() {
        return namaKaryawanKasir;
    }

    public void setNamaKaryawanKasir(String namaKaryawanKasir) {
        this.namaKaryawanKasir = namaKaryawanKasir;
    }

    public String getNamaKaryawanKurir() {
        return namaKaryawanKurir;
    }

    public void setNamaKaryawanKurir(String namaKaryawanKurir) {
        this.namaKaryawanKurir = namaKaryawanKurir;
    }

    public List<DBTrx> getNota() {
        return nota;
    }

    public void setNota(List<DBTrx> nota) {
        this.nota = nota;
    }

    public String getNamaKaryawanWorkshop() {
        return namaKaryawanWorkshop;
    }

    public void setNamaKaryawanWorkshop(String namaKaryawanWorkshop) {
        this.namaKaryawanWorkshop = namaKaryawanWorkshop;
    }

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public long getTanggalKirim() {
        return tanggalKirim;
    }

    public void setTanggalKirim(long tanggalKirim) {
        this.tanggalKirim = tanggalKirim;
    }

    public long getTanggalTerima() {
        return tanggalTerima;
    }

    public void setTanggalTerima(long tanggalTerima) {
        this.tanggalTerima = tanggalTerima;
    }

    public int getValid() {
        return valid;
    }

    public void setValid(int valid) {
        this.valid = valid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getJumlahNota() {
        return jumlahNota;
    }

    public void setJumlahNota(int jumlahNota) {
        this.jumlahNota = jumlahNota;
    }

    /**
     * Builds a throwaway instance with only the id, status and valid set, so the payload carries
     * this id, the new status and valid. Every other field is null or zero, and nota is an empty
     * array.
     */
    public JSONObject getJsonPerubahanStatus(int status, int valid) {
        TerimaWorkshop terimaWorkshop = new TerimaWorkshop();
        terimaWorkshop.setIdSurat(this.idSurat);
        terimaWorkshop.setStatus(status);
        terimaWorkshop.setValid(valid);
        return terimaWorkshop.getJson();
    }

    /**
     * Builds the request body. idSurat goes under both "idsurat" and "idsurat_kirim_workshop", and
     * the two dates are sent as the raw long values. "nota" holds only the output of
     * getSelectedNota, so unchecked notes are left out. For the instance built by
     * getJsonPerubahanStatus, "nota" is an empty array.
     */
    public JSONObject getJson() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("idsurat", this.idSurat);
        params.put("idsurat_kirim_workshop", this.idSurat);
        params.put("idkaryawan_kasir", this.idKaryawanKasir);
        params.put("idkaryawan_kurir", this.idKaryawanKurir);
        params.put("idkaryawan_workshop", this.idKaryawanWorkshop);
        params.put("idoutlet", this.idOutlet);
        params.put("idworkshop", this.idWorkshop);
        params.put("tanggal_kirim", this.tanggalKirim);
        params.put("tanggal_terima", this.tanggalTerima);
        params.put("keterangan", this.keterangan);
        params.put("status", this.status);
        params.put("valid", this.valid);

        JSONArray nota = new JSONArray();
        // Each call to getSelectedNota rebuilds the filtered copies from nota. Index i reads the
        // same element on every call as long as nota and its check flags do not change during the
        // loop.
        for (int i = 0; i < getSelectedNota().size(); i++) {
            nota.put(getSelectedNota().get(i).getJson());
        }
        params.put("nota", nota);
        return new JSONObject(params);
    }

    /**
     * Builds the code-to-label table on each call and looks up status. For example, status 2
     * returns "Barang Sudah Diterima", and any value outside 0 to 5 returns "(Null)".
     */
    public String getStrStatus() {
        SparseArray<String> list = new SparseArray<>();
        list.put(ANTRI, "Menunggu Konfirmasi");
        list.put(DIANTAR, "Diantar kurir");
        list.put(DITERIMA, "Barang Sudah Diterima");
        list.put(TOLAK, "Ditolak");
        list.put(BATAL, "Dibatalkan");
        list.put(GAGAL, "Gagal");
        return list.get(this.status, "(Null)");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(idSurat);
        dest.writeString(idKaryawanKasir);
        dest.writeString(idKaryawanKurir);
        dest.writeString(idKaryawanWorkshop);
        dest.writeString(idOutlet);
        dest.writeString(namaKaryawanKasir);
        dest.writeString(namaKaryawanKurir);
        dest.writeString(namaKaryawanWorkshop);
        dest.writeString(idWorkshop);
        dest.writeString(namaWorkshop);
        dest.writeString(namaOutlet);
        dest.writeString(keterangan);
        dest.writeLong(tanggalKirim);
        dest.writeLong(tanggalTerima);
        dest.writeInt(valid);
        dest.writeInt(status);
        dest.writeInt(jumlahNota);
        dest.writeInt(jumlahLayanan);
        dest.writeParcelable(outlet, flags);
        dest.writeParcelable(workshop, flags);
        dest.writeParcelable(kurir, flags);
        dest.writeTypedList(nota);
        dest.writeInt(validasi);
        dest.writeParcelable(karyawanOutlet, flags);
    }

    @Override
    public byte[] getPrint(Context context, BluetoothPrint.Size size, Bundle bundle) {
        PrinterSetting printerSetting = PrinterSetting.Companion.get();
        BluetoothPrint.Builder builder = new BluetoothPrint.Builder(printerSetting.getPrinterSize());
        builder.setCommand(BluetoothPrint.Cmd.RESET);
        // In text mode, the workshop name, address and phone are printed as centered text lines.
        // Otherwise they are drawn into a header bitmap together with idSurat.
        if (printerSetting.getTextMode()) {
            builder.setAlignMid();
            builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
            builder.addTextln("KIRIM OUTLET");
            builder.addTextln(workshop.getNama());
            builder.setCommand(BluetoothPrint.Cmd.BOLD_DISABLE);
            builder.addTextln(workshop.getAlamat());
            builder.addTextln(workshop.getTelp());
            builder.setAlignLeft();
        } else {
            // The header image comes from QRGenerate and combines idSurat with the workshop name,
            // address and phone; only the title line stays as printer text.
            Bitmap notaHeaderLayout = QRGenerate.getNotaHeaderLayout(context, this.idSurat, workshop.getNama(), workshop.getAlamat(), workshop.getTelp());
            builder.setAlignMid();
            builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
            builder.addTextln("KIRIM OUTLET");
            builder.setCommand(BluetoothPrint.Cmd.BOLD_DISABLE);
            builder.addBitmap(notaHeaderLayout);
            builder.setAlignLeft();
        }
        builder.addLine();
        builder.addFrontEnd("Nomor  :", idSurat);
        // tanggalKirim is passed through DF.format, which turns the stored long into the printed
        // date.
        builder.addFrontEnd("Tanggal:", DF.format(tanggalKirim));
        builder.addFrontEnd("Kurir  :", kurir == null ? "-" : kurir.getNamaKaryawan());
        builder.addFrontEnd("Tujuan :", outlet.getNamaOutlet());
        // Counts every entry in nota, not only the selected ones that getJson would send.
        builder.addFrontEnd("Nota   :", nota.size() + " " + "Nota");
        // String concatenation turns a null keterangan into the literal text "null" on the
        // receipt.
        builder.addTextln("Catatan : " + this.keterangan);
        // Blank lines leave space above the right-aligned dashed line and the receiver label for a
        // handwritten signature.
        builder.addLF(6);
        builder.setAlignRight();
        builder.addTextln("------------");
        builder.addTextln("  PENERIMA  ");
        builder.addLF(2);
        builder.setCommand(BluetoothPrint.Cmd.RESET);
        return builder.getByte();
    }

    /**
     * Android calls this factory to rebuild instances from a Parcel, through readParcelable or
     * typed list reads in other classes; newArray only allocates the array.
     */
    public static final Creator<TerimaWorkshop> CREATOR = new Creator<TerimaWorkshop>() {
        @Override
        public TerimaWorkshop createFromParcel(Parcel in) {
            return new TerimaWorkshop(in);
        }

        @Override
        public TerimaWorkshop[] newArray(int size) {
            return new TerimaWorkshop[size];
        }
    };
}
