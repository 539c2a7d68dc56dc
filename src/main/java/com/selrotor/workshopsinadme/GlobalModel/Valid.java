/*
 * Holds three validation codes, 0 to 2, and getValid, which maps each code to its label and any
 * other code, such as 3, to "(Null)".
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.util.SparseArray;

public class Valid {
    public static final int BELUM = 0;
    public static final int SUDAH = 1;
    public static final int TIDAK = 2;

    public static String getValid(int code) {
        SparseArray<String> names = new SparseArray<>();
        names.put(BELUM, "Belum Validasi");
        names.put(SUDAH, "Barang lengkap");
        names.put(TIDAK, "Barang tidak lengkap");
        return names.get(code, "(Null)");
    }
}
