/*
 * Represents one production stage, both as a fixed set of stage ids and as a JSON record of when
 * and by whom a transaction reached that stage. Stages can be chained through next and prev, which
 * have no JSON keys. The full stage list is kept as one JSON string in Conf under KEY_TAHAPAN,
 * which writeList stores and readList parses with Gson.
 */
package com.selrotor.workshopsinadme.MProduksi.Model.Produksi;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.selrotor.workshopsinadme.Conf;

import java.util.ArrayList;

public class Tahapan {
    /**
     * The stage ids rise in steps of 1000 from Order to Rak in the listed order, and Ambil sits
     * above all of them.
     */
    public static final int Ambil = 99999;

    public static final int Order = 1000;
    public static final int Label = 2000;
    public static final int Sortir = 3000;
    public static final int Spot = 4000;
    public static final int Cuci = 5000;
    public static final int Kering = 6000;
    public static final int Setrika = 7000;
    public static final int Kemas = 8000;
    public static final int Rak = 9000;

    /**
     * writeList and readList share the stage list through this key, so both must keep using it.
     */
    public static final String KEY_TAHAPAN = "key.tahapan";

    @SerializedName("tahapan")
    String namaTahapan;
    @SerializedName("idtahapan")
    int idTahapan;
    @SerializedName("keterangan_tahapan")
    String keteranganTahapan;

    @SerializedName("tanggal")
    long tanggal;

    @SerializedName("idtransaksi")
    String idTransaksi;
    @SerializedName("idkaryawan")
    String idKaryawan;

    /**
     * These links let code walk stages in order and are set only through setters. readList does
     * not rebuild them unless the stored JSON itself has next or prev fields.
     */
    Tahapan next;
    Tahapan prev;

    public Tahapan(int idTahapan, String namaTahapan) {
        this.namaTahapan = namaTahapan;
        this.idTahapan = idTahapan;
    }

    /**
     * Getter for idKaryawan
     *
     * @return String
     */
    public String getIdKaryawan() {
        return idKaryawan;
    }

    /**
     * Setter for idKaryawan
     *
     * @param idKaryawan parameter to be assigned for idKaryawan
     */
    public void setIdKaryawan(String idKaryawan) {
        this.idKaryawan = idKaryawan;
    }

    /**
     * Getter for tanggal
     *
     * @return long
     */
    public long getTanggal() {
        return tanggal;
    }

    /**
     * Setter for tanggal
     *
     * @param tanggal parameter to be assigned for tanggal
     */
    public void setTanggal(long tanggal) {
        this.tanggal = tanggal;
    }

    /**
     * Getter for idTransaksi
     *
     * @return String
     */
    public String getIdTransaksi() {
        return idTransaksi;
    }

    /**
     * Setter for idTransaksi
     *
     * @param idTransaksi parameter to be assigned for idTransaksi
     */
    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    /**
     * Getter for keteranganTahapan
     *
     * @return String
     */
    public String getKeteranganTahapan() {
        return keteranganTahapan;
    }

    /**
     * Setter for keteranganTahapan
     *
     * @param keteranganTahapan parameter to be assigned for keteranganTahapan
     */
    public void setKeteranganTahapan(String keteranganTahapan) {
        this.keteranganTahapan = keteranganTahapan;
    }

    /**
     * Gson uses this no-arg constructor when readList builds each element.
     */
    public Tahapan() {
    }

    public Tahapan getNext() {
        return next;
    }

    public void setNext(Tahapan next) {
        this.next = next;
    }

    public Tahapan getPrev() {
        return prev;
    }

    public void setPrev(Tahapan prev) {
        this.prev = prev;
    }

    public String getNamaTahapan() {
        return namaTahapan;
    }

    public void setNamaTahapan(String namaTahapan) {
        this.namaTahapan = namaTahapan;
    }

    public int getIdTahapan() {
        return idTahapan;
    }

    public void setIdTahapan(int idTahapan) {
        this.idTahapan = idTahapan;
    }

    @Override
    public String toString() {
        return namaTahapan;
    }

    /**
     * Stores the JSON text as given, without parsing it, so a malformed string surfaces only when
     * readList parses it later.
     */
    public static void writeList(Context context, String json) {
        Conf conf = new Conf(context);
        conf.put(KEY_TAHAPAN, json).commit();
    }

    /**
     * Returns an empty list when Conf gives null for KEY_TAHAPAN. Otherwise Gson maps each array
     * element to a Tahapan through the SerializedName keys, and fromJson throws if the stored text
     * is not valid JSON of that shape.
     */
    public static ArrayList<Tahapan> readList(Context context) {
        Conf conf = new Conf(context);
        String json = conf.getString(KEY_TAHAPAN);
        if(json != null) {
            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<ArrayList<Tahapan>>(){}.getType());
        }
        return new ArrayList<>();
    }
}
