package com.selrotor.workshopsinadme.GlobalModel;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Kelas ini untuk mewakili metode pembayaran yang disediakan
 * Hard coded class
 */
public class MetodeBayar {
    /**Metode pembayaran tunai*/
    public static final int METODE_TUNAI = 1;

    /**Metode pembayaran kredit*/
    public static final int METODE_KREDIT = 2;

    /**Metode pembayaran debit*/
    public static final int METODE_DEBIT = 3;

    /**Metode pembayaran e-money*/
    public static final int METODE_EMONEY = 4;

    /**Metode pembayaran deposit*/
    public static final int METODE_DEPOSIT = 5;

    /**ID metode bayar*/
    int id;

    /**Nama metode bayar*/
    String nama;

    /**Constructor untuki membuat metode pembayaran*/
    public MetodeBayar(int id, String nama) {
        this.id = id;
        this.nama = nama;
    }

    /*Constructor kelas ini*/
    public MetodeBayar() {}

    /**Getter ID metode pembayaran*/
    public int getId() {
        return id;
    }

    /**Setter ID metode pembayaran*/
    public void setId(int id) {
        this.id = id;
    }

    /**Getter nama metode pembayaran*/
    public String getNama() {
        return nama;
    }

    /**Setter nama metode bayar*/
    public void setNama(String nama) {
        this.nama = nama;
    }

    /**Representasi metode pembayaran sebagai bentuk <code>String</code> default (sama dengan nama)*/
    @Override
    public String toString() {
        // Returns the display name, so a list of these objects shows that name. It is null after
        // the no-argument constructor until setNama is called.
        return nama;
    }

    /**
     * Mendapatkan semua metode bayar (termasuk deposit)
     * @return kumpulan metode bayar
     */
    public static List<MetodeBayar> getMetodeSemua() {
        // Every call builds a new list, so a caller can change it without affecting other calls.
        // The order is tunai, kredit, debit, e-money, deposit.
        List<MetodeBayar> metode = new ArrayList<>();

        MetodeBayar tunai = new MetodeBayar(METODE_TUNAI, "Tunai");
        metode.add(tunai);

        MetodeBayar kredit = new MetodeBayar(METODE_KREDIT, "Kredit");
        metode.add(kredit);

        // The display name here is "Debet", while getNama returns "DEBIT" for the same id.
        MetodeBayar debit = new MetodeBayar(METODE_DEBIT, "Debet");
        metode.add(debit);

        MetodeBayar emoney = new MetodeBayar(METODE_EMONEY, "E-Money");
        metode.add(emoney);

        MetodeBayar deposit = new MetodeBayar(METODE_DEPOSIT, "Deposit");
        metode.add(deposit);
        return metode;
    }

    /**
     * Mendapatkan metode pembayaran reguler (selain deposit)
     * @return kumpulan metode pembayaran
     */
    public static List<MetodeBayar> getMetodeReguler() {
        // Same as getMetodeSemua but without deposit, so four entries.
        List<MetodeBayar> metode = new ArrayList<>();
        MetodeBayar metodeTemp = new MetodeBayar(METODE_TUNAI, "Tunai");
        metode.add(metodeTemp);

        metodeTemp = new MetodeBayar(METODE_KREDIT, "Kredit");
        metode.add(metodeTemp);

        metodeTemp = new MetodeBayar(METODE_DEBIT, "Debet");
        metode.add(metodeTemp);

        metodeTemp = new MetodeBayar(METODE_EMONEY, "E-Money");
        metode.add(metodeTemp);
        return metode;
    }

    /**
     * Mendapatkan metode pembayaran wajib (tunai dan debet)
     * @return kumpulan metode pembayaran
     */
    public static List<MetodeBayar> getMetodeWajib() {
        // Only tunai and debit; kredit and e-money are left out.
        List<MetodeBayar> metode = new ArrayList<>();
        MetodeBayar metodeTemp = new MetodeBayar(MetodeBayar.METODE_TUNAI, "Tunai");
        metode.add(metodeTemp);

        metodeTemp = new MetodeBayar(METODE_DEBIT, "Debet");
        metode.add(metodeTemp);
        return metode;
    }

    /**
     * Mendapatkan metode pembayaran pelunasan (hanya tunai)
     * @return kumpulan metode pembayaran
     */
    public static List<MetodeBayar> getMetodeLunas() {
        List<MetodeBayar> metode = new ArrayList<>();
        MetodeBayar metodeTemp = new MetodeBayar(METODE_TUNAI, "Tunai");
        metode.add(metodeTemp);
        return metode;
    }

    /**
     * Mendapatkan nama metode bayar (dalam String)
     * @param metode id metode bayar
     * @return nama metode, jika tidak ditemukan akan mengembalikan notifkasi ke user
     */
    public static String getNama(final int metode) {
        // The map is rebuilt on every call. Its names are upper-case and differ from the names in
        // the lists above.
        SparseArray<String> metodeSparse = new SparseArray<>();
        metodeSparse.put(MetodeBayar.METODE_TUNAI, "TUNAI");
        metodeSparse.put(MetodeBayar.METODE_KREDIT, "KREDIT");
        metodeSparse.put(MetodeBayar.METODE_DEBIT, "DEBIT");
        metodeSparse.put(MetodeBayar.METODE_EMONEY, "E-MONEY");
        metodeSparse.put(MetodeBayar.METODE_DEPOSIT, "DEPOSIT");
        // An id outside 1 to 5, such as 0 or 6, returns "(Tidak ditemukan)" rather than null.
        return metodeSparse.get(metode, "(Tidak ditemukan)");
    }
}
