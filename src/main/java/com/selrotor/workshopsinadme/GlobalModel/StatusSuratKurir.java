/*
 * Groups status codes into four nested classes, Antar, Jemput, Kirim and Terima. Each has the same
 * six codes, 0 to 5, and its own getStatus that turns a code into a display label. The numbers
 * carry no group, so callers must pick the class that matches the record to get its label.
 */
package com.selrotor.workshopsinadme.GlobalModel;

import android.util.SparseArray;

public class StatusSuratKurir {
    public static class Antar {
        public static final int ANTRI = 0;
        public static final int DIANTAR = 1;
        public static final int DITERIMA = 2;
        public static final int TOLAK = 3;
        public static final int BATAL = 4;
        public static final int GAGAL = 5;

        /**
         * Keys are the constants above. Codes outside 0..5 show "(Null)".
         */
        public static String getStatus(int code) {
            // Built on each call; SparseArray.get returns its second argument when the key is
            // absent.
            SparseArray<String> names = new SparseArray<>();
            names.put(ANTRI, "Antri");
            names.put(DIANTAR, "Diantar");
            names.put(DITERIMA, "Diterima");
            names.put(TOLAK, "Ditolak");
            names.put(BATAL, "Batal");
            names.put(GAGAL, "Gagal");
            return names.get(code, "(Null)");
        }
    }

    public static class Jemput {
        public static final int ANTRI = 0;
        public static final int DIJEMPUT = 1;
        public static final int DITERIMA = 2;
        public static final int TOLAK = 3;
        public static final int BATAL = 4;
        public static final int GAGAL = 5;

        /**
         * Example: Jemput.DIJEMPUT, which is 1, gives "Dijemput", where Antar gives "Diantar" for
         * the same 1; 6 or -1 gives "(Null)".
         */
        public static String getStatus(int code) {
            SparseArray<String> names = new SparseArray<>();
            names.put(ANTRI, "Antri");
            names.put(DIJEMPUT, "Dijemput");
            names.put(DITERIMA, "Diterima");
            names.put(TOLAK, "Ditolak");
            names.put(BATAL, "Batal");
            names.put(GAGAL, "Gagal");
            return names.get(code, "(Null)");
        }
    }

    public static class Kirim {
        public static final int ANTRI = 0;
        public static final int DIANTAR = 1;
        public static final int DITERIMA = 2;
        public static final int TOLAK = 3;
        public static final int BATAL = 4;
        public static final int GAGAL = 5;

        /**
         * Codes outside 0 to 5 give "(Null)". Example: Kirim.ANTRI, which is 0, gives "Menunggu
         * konfirmasi kurir", while Antar.getStatus(0) gives "Antri".
         */
        public static String getStatus(int code) {
            SparseArray<String> names = new SparseArray<>();
            names.put(ANTRI, "Menunggu konfirmasi kurir");
            names.put(DIANTAR, "Diantar kurir");
            names.put(DITERIMA, "Diterima");
            names.put(TOLAK, "Ditolak");
            names.put(BATAL, "Batal");
            names.put(GAGAL, "Gagal");
            return names.get(code, "(Null)");
        }
    }

    public static class Terima {
        public static final int ANTRI = 0;
        public static final int DIJEMPUT = 1;
        public static final int DITERIMA = 2;
        public static final int TOLAK = 3;
        public static final int BATAL = 4;
        public static final int GAGAL = 5;

        /**
         * Example: Terima.DITERIMA, which is 2, gives "Diterima", and 9 gives "(Null)".
         */
        public static String getStatus(int code) {
            SparseArray<String> names = new SparseArray<>();
            names.put(ANTRI, "Menunggu konfirmasi kurir");
            names.put(DIJEMPUT, "Diantar kurir");
            names.put(DITERIMA, "Diterima");
            names.put(TOLAK, "Ditolak");
            names.put(BATAL, "Batal");
            names.put(GAGAL, "Gagal");
            return names.get(code, "(Null)");
        }
    }
}
