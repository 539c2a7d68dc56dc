/*
 * Operating-expense record linking a credit and a debit account, an employee, a cost item, photos,
 * an approval status and a related outlet or workshop. Gson fills it through the SerializedName
 * keys, and getJson turns it back into an org.json JSONObject. Parcelable lets it move between
 * Android components. getStrStatus maps the numeric status to a label through the Status
 * constants. writeToParcel and the Parcel constructor share one field order, which must stay
 * identical in both.
 */
package com.selrotor.workshopsinadme.MKeuangan.Model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selrotor.kasirsinadme.MKeuangan.Model.BiayaItem;
import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.Tools.TransaksiFoto;

import java.lang.reflect.Modifier;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BiayaOperasional implements Parcelable {

    /**
     * Codes stored in status and matched by getStrStatus; any other value, including the default
     * 0, has no label.
     */
    public static class Status
    {
        public static final int Pending = 1;
        public static final int Terima = 2;
        public static final int Tolak = 3;
    }

    /**
     * String values intended for relatedType, naming which kind of entity relatedId points to.
     */
    public static class Related
    {
        public static final String WORKSHOP = "workshop";
        public static final String OUTLET = "outlet";
    }

    /**
     * Expense id; as an int it stays 0 until JSON or setIdBiaya fills it.
     */
    @SerializedName("idbiaya") int idBiaya;
    /**
     * Credit and debit accounts appear twice: as flat id and name strings here, and as nested
     * AkunAkun objects in akunKredit and akunDebet. Nothing in this class keeps the two in step.
     */
    @SerializedName("idakun_kredit") String idAkunKredit;
    @SerializedName("namaakunkredit") String namaAkunKredit;
    @SerializedName("idakun_debet") String idAkunDebit;
    @SerializedName("namaakundebet") String NamaAkunDebet;
    /**
     * The three time values are longs copied from JSON as they are; this class does no conversion
     * on them.
     */
    @SerializedName("waktu") long waktu;
    @SerializedName("waktu_pakai") long waktuPakai;
    @SerializedName("waktu_status") long waktuStatus;
    @SerializedName("nominal") double nominal;
    @SerializedName("keterangan") String keterangan;
    @SerializedName("keterangan_status") String keteranganStatus;
    @SerializedName("idkaryawan") String idKaryawan;
    @SerializedName("nama_karyawan") String namaKaryawan;
    @SerializedName("related_type") String relatedType; // outlet / workshop
    @SerializedName("related_id") String relatedId;
    @SerializedName("foto") String foto;
    /**
     * Holds one of the Status codes; getStrStatus reads it.
     */
    @SerializedName("status") int status;
    @SerializedName("idworkshop") String idWorkshop;

    public int getIdBiayaItem() {
        return idBiayaItem;
    }

    public void setIdBiayaItem(int idBiayaItem) {
        this.idBiayaItem = idBiayaItem;
    }

    @SerializedName("idowner") String idOwner;

    /**
     * Cost item id; the matching object, when the JSON includes it, goes into biayaItem.
     */
    @SerializedName("idbiaya_item") int idBiayaItem;

    /**
     * Gson parses these nested objects from sub-objects under their keys and leaves them null when
     * a key is absent.
     */
    @SerializedName("karyawan") Karyawan karyawan;
    @SerializedName("biaya_item") BiayaItem biayaItem;
    @SerializedName("akun_debet") AkunAkun akunDebet;
    @SerializedName("akun_kredit") AkunAkun akunKredit;

    public Karyawan getKaryawan() {
        return karyawan;
    }

    public void setKaryawan(Karyawan karyawan) {
        this.karyawan = karyawan;
    }

    public BiayaItem getBiayaItem() {
        return biayaItem;
    }

    public void setBiayaItem(BiayaItem biayaItem) {
        this.biayaItem = biayaItem;
    }

    public AkunAkun getAkunDebet() {
        return akunDebet;
    }

    public void setAkunDebet(AkunAkun akunDebet) {
        this.akunDebet = akunDebet;
    }

    public AkunAkun getAkunKredit() {
        return akunKredit;
    }

    public void setAkunKredit(AkunAkun akunKredit) {
        this.akunKredit = akunKredit;
    }

    /**
     * Photo list; it is null when the JSON has no transaksi_foto key.
     */
    @SerializedName("transaksi_foto") List<TransaksiFoto> transaksiFoto;

    public List<TransaksiFoto> getTransaksiFoto() {
        return transaksiFoto;
    }

    public void setTransaksiFoto(List<TransaksiFoto> transaksiFoto) {
        this.transaksiFoto = transaksiFoto;
    }

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    /**
     * No-argument constructor for building an expense through setters; Gson can also create
     * instances through it.
     */
    public BiayaOperasional() {

    }

    public int getIdBiaya() {
        return idBiaya;
    }

    public void setIdBiaya(int idBiaya) {
        this.idBiaya = idBiaya;
    }

    public String getIdAkunKredit() {
        return idAkunKredit;
    }

    public void setIdAkunKredit(String idAkunKredit) {
        this.idAkunKredit = idAkunKredit;
    }

    public String getNamaAkunKredit() {
        return namaAkunKredit;
    }

    public void setNamaAkunKredit(String namaAkunKredit) {
        this.namaAkunKredit = namaAkunKredit;
    }

    public String getIdAkunDebit() {
        return idAkunDebit;
    }

    public void setIdAkunDebit(String idAkunDebit) {
        this.idAkunDebit = idAkunDebit;
    }

    public String getNamaAkunDebet() {
        return NamaAkunDebet;
    }

    /**
     * Assigns the capitalized field NamaAkunDebet; the parameter differs only in case, so no this.
     * qualifier is needed.
     */
    public void setNamaAkunDebet(String namaAkunDebet) {
        NamaAkunDebet = namaAkunDebet;
    }

    public long getWaktu() {
        return waktu;
    }

    public long getWaktuPakai() {
        return waktuPakai;
    }

    public void setWaktuPakai(long waktuPakai) {
        this.waktuPakai = waktuPakai;
    }

    public long getWaktuStatus() {
        return waktuStatus;
    }

    public void setWaktuStatus(long waktuStatus) {
        this.waktuStatus = waktuStatus;
    }

    public String getKeteranganStatus() {
        return keteranganStatus;
    }

    public void setKeteranganStatus(String keteranganStatus) {
        this.keteranganStatus = keteranganStatus;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public String getRelatedType() {
        return relatedType;
    }

    public void setRelatedType(String relatedType) {
        this.relatedType = relatedType;
    }

    public String getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(String relatedId) {
        this.relatedId = relatedId;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setWaktu(long waktu) {
        this.waktu = waktu;
    }

    public double getNominal() {
        return nominal;
    }

    public void setNominal(double nominal) {
        this.nominal = nominal;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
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

    /**
     * Example: status 2 returns Disetujui and status 3 returns Ditolak. An unset status of 0 falls
     * to the default case and returns an empty string, not null.
     */
    public String getStrStatus() {
        switch (status)
        {
            case Status.Pending:
                return "Pending";
            case Status.Terima:
                return "Disetujui";
            case Status.Tolak:
                return "Ditolak";
            default:
                return "";
        }
    }

    /**
     * Serializes the whole object to a JSON string using the SerializedName keys, including the
     * nested accounts, employee, cost item and photo list. It then parses that string into a
     * JSONObject and returns null if parsing throws, so callers must check for null.
     */
    public JSONObject getJson()
    {
        try {
            // Skips transient and static fields, so the static CREATOR stays out of the output.
            Gson g = new GsonBuilder().excludeFieldsWithModifiers(
                    Modifier.TRANSIENT,
                    Modifier.STATIC
            ).create();

            return new JSONObject(g.toJson(this));

        } catch (JSONException ex) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idBiaya);
        dest.writeString(this.idAkunKredit);
        dest.writeString(this.namaAkunKredit);
        dest.writeString(this.idAkunDebit);
        dest.writeString(this.NamaAkunDebet);
        dest.writeLong(this.waktu);
        dest.writeLong(this.waktuPakai);
        dest.writeLong(this.waktuStatus);
        dest.writeDouble(this.nominal);
        dest.writeString(this.keterangan);
        dest.writeString(this.keteranganStatus);
        dest.writeString(this.idKaryawan);
        dest.writeString(this.namaKaryawan);
        dest.writeString(this.relatedType);
        dest.writeString(this.relatedId);
        dest.writeString(this.foto);
        dest.writeInt(this.status);
        dest.writeString(this.idWorkshop);
        dest.writeString(this.idOwner);
        dest.writeInt(this.idBiayaItem);
        // writeParcelable records each object's class name first and accepts null; the reader
        // passes a class loader to resolve that name.
        dest.writeParcelable(this.karyawan, flags);
        dest.writeParcelable(this.biayaItem, flags);
        dest.writeParcelable(this.akunDebet, flags);
        dest.writeParcelable(this.akunKredit, flags);
        // Photos are written as a typed list and read back with TransaksiFoto.CREATOR; a null list
        // comes back as null.
        dest.writeTypedList(this.transaksiFoto);
    }

    /**
     * Mirror of writeToParcel. A mismatch in order or type shifts every later read and fills
     * fields with the wrong values.
     */
    protected BiayaOperasional(Parcel in) {
        this.idBiaya = in.readInt();
        this.idAkunKredit = in.readString();
        this.namaAkunKredit = in.readString();
        this.idAkunDebit = in.readString();
        this.NamaAkunDebet = in.readString();
        this.waktu = in.readLong();
        this.waktuPakai = in.readLong();
        this.waktuStatus = in.readLong();
        this.nominal = in.readDouble();
        this.keterangan = in.readString();
        this.keteranganStatus = in.readString();
        this.idKaryawan = in.readString();
        this.namaKaryawan = in.readString();
        this.relatedType = in.readString();
        this.relatedId = in.readString();
        this.foto = in.readString();
        this.status = in.readInt();
        this.idWorkshop = in.readString();
        this.idOwner = in.readString();
        this.idBiayaItem = in.readInt();
        // Each nested object is rebuilt through its own CREATOR, found via the given class loader,
        // and a null written earlier reads back as null.
        this.karyawan = in.readParcelable(Karyawan.class.getClassLoader());
        this.biayaItem = in.readParcelable(BiayaItem.class.getClassLoader());
        this.akunDebet = in.readParcelable(AkunAkun.class.getClassLoader());
        this.akunKredit = in.readParcelable(AkunAkun.class.getClassLoader());
        this.transaksiFoto = in.createTypedArrayList(TransaksiFoto.CREATOR);
    }

    /**
     * Static CREATOR that Android calls to rebuild BiayaOperasional objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<BiayaOperasional> CREATOR = new Parcelable.Creator<BiayaOperasional>() {
        @Override
        public BiayaOperasional createFromParcel(Parcel source) {
            return new BiayaOperasional(source);
        }

        @Override
        public BiayaOperasional[] newArray(int size) {
            return new BiayaOperasional[size];
        }
    };
}
