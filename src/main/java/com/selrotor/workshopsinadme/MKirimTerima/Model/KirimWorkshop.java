/*
 * A transfer record between an outlet and a workshop, with its staff, dates, status codes and a
 * list of transactions that each carry a check flag and their own checked services. Gson fills it
 * from JSON through the field annotations. getJson turns it back into a request body that splits
 * the transactions into selected and left-behind sets. Parcelable support passes it between
 * Android components, but only the scalar fields, the nested outlet/workshop/staff objects and the
 * status history travel, so the transaction lists do not.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.selrotor.workshopsinadme.GlobalModel.DBDetail;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.GlobalModel.Outlet;
import com.selrotor.workshopsinadme.GlobalModel.Workshop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class KirimWorkshop implements Parcelable {
    /**
     * Gson accepts either idsurat or idsurat_kirim_workshop for this field, but getJson always
     * writes it back under idsurat.
     */
    @SerializedName(value = "idsurat", alternate = "idsurat_kirim_workshop")
    String idSurat;
    @SerializedName("idkaryawan_kasir")
    String idKaryawanKasir;
    @SerializedName("idkaryawan_kurir")
    String idKaryawanKurir;
    @SerializedName("idkaryawan_workshop")
    String idKaryawanWorkshop;
    /**
     * Read from idoutlet or outlet_idoutlet; getJson sends it only as idoutlet.
     */
    @SerializedName(value = "idoutlet", alternate = "outlet_idoutlet")
    String idOutlet;
    @SerializedName("nama_karyawan_kasir")
    String namaKaryawanKasir;
    @SerializedName("nama_karyawan_kurir")
    String namaKaryawanKurir;
    @SerializedName("nama_karyawan_workshop")
    String namaKaryawanWorkshop;
    /**
     * Read from idworkshop or workshop_idworkshop; getJson sends it only as idworkshop.
     */
    @SerializedName(value = "idworkshop", alternate = "workshop_idworkshop")
    String idWorkshop;
    @SerializedName("nama_workshop")
    String namaWorkshop;
    @SerializedName("nama_outlet")
    String namaOutlet;
    @SerializedName("keterangan")
    String keterangan;
    @SerializedName("tanggal_kirim")
    long tanggalKirim;
    @SerializedName("tanggal_terima")
    long tanggalTerima;
    @SerializedName("valid")
    int valid;
    /**
     * Holds one of the ANTRI..GAGAL codes declared below, which getStrStatus turns into a label.
     */
    @SerializedName("status")
    int status;
    @SerializedName("jumlah_nota")
    int jumlahNota;
    @SerializedName("jumlah_layanan")
    int jumlahLayanan;
    @SerializedName("outlet")
    Outlet outlet;
    @SerializedName("workshop")
    Workshop workshop;
    @SerializedName("kurir")
    Karyawan kurir;
    @SerializedName("karyawan_workshop")
    Karyawan karyawanWorkshop;
    @SerializedName("surat_kirim_workshop_status_histori")
    List<KirimWorkshopStatusHistori> statusHistori;

    /**
     * Has no annotation, so Gson matches the JSON key validasi by field name. It is parceled but
     * never written by getJson.
     */
    int validasi;

    /**
     * The source list for getSelectedNota and getUnselectedNota. Because of the initialiser, a
     * no-arg or unparceled object starts with an empty list, and both selection methods then
     * return empty lists.
     */
    @SerializedName("transaksi")
    List<DBTrx> nota = new ArrayList<>();
    @SerializedName("transaksi_sukses")
    List<DBTrx> notaSukses = new ArrayList<>();
    @SerializedName("transaksi_gagal")
    List<DBTrx> notaGagal = new ArrayList<>();

    /**
     * Not mapped by Gson; getJson sends these as update_valid and update_status.
     */
    int updateValid, updateStatus;

    public List<KirimWorkshopStatusHistori> getStatusHistori() {
        return statusHistori;
    }

    public void setStatusHistori(List<KirimWorkshopStatusHistori> statusHistori) {
        this.statusHistori = statusHistori;
    }

    public Karyawan getKaryawanWorkshop() {
        return karyawanWorkshop;
    }

    public void setKaryawanWorkshop(Karyawan karyawanWorkshop) {
        this.karyawanWorkshop = karyawanWorkshop;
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
     * Returns copies of every transaction whose check flag is null or false, and adds to each copy
     * only the services whose own flag is false. Example: transaction T with a null flag and
     * services A (checked) and B (unchecked) gives a copy of T with B added. The source list and
     * its items are not modified.
     */
    public List<DBTrx> getUnselectedNota() {
        List<DBTrx> unselectedNota = new ArrayList<>();
        for (int u = 0; u < nota.size(); u++) {
            // A null flag passes here and also passes the matching test in getSelectedNota, so
            // such a transaction is sent in both the nota and nota_tinggal arrays, split by its
            // services.
            if (nota.get(u).isCheck() == null || !nota.get(u).isCheck()) {
                DBTrx trx = new DBTrx(nota.get(u));

                for (int k = 0; k < nota.get(u).getLayanan().size(); k++) {
                    if (!nota.get(u).getLayanan().get(k).isCheck()) {
                        trx.getLayanan().add(nota.get(u).getLayanan().get(k));
                    }
                }
                unselectedNota.add(trx);
            }
        }
        return unselectedNota;
    }

    /**
     * Mirror of getUnselectedNota. It keeps transactions whose flag is null or true and adds to
     * each copy only the checked services. A transaction with flag true and no checked services
     * still appears, with nothing added from this loop.
     */
    public List<DBTrx> getSelectedNota() {
        List<DBTrx> selectedNota = new ArrayList<>();
        for (int u = 0; u < nota.size(); u++) {
            if (nota.get(u).isCheck() == null || nota.get(u).isCheck()) {
                DBTrx trx = new DBTrx(nota.get(u));

                for (int k = 0; k < nota.get(u).getLayanan().size(); k++) {
                    if (nota.get(u).getLayanan().get(k).isCheck()) {
                        trx.getLayanan().add(nota.get(u).getLayanan().get(k));
                    }
                }
                selectedNota.add(trx);
            }
        }
        return selectedNota;
    }

    public int getUpdateValid() {
        return updateValid;
    }

    public void setUpdateValid(int updateValid) {
        this.updateValid = updateValid;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public KirimWorkshop() {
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

    /**
     * Replaces the list that the selection methods and getJson read from.
     */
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
     * Reads fields in exactly the order writeToParcel writes them. Any field added to or moved in
     * one method must change the other in the same way, or every later value is read from the
     * wrong position. The nota lists are not in the parcel, so they come back as the empty
     * initialiser lists.
     */
    protected KirimWorkshop(Parcel in) {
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
        keterangan = in.readString();
        tanggalKirim = in.readLong();
        tanggalTerima = in.readLong();
        valid = in.readInt();
        status = in.readInt();
        jumlahNota = in.readInt();
        jumlahLayanan = in.readInt();
        // Each nested object is read with its own class loader so the Parcelable creator for that
        // type can be found. A null written by writeParcelable is read back as null.
        outlet = in.readParcelable(Outlet.class.getClassLoader());
        workshop = in.readParcelable(Workshop.class.getClassLoader());
        kurir = in.readParcelable(Karyawan.class.getClassLoader());
        karyawanWorkshop = in.readParcelable(Karyawan.class.getClassLoader());
        namaOutlet = in.readString();
        validasi = in.readInt();
        // Pairs with writeTypedList; the items are rebuilt through the history type's CREATOR.
        statusHistori = in.createTypedArrayList(KirimWorkshopStatusHistori.CREATOR);
        updateValid = in.readInt();
        updateStatus = in.readInt();
    }

    /**
     * Builds the request body from ids, dates, remarks, status and the update fields. It then adds
     * two arrays: nota holds the selected transactions and nota_tinggal holds the unselected ones,
     * each serialised with the transaction's own getJson. Names, counts, valid and validasi are
     * not included.
     */
    public JSONObject getJson() {
        Map<String, Object> p = new HashMap<>();

        p.put("idsurat", idSurat);
        p.put("idkaryawan_kasir", idKaryawanKasir);
        p.put("idkaryawan_kurir", idKaryawanKurir);
        p.put("idkaryawan_workshop", idKaryawanWorkshop);
        p.put("idoutlet", idOutlet);
        p.put("idworkshop", idWorkshop);
        p.put("tanggal_kirim", tanggalKirim);
        p.put("tanggal_terima", tanggalTerima);
        p.put("keterangan", keterangan);
        p.put("status", status);

        p.put("update_status", updateStatus);
        p.put("update_valid", updateValid);

        //nota terpilih
        JSONArray jsonArray = new JSONArray();
        // Each getSelectedNota call builds a fresh list of copies, so the loop and the element
        // access both rebuild the selection from the current nota list.
        for (int i = 0; i < getSelectedNota().size(); i++) {
            jsonArray.put(getSelectedNota().get(i).getJson());
        }
        p.put("nota", jsonArray);

        //nota tinggal
        jsonArray = new JSONArray();
        for (int i = 0; i < getUnselectedNota().size(); i++) {
            jsonArray.put(getUnselectedNota().get(i).getJson());
        }
        p.put("nota_tinggal", jsonArray);

        return new JSONObject(p);
    }

    /**
     * The temporary object starts with an empty nota, so both transaction arrays are empty. The
     * other ids stay null, the dates are 0, update_status is 0 and update_valid carries valid.
     */
    public JSONObject getJsonPerubahanStatus(int status, int valid) {
        // getJson writes no valid key, so the valid argument reaches the output only through
        // update_valid. The status argument becomes the status key.
        KirimWorkshop kirimWorkshop = new KirimWorkshop();
        kirimWorkshop.setIdSurat(idSurat);
        kirimWorkshop.setStatus(status);
        kirimWorkshop.setValid(valid);
        kirimWorkshop.setUpdateValid(valid);

        return kirimWorkshop.getJson();
    }

    /**
     * Status codes stored in status. getStrStatus maps each code to its label, and any other
     * number falls back to the default text there.
     */
    public static final int
            ANTRI = 0,
            DIANTAR = 1,
            DITERIMA = 2,
            TOLAK = 3,
            BATAL = 4,
            GAGAL = 5;

    /**
     * Builds the code-to-label table on each call and looks up the current status. For example,
     * status 1 gives "Diantar kurir" and status 9 gives "(Null)".
     */
    public String getStrStatus() {
        SparseArray<String> strArray = new SparseArray<>();
        strArray.put(ANTRI, "Silakan Konfirmasi");
        strArray.put(DIANTAR, "Diantar kurir");
        strArray.put(DITERIMA, "Barang Diterima");
        strArray.put(TOLAK, "Ditolak");
        strArray.put(BATAL, "Dibatalkan");
        strArray.put(GAGAL, "Gagal");

        return strArray.get(status, "(Null)");
    }

    @Override
    public int describeContents() {
        // No file descriptors are written to the parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Writes the same sequence the Parcel constructor reads, including namaOutlet after the four
     * nested objects rather than with the other strings. The flags are passed on to each nested
     * writeParcelable call.
     */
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
        dest.writeParcelable(karyawanWorkshop, flags);
        dest.writeString(namaOutlet);
        dest.writeInt(validasi);
        dest.writeTypedList(statusHistori);
        dest.writeInt(updateValid);
        dest.writeInt(updateStatus);
    }

    /**
     * Used by Android and by readParcelable or createTypedArrayList callers to rebuild instances
     * through the protected Parcel constructor.
     */
    public static final Creator<KirimWorkshop> CREATOR = new Creator<KirimWorkshop>() {
        @Override
        public KirimWorkshop createFromParcel(Parcel in) {
            return new KirimWorkshop(in);
        }

        @Override
        public KirimWorkshop[] newArray(int size) {
            return new KirimWorkshop[size];
        }
    };
}
