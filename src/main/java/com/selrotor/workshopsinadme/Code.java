/*
 * Int codes from 0 to 2 for the SURAT_*VALID names and from 0 to 4 for the STATUS_SURAT names,
 * plus a helper that gives any int as its decimal string.
 */
package com.selrotor.workshopsinadme;

public class Code {
    public static final int CODE_SURAT_BELUM_VALID = 0;
    public static final int CODE_SURAT_VALID = 1;
    public static final int CODE_SURAT_TIDAK_VALID = 2;

    public static final int CODE_STATUS_SURAT_ANTRI = 0;
    public static final int CODE_STATUS_SURAT_DIANTAR = 1;
    public static final int CODE_STATUS_SURAT_DITERIMA = 2;
    public static final int CODE_STATUS_SURAT_DITOLAK = 3;
    public static final int CODE_STATUS_SURAT_DIBATAL = 4;

    /**
     * For example, getStringCode(CODE_STATUS_SURAT_DITOLAK) returns "3".
     */
    public static String getStringCode(int angka) {
        return Integer.toString(angka);
    }

}
