/*
 * Holds one money transfer between a debit account and a credit account, with its amount,
 * timestamps, status and kind codes, and optional nested transfers in split. Gson reads and writes
 * it through the @SerializedName keys, and getJson/getJson2 turn it into an org.json JSONObject.
 * writeToParcel and the Parcel constructor carry the same fields in one fixed order, so the two
 * must change together. getPrint lays the transfer out as a deposit receipt for a Bluetooth
 * printer. fetchImage loads the foto URL into bmFoto in the background.
 */
package com.selrotor.workshopsinadme.MKeuangan.Model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.GlobalModel.PrinterSetting;
import com.selrotor.workshopsinadme.GlobalModel.Workshop;
import com.selrotor.workshopsinadme.Tools.DF;
import com.selrotor.workshopsinadme.Tools.Duwik;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;

import org.talrofen.btprint.BluetoothPrint;
import org.talrofen.btprint.Interface.Printable;
import org.json.JSONException;
import org.json.JSONObject;

public class Transfer implements Parcelable, Printable {
    /**
     * Being transient, idWorkshop is skipped by Gson in both directions, and writeToParcel does
     * not write it, so a copy rebuilt from a Parcel has it null.
     */
    @SerializedName("idworkshop")
    transient String idWorkshop;
    @SerializedName("workshop")
    public Workshop workshop;
    @SerializedName("idtransfer")
    long id;
    @SerializedName("idakun_debet")
    String idAkunDebet;
    @SerializedName("idakun_kredit")
    String idAkunKredit;
    @SerializedName("namaakundebet")
    String namaAkunDebet;
    @SerializedName("namaakunkredit")
    String namaAkunKredit;
    @SerializedName("nominal")
    double nominal;
    @SerializedName("waktu")
    long waktu;
    @SerializedName("waktu_transfer")
    long waktuTransfer;
    @SerializedName("waktu_status")
    long waktuStatus;
    @SerializedName("status")
    int status;
    @SerializedName("idowner")
    String idOwner;
    @SerializedName("jenis")
    int jenis;
    @SerializedName("idkaryawan")
    String idKaryawan;
    @SerializedName("keterangan")
    String keterangan;
    @SerializedName("related_type")
    String relatedType;
    @SerializedName("related_id")
    String relatedId;
    @SerializedName("keterangan_status")
    String keteranganStatus;
    @SerializedName("foto")
    String foto;

    @SerializedName("uuid")
    public String uuid;

    /**
     * Has no JSON key of its own and is set only by fetchImage; it travels through the Parcel as a
     * Parcelable.
     */
    Bitmap bmFoto;

    /**
     * Android uses this to rebuild a Transfer from a Parcel; the Parcel constructor also passes it
     * to createTypedArrayList to rebuild the split entries.
     */
    public static final Parcelable.Creator<Transfer> CREATOR = new Parcelable.Creator<Transfer>() {
        @Override
        public Transfer createFromParcel(Parcel parcel) {
            return new Transfer(parcel);
        }

        @Override
        public Transfer[] newArray(int i) {
            return new Transfer[i];
        }
    };

    public StatsShift getStatsShift() {
        return this.statsShift;
    }

