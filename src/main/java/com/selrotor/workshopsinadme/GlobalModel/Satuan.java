/*
 * Holds one unit record for the "satuan" table, parsed from JSON and passed as a Parcelable. It
 * also has static helpers over the twelve unit codes in Code. getStrName turns a code into its
 * label, and getType puts it into one of the three Type groups. Both work on the number alone and
 * do not use a Satuan instance.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

@DatabaseTable(tableName = "satuan")
public class Satuan implements Parcelable {
    /**
     * Primary key; the JSON key is iddata_satuan but the column is idsatuan.
     */
    @SerializedName("iddata_satuan")
    @DatabaseField(id = true, columnName = "idsatuan")
    int idSatuan;
    @SerializedName("nama")
    @DatabaseField(columnName = "satuan")
    String satuan;

    public Satuan() {

    }

    public int getIdSatuan() {
        return idSatuan;
    }

    public void setIdSatuan(int idSatuan) {
        this.idSatuan = idSatuan;
    }

    public String getSatuan() {
        return satuan;
    }

    public void setSatuan(String satuan) {
        this.satuan = satuan;
    }

    /**
     * Builds the code-to-label map anew on each call. Example: Code.M2, which is 2, gives "M2",
     * while 13 gives null because only 1 to 12 are mapped.
     */
    public static String getStrName(int code) {
        SparseArray<String> names = new SparseArray<>();
        names.put(Code.KG, "KG");
        names.put(Code.PAKET, "Paket");
        names.put(Code.STEL, "Stel");
        names.put(Code.M, "M");
        names.put(Code.DUDUKAN, "Dudukan");
        names.put(Code.LEMBAR, "Lembar");
        names.put(Code.PASANG, "Pasang");
        names.put(Code.PCS, "Pcs");
        names.put(Code.UNIT, "Unit");
        names.put(Code.BARANG, "Barang");
        names.put(Code.M2, "M2");
        names.put(Code.CM2, "CM2");
        return names.get(code, null);
    }

    /**
     * Checks the groups in order and returns 0 for a code in none of them. Example: 7 (M) gives
     * WITH_ITEM 1, 12 (CM2) gives LUAS 2, 4 (PCS) gives WITHOUT_ITEM 3, and 0 gives 0.
     */
    public static int getType(int code) {
        if (arrContain(Type.ARR_WITH_ITEM, code)) {
            return Type.WITH_ITEM;
        } else if (arrContain(Type.ARR_LUAS, code)) {
            return Type.LUAS;
        } else if (arrContain(Type.ARR_WITHOUT_ITEM, code)) {
            return Type.WITHOUT_ITEM;
        }
        return 0;
    }

    /**
     * binarySearch is only reliable on a sorted array, so the array is sorted first. The sort is
     * done in place, which reorders the shared Type arrays themselves.
     */
    private static boolean arrContain(int[] arr, int item) {
        Arrays.sort(arr);
        return Arrays.binarySearch(arr, item) >= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idSatuan);
        dest.writeString(this.satuan);
    }

    protected Satuan(Parcel in) {
        this.idSatuan = in.readInt();
        this.satuan = in.readString();
    }

    public static class Type {
        public static final int WITH_ITEM = 1;
        public static final int LUAS = 2;
        public static final int WITHOUT_ITEM = 3;
        /**
         * Each of the twelve codes sits in exactly one group, with four, two and six codes in
         * them. So getType's check order does not change its answer for codes 1 to 12.
         */
        public static final int[] ARR_WITH_ITEM = {Code.KG, Code.PAKET, Code.STEL, Code.M};
        public static final int[] ARR_LUAS = {Code.M2, Code.CM2};
        public static final int[] ARR_WITHOUT_ITEM = {Code.DUDUKAN, Code.LEMBAR,
                Code.PASANG, Code.UNIT, Code.BARANG, Code.PCS};
    }

    public static class Code {
        public static final int KG = 1;
        public static final int M2 = 2;
        public static final int BARANG = 3;
        public static final int PCS = 4;
        public static final int LEMBAR = 5;
        public static final int STEL = 6;
        public static final int M = 7;
        public static final int PAKET = 8;
        public static final int UNIT = 9;
        public static final int DUDUKAN = 10;
        public static final int PASANG = 11;
        public static final int CM2 = 12;
    }

    public static final Creator<Satuan> CREATOR = new Creator<Satuan>() {
        @Override
        public Satuan createFromParcel(Parcel source) {
            return new Satuan(source);
        }

        @Override
        public Satuan[] newArray(int size) {
            return new Satuan[size];
        }
    };
}