    /**
     * Opens foto as a URL on a new thread and decodes the stream into bmFoto, then calls
     * runIfFinish on that same background thread, so any UI work in the callback must be posted
     * back to the main thread. On an IOException the callback is never run. If the data cannot be
     * decoded, bmFoto becomes null and the callback still runs.
     */
    public void fetchImage(Runnable runIfFinish){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream ip = new URL(foto).openStream()) {
                    bmFoto = BitmapFactory.decodeStream(ip);
                    runIfFinish.run();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * getPrint prints the shift statistics block only when this field is set.
     */
    @SerializedName("keuangan_tutup_shift")
    public StatsShift statsShift;

    public Karyawan karyawan;

    @SerializedName("akun_debet")
    public AkunAkun akunDebet;
    @SerializedName("akun_kredit")
    public AkunAkun akunKredit;

    @SerializedName("last_transfer")
    public Transfer lastTransfer;

    /**
     * Child transfers read from the "split" key. getNeatTransfer and totalSetoran read this list
     * without a null check, so it must be set before they are called.
     */
    @SerializedName("split")
    public ArrayList<Transfer> split;


    public Transfer() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIdAkunDebet() {
        return idAkunDebet;
    }

    public void setIdAkunDebet(String idAkunDebet) {
        this.idAkunDebet = idAkunDebet;
    }

    public String getIdAkunKredit() {
        return idAkunKredit;
    }

    public void setIdAkunKredit(String idAkunKredit) {
        this.idAkunKredit = idAkunKredit;
    }

    public String getNamaAkunDebet() {
        return namaAkunDebet;
    }

    public void setNamaAkunDebet(String namaAkunDebet) {
        this.namaAkunDebet = namaAkunDebet;
    }

    public String getNamaAkunKredit() {
        return namaAkunKredit;
    }

    public void setNamaAkunKredit(String namaAkunKredit) {
        this.namaAkunKredit = namaAkunKredit;
    }

    public double getNominal() {
        return nominal;
    }

    public void setNominal(double nominal) {
        this.nominal = nominal;
    }

    public long getWaktu() {
        return waktu;
    }

    public void setWaktu(long waktu) {
        this.waktu = waktu;
    }

    public long getWaktuTransfer() {
        return waktuTransfer;
    }

    public void setWaktuTransfer(long waktuTransfer) {
        this.waktuTransfer = waktuTransfer;
    }

    public long getWaktuStatus() {
        return waktuStatus;
    }

    public void setWaktuStatus(long waktuStatus) {
        this.waktuStatus = waktuStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getIdWorkshop() {
        return idWorkshop;
    }

    public void setIdWorkshop(String idWorkshop) {
        this.idWorkshop = idWorkshop;
    }

    public String getIdOwner() {
        return idOwner;
    }

    public void setIdOwner(String idOwner) {
        this.idOwner = idOwner;
    }

    public int getJenis() {
        return jenis;
    }

    public void setJenis(int jenis) {
        this.jenis = jenis;
    }

    public String getIdKaryawan() {
        return idKaryawan;
    }

    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

    public String getKeterangan() {
        return keterangan;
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

    public String getKeteranganStatus() {
        return keteranganStatus;
    }

    public void setKeteranganStatus(String keteranganStatus) {
        this.keteranganStatus = keteranganStatus;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    /**
     * Maps the status code to a label. For example, 2 (Status.Terima) gives "Disetujui", while an
     * unset 0 or any other unknown code gives an empty string.
     */
    public String getStrStatus() {
        switch (status) {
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
     * Maps the jenis code to a label. For example, 2 (Jenis.Minta) gives "Kiriman", and any code
     * other than 1 or 2 gives an empty string.
     */
    public String getStrJenis() {
        switch (jenis) {
            case Jenis.Setor:
                return "Setor";
            case Jenis.Minta:
                return "Kiriman";
            default:
                return "";
        }
    }

    /**
     * Codes stored in the jenis field.
     */
    public static class Jenis {
        public static final int Setor = 1;
        public static final int Minta = 2;
    }

    /**
     * Codes stored in the status field.
     */
    public static class Status {
        public static final int Pending = 1;
        public static final int Terima = 2;
        public static final int Tolak = 3;
    }

    public void setStatsShift(StatsShift statsShift) {
        this.statsShift = statsShift;
    }

    /**
     * Serializes this object with Gson, excluding transient and static fields, then parses the
     * result into a JSONObject. Nested objects such as workshop, split and lastTransfer are
     * serialized recursively. Returns null if the parse throws JSONException.
     */
    public JSONObject getJson() {
        try {
            return new JSONObject(new GsonBuilder()
                    .excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC)
                    .create().toJson(this));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Does the same with default Gson settings, which also leave out transient and static fields.
     * Returns null on JSONException.
     */
    public JSONObject getJson2() {
        try {
            return new JSONObject(new Gson().toJson(this));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns this transfer first, then the split entries in their stored order. For example, with
     * two splits the result has three elements.
     */
    public ArrayList<Transfer> getNeatTransfer() {
        ArrayList<Transfer> arrayList = new ArrayList<>();
        arrayList.add(this);
        arrayList.addAll(split);
        return arrayList;
    }

    /**
     * Adds each direct split amount to this transfer's own nominal. For example, 100000 with
     * splits of 50000 and 25000 gives 175000. Splits nested inside splits are not added, and the
     * sum uses double arithmetic.
     */
    public double totalSetoran() {
        double total = nominal;
        for (int i = 0; i < split.size(); i++) {
            total = total + split.get(i).nominal;
        }
        return total;
    }

    /**
     * The size and bundle arguments are not used; the paper width comes from the saved
     * PrinterSetting instead. Both workshop and karyawan must be non-null, because their getters
     * are called without checks.
     */
    @Override
    public byte[] getPrint(Context context, BluetoothPrint.Size size, Bundle bundle) {
        PrinterSetting setting = PrinterSetting.Companion.get();

        BluetoothPrint.Builder builder = new BluetoothPrint.Builder(setting.getPrinterSize());

        // Resetting first keeps formatting left over from an earlier job from affecting this
        // receipt.
        builder.setCommand(BluetoothPrint.Cmd.RESET);
        builder.setAlignMid();
        builder.addTextln("SETORAN");
        builder.addTextln(workshop.getNama());
        builder.addTextln(workshop.getAlamat());
        builder.addTextln(workshop.getTelp());
        builder.addLF();
        builder.setAlignLeft();
        builder.addLine();
        // Bold is switched on only for the amount and date lines and is turned off straight after
        // them.
        builder.setCommand(BluetoothPrint.Cmd.BOLD_ENABLE);
        builder.addFrontEnd("Setoran", Duwik.format(nominal));
        // Prints waktuTransfer as a day name followed by dd/MM/yy HH:mm. The waktu and waktuStatus
        // fields do not appear on the receipt.
        builder.addFrontEnd("Tanggal", DF.format("EEEE, dd/MM/yy HH:mm", waktuTransfer));
        builder.setCommand(BluetoothPrint.Cmd.BOLD_DISABLE);

        if (statsShift != null) {
            builder.addLine();
            builder.addFrontEnd("Omset", Duwik.format(statsShift.getOmset()));
            builder.addFrontEnd("Biaya Setuju", Duwik.format(statsShift.getBiayaApprove()));
            builder.addFrontEnd("Biaya Pending", Duwik.format(statsShift.getBiayaPending()));
            builder.addFrontEnd("Bayar Tunai Lunas", Duwik.format(statsShift.getTunaiLunas()));
            builder.addFrontEnd("Bayar DP", Duwik.format(statsShift.getTunaiDp()));
            builder.addFrontEnd("Bayar Peluansan", Duwik.format(statsShift.getTunaiPelunasan()));
        }

        builder.addLine();

        // The note is printed in compressed font only when it is non-empty, and the standard font
        // is restored so the signature lines print at normal size.
        if (!TextUtils.isEmpty(keterangan)) {
            builder.setCommand(BluetoothPrint.Cmd.FONT_COMPRESS);
            builder.addTextln(keterangan);
            builder.setCommand(BluetoothPrint.Cmd.FONT_STANDART);
        }

        // The blank lines leave space for a signature above the dashed line, and the employee name
        // is printed right-aligned beneath it.
        builder.addLF(4);
        builder.setAlignRight();
        builder.addTextln("---------------");
        builder.addTextln(karyawan.getNamaKaryawan());
        builder.addLF(4);
        // A final reset returns the printer to its defaults before the collected bytes are
        // returned.
        builder.setCommand(BluetoothPrint.Cmd.RESET);

        return builder.getByte();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly, with id
     * written last. writeTypedList records a null split, so the reader gets null back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(workshop,i);
        parcel.writeString(idAkunDebet);
        parcel.writeString(idAkunKredit);
        parcel.writeString(namaAkunDebet);
        parcel.writeString(namaAkunKredit);
        parcel.writeDouble(nominal);
        parcel.writeLong(waktu);
        parcel.writeLong(waktuTransfer);
        parcel.writeLong(waktuStatus);
        parcel.writeInt(status);
        parcel.writeString(idOwner);
        parcel.writeInt(jenis);
        parcel.writeString(idKaryawan);
        parcel.writeString(keterangan);
        parcel.writeString(relatedType);
        parcel.writeString(relatedId);
        parcel.writeString(keteranganStatus);
        parcel.writeString(foto);
        parcel.writeString(uuid);
        parcel.writeParcelable(bmFoto, i);
        parcel.writeParcelable(statsShift, i);
        parcel.writeParcelable(karyawan, i);
        parcel.writeParcelable(akunDebet, i);
        parcel.writeParcelable(akunKredit, i);
        parcel.writeParcelable(lastTransfer,i);
        parcel.writeTypedList(split);
        parcel.writeLong(id);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them, giving each nested
     * Parcelable its own class loader. lastTransfer and the split entries are rebuilt through this
     * same constructor.
     */
    protected Transfer(Parcel in) {
        workshop = in.readParcelable(Workshop.class.getClassLoader());
        idAkunDebet = in.readString();
        idAkunKredit = in.readString();
        namaAkunDebet = in.readString();
        namaAkunKredit = in.readString();
        nominal = in.readDouble();
        waktu = in.readLong();
        waktuTransfer = in.readLong();
        waktuStatus = in.readLong();
        status = in.readInt();
        idOwner = in.readString();
        jenis = in.readInt();
        idKaryawan = in.readString();
        keterangan = in.readString();
        relatedType = in.readString();
        relatedId = in.readString();
        keteranganStatus = in.readString();
        foto = in.readString();
        uuid = in.readString();
        bmFoto = in.readParcelable(Bitmap.class.getClassLoader());
        statsShift = in.readParcelable(StatsShift.class.getClassLoader());
        karyawan = in.readParcelable(Karyawan.class.getClassLoader());
        akunDebet = in.readParcelable(AkunAkun.class.getClassLoader());
        akunKredit = in.readParcelable(AkunAkun.class.getClassLoader());
        lastTransfer = in.readParcelable(Transfer.class.getClassLoader());
        split = in.createTypedArrayList(Transfer.CREATOR);
        id = in.readLong();
    }

    /**
     * Values used in the relatedType field.
     */
    public static class Related {
        public static final String WORKSHOP = "workshop";
        public static final String OUTLET = "outlet";
    }
}
