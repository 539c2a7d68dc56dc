/*
 * Central store of app-wide values: the backend address and its endpoint path segments grouped by
 * controller, local database settings, document-number prefixes, user-facing message texts,
 * preference keys, numeric stage and position codes, label arrays and one shared date formatter.
 * There are no methods, and every member is static. CAMERA_OUTPUT_PATH is the only field that is
 * not final, so it is the one piece of state here that code can reassign at runtime. The String
 * and int constants with literal values are inlined into the classes that use them when those
 * classes are compiled, so changing a value means rebuilding those classes too.
 */
package com.selrotor.workshopsinadme;

import java.text.SimpleDateFormat;

public class C {
    /**
     * Being static, this field is a single value for the whole process, so a reader sees whatever
     * was last assigned anywhere; nothing in this class assigns it after its initial value.
     */
    public static String CAMERA_OUTPUT_PATH = "";
    // App Type
    public static final int APP_TYPE = 2;

    // DB
    public static final String DB_NAME = "selrotor_kasir.db";
    public static final int DB_VERSION = 1;

    // Network
    public static final String WS_ADDR = "http://backend.example/service/index.php/";
    /**
     * 80 is the standard port for the http scheme used by WS_ADDR, which names no port of its own,
     * so the two agree.
     */
    public static final int WS_PORT = 80;

    // Service URLs
    public static final String AUTH_CONTROLLER = "AuthenticationController/";
    public static final String AUTH_EMAIL_CHECK_ADDR = "cekEmailWorkshop/";
    public static final String AUTH_LOGIN_TOKEN_ADDR = "loginToken/";
    public static final String AUTH_LOGOUT_TOKEN_ADDR = "logoutToken/";
    public static final String FIREBASE_CONTROLLER = "FirebaseController/";
    public static final String FIREBASE_UPDATE_TOKEN = "updateToken/";

    // Data Transaksi
    public static final String DATA_TRANSAKSI_CONTROLLER = "DatatransaksiController/";
    public static final String DATA_TRANSAKSI = "cariTransaksi/";
    public static final String DATA_TRANSAKSI_DETAIL = "detailTransaksi/";
    public static final String DATA_TRANSAKSI_ITEM_DETAIL = "detailItem/";
    public static final String DATA_TRANSAKSI_LAYANAN_DETAIL = "detailLayanan/";
    public static final String DATA_TRANSAKSI_PEMBAYARAN_DETAIL = "detailPembayaran/";

    // Customer
    public static final String CUSTOMER_CONTROLLER = "CustomerController/";
    public static final String CUSTOMER_ADD = "customerAdd/";
    public static final String CUSTOMER_DELETE= "customerDelete/";
    public static final String CUSTOMER_EDIT = "customerEdit/";
    public static final String CUSTOMER_ALAMAT_ADD = "alamatAdd/";
    public static final String CUSTOMER_ALAMAT_DELETE = "alamatDelete/";
    public static final String CUSTOMER_ALAMAT_EDIT = "alamatEdit/";

    // Deposit
    public static final String DEPOSIT_CONTROLLER = "DepositController/";
    public static final String DEPOSIT_CUSTOMER = "depositCustomer/";
    public static final String DEPOSIT_DAFTAR_BELI = "daftarPembelianDeposit/";
    public static final String DEPOSIT_DAFTAR_BELI_DETAIL = "detailPembelianDeposit";
    public static final String DEPOSIT_RETR_DEPOSIT = "depositOutlet/";
    public static final String DEPOSIT_SET_PEMBELIAN_DEPOSIT = "setBeliDeposit";
    public static final String DEPOSIT_SET_DETAIL_PEMBELIAN_DEPOSIT = "setDetailBeliDeposit/";
    public static final String DEPOSIT_SET_PEMBAYARAN_DEPOSIT = "setBayarBeliDeposit/";
    public static final String DEPOSIT_TRANSAKSI = "depositTransaksi/";
    /**
     * Holds the same value as DEPOSIT_SET_PENGGUNAAN, so either name yields the same path.
     */
    public static final String DEPOSIT_PAKAI = "setPenggunaanDeposit/";
    public static final String DEPOSIT_SET_PENGGUNAAN = "setPenggunaanDeposit/";

    // EMoney
    public static final String EMONEY_CONTROLLER = "EmoneyController/";
    public static final String EMONEY_DAFTAR_BELI = "daftarPembelianEmoney/";
    public static final String EMONEY_DAFTAR_BELI_DETAIL = "detailPembelianEmoney";
    public static final String EMONEY_RETR_EMONEY = "emoneyOutlet/";
    public static final String EMONEY_SET_DETAIL_PEMBELIAN = "uploadDetailPembelianEmoney/";
    public static final String EMONEY_SET_PEMBAYARAN = "uploadPembayaranEmoney/";
    public static final String EMONEY_SET_PEMBELIAN = "uploadPembelianEmoney/";
    public static final String EMONEY_SALDO = "emoneyCustomer/";
    public static final String EMONEY_SET_PENGGUNAAN = "setPenggunaanEmoney/";

    // Keuangan
    public static final String KEUANGAN_CONTROLLER = "KeuanganController/";
    public static final String KEUANGAN_AKUN_BIAYA_AKUN = "daftarAkunBiayaAkun/";
    public static final String KEUANGAN_AKUN_BIAYA_KATEGORI = "daftarAkunBiayaKategori/";
    public static final String KEUANGAN_AKUN_KAS_AKUN = "daftarAkunKasAkun";
    public static final String KEUANGAN_AKUN_KAS_KATEGORI = "daftarAkunKasKategori/";
    public static final String KEUANGAN_DAFTAR_BIAYA_OPERASIONAL = "daftarBiayaOpWorkshop/";
    public static final String KEUANGAN_TAMBAH_BIAYA_OPERASIONAL = "tambahBiayaOpWorkshop/";

    // Kurir
    public static final String KURIR_CONTROLLER = "KurirController/";
    public static final String KURIR_DAFTAR_KURIR = "daftarKurir/";
    public static final String KURIR_DAFTAR_NOTA_ANTAR = "daftarNotaAntar/";
    public static final String KURIR_DAFTAR_NOTA_JEMPUT = "daftarNotaJemput/";
    public static final String KURIR_DAFTAR_SURAT_ANTAR = "daftarSuratAntar/";
    public static final String KURIR_DAFTAR_SURAT_JEMPUT = "daftarSuratJemput/";
    public static final String KURIR_DAFTAR_TRANSAKSI_CUSTOMER = "daftarTransaksiKomplit/";
    public static final String KURIR_DETAIL_SURAT_ANTAR = "detailSuratAntar/";
    public static final String KURIR_DETAIL_SURAT_JEMPUT = "detailSuratJemput";
    public static final String KURIR_SET_SURAT_ANTAR = "setSuratAntar/";
    public static final String KURIR_SET_SURAT_ANTAR_DETAIL = "setDaftarNotaAntar/";
    public static final String KURIR_SET_SURAT_JEMPUT = "setSuratJemput/";

    // Outlet
    public static final String OUTLET_CONTROLLER = "OutletController/";
    public static final String OUTLET_DAFTAR_OUTLET = "daftarOutlet/";
    public static final String OUTLET_DETAIL_TRANSAKSI = "detailTransaksi/";

    // Workshop
    public static final String WORKSHOP_CONTROLLER  = "WorkshopController/";
    public static final String WORKSHOP_BAHANBAKU_PER_LAYANAN = "daftarBahanBakuLayanan/";
    public static final String WORKSHOP_CEK_TRANSAKSI = "cekTransaksiKirim/";
    public static final String WORKSHOP_DAFTAR_KIRIM_SURAT_TERIMA_OUTLET = "daftarSuratTerimaWorkshop/";
    public static final String WORKSHOP_DAFTAR_TERIMA_SURAT_KIRIM_OUTLET = "daftarSuratKirimWorkshop/";
    public static final String WORKSHOP_DAFTAR_NOTA_KERJA = "daftarTransaksiWorkshop/";
    public static final String WORKSHOP_DAFTAR_WORKSHOP = "daftarWorkshop/";
    public static final String WORKSHOP_GET_NOTA_YANG_DIKIRIM = "daftarNotaKirimWorkshop/";
    public static final String WORKSHOP_KARYAWAN = "daftarKaryawanWorkshop/";
    public static final String WORKSHOP_CEK_TAHAPAN_TRANSAKSI = "cekTahapanTransaksi/";
    public static final String WORKSHOP_SET_DAFTAR_NOTA_KIRIM = "setDaftarNotaKirim/";
    public static final String WORKSHOP_SET_DAFTAR_NOTA_TERIMA = "setDaftarNotaTerima/";
    public static final String WORKSHOP_SET_PACKING = "setJumlahPacking/";
    public static final String WORKSHOP_SET_PAKAI_BAHAN_BAKU = "setPakaiBahanBakuWorkshop/";
    public static final String WORKSHOP_SET_PEMROSESAN = "setDaftarPemrosesan/";
    public static final String WORKSHOP_SET_STATUS_SURAT_KIRIM = "setStatusSuratKirimWorkshop/";
    public static final String WORKSHOP_SET_SURAT_TERIMA = "setSuratTerima/";
    public static final String WORKSHOP_SET_SURAT_KIRIM = "setSuratKirim/";
    public static final String WORKSHOP_STOK_BAHANBAKU = "daftarStokBahanBaku/";
    public static final String WORKSHOP_SET_VALID_SURAT_KIRIM = "setValidSuratKirimWorkshop/";
    public static final String WORKSHOP_TAHAPAN = "daftarTahapanWorkshop/";
    public static final String WORKSHOP_SET_PENERIMA_SURAT_KIRIM = "setPenerimaSuratKirim/";

    // Sync
    public static final String SYNC_CONTROLLER = "SyncController/";
    public static final String SYNC_ALAMAT = "getAlamat/";
    public static final String SYNC_CUSTOMER = "getCustomer/";
    public static final String SYNC_ITEM = "getItem/";
    public static final String SYNC_LAYANAN = "getLayanan/";
    public static final String SYNC_PARFUM = "getParfum/";

    // Upload
    public static final String DATA_UPLOAD = "DatauploadController/";
    public static final String UPLOAD_ITEM = "detitemBaru/";
    public static final String UPLOAD_LAYANAN = "detlayananBaru";
    public static final String UPLOAD_PEMBAYARAN = "pembayaranBaru/";
    public static final String UPLOAD_TRANSAKSI = "transaksiBaru/";

    // Prefix
    public static final String PREFIX_BELI_DEPOSIT = "XDP";
    public static final String PREFIX_BELI_EMONEY = "XEM";
    public static final String PREFIX_SURAT_JEMPUT = "SJP";
    public static final String PREFIX_SURAT_ANTAR = "SAN";
    public static final String PREFIX_TRANSAKSI_DEPOSIT = "XVD";
    public static final String PREFIX_TRANSAKSI_REGULER = "XVR";
    public static final String PREFIX_WORKSHOP_KIRIM = "WSK";
    public static final String PREFIX_WORKSHOP_TERIMA = "WST";

    public static final String FCM_TOPIC_PREFIX = "ws_";

    // Messages
    public static final String MSG_NO_CONNECTION = "Tidak ada koneksi";
    public static final String MSG_FAIL_CONNECT = "Gagal menghubungi server";
    public static final String MSG_FAIL_APP = "Kesalahan aplikasi";
    public static final String MSG_FAIL_SERVER = "Kesalahan pada server";
    public static final String MSG_UNKNOWN = "Terjadi kesalahan, Coba lagi.";
    public static final String MSG_INFO_INSUFFICIENT_BAYAR = "Pembayaran kurang";
    public static final String MSG_FAIL_TRANSACTION = "Transaksi gagal disimpan";
    public static final String MSG_FAIL_DEPOSIT_DETAIL = "Pengunggahan detail Deposit gagal";
    public static final String MSG_FAIL_DEPOSIT_BAYAR = "Pengunggahan data pembayaran Deposit gagal";
    public static final String MSG_FAIL_FETCH_DATA = "Pengambilan data gagal";
    public static final String MSG_FAIL_SURAT = "Surat gagal disimpan";
    public static final String MSG_FAIL_SURAT_FETCH = "Gagal mengambil daftar transaksi";
    public static final String MSG_FAIL_PRODUKSI = "Data pemrosesan gagal disimpan, silahkan ulangi kembali";
    public static final String MSG_FAIL_EMONEY_DETAIL = "Pengunggahan detail E-Money gagal";
    public static final String MSG_FAIL_EMONEY_BAYAR = "Pengunggahan data pembayaran E-Money gagal";
    public static final String MSG_INFO_NOTFOUND_CUSTOMER = "ID Customer tidak ditemukan";
    public static final String MSG_INFO_UNDEFINED_PAKET = "Paket belum dipiilh";
    public static final String MSG_INFO_UNDEFINED_ALAMAT = "Alamat antar belum dipilih";
    public static final String MSG_INFO_UNDEFINED_KARYAWAN = "Karyawan belum ditentukan";
    public static final String MSG_INFO_UNDEFINED_DEPOSIT = "Deposit belum dipilih";
    public static final String MSG_INFO_UNAVAILABLE_DEPOSIT = "Deposit tidak dapat dipakai pada Outlet ini";
    public static final String MSG_INFO_UNDEFINED_LAYANAN = "Layanan belum dipilih";
    public static final String MSG_INFO_UNDEFINED_WAKTUANTAR = "Waktu pengantaran belum ditentukan";
    public static final String MSG_INFO_UNDEFINED_WAKTU = "Waktu belum ditentukan";
    public static final String MSG_INFO_UNDEFINED_TAHAPAN = "Tahapan belum ditentukan";
    public static final String MSG_INFO_TAHAPAN_SAMA = "Tahapan yang dipilih telah dilakukan. Silahkan tahapan yang belum dilakukan";
    public static final String MSG_INFO_TRANSACTION_REGULAR = "Anda tidak terkoneksi dengan internet. Data akan diunggah otomatis ketika terkoneksi dengan internet";
    public static final String MSG_INFO_INSUFFICIENT_EMONEY = "Saldo EMoney tidak mencukupi atau Masa aktif telah habis";

    public static final String MSG_SUCCESS_TRANSACTION = "Transaksi telah disimpan";
    public static final String MSG_SUCCESS_SURAT = "Surat berhasil disimpan";
    public static final String MSG_SUCCESS_PRODUKSI = "Data pemrosesan telah berhasil disimpan";
    public static final String MSG_ALERT_CONFIRM = "Perubahan belum disimpan, apakah anda ingin melanjutkan?";
    public static final String MSG_ALERT_CANCEL = "BATAL";
    public static final String MSG_ALERT_SAVE = "SIMPAN";
    public static final String MSG_ALERT_IGNORE = "KELUAR";

    // Others
    public static final String SDF = "dd/MM/yyyy HH:mm";
    public static final int LOADMORE_THRESHOLD = 1;
    public static final String MASTER_PASS = "YOUR_MASTER_PASS_HERE";
    public static final String SECRET = "YOUR_SECRET_HERE";
    public static final int TAHAPAN_AKHIR = 8;

    // Shared Preference Keys
    public static final String CFG_EMAIL = "email";
    public static final String CFG_ID_KARYAWAN = "idkaryawan";
    public static final String CFG_ID_OUTLET = "idoutlet";
    public static final String CFG_ID_OWNER = "idowner";
    public static final String CFG_ID_WORKSHOP = "idworkshop";
    public static final String CFG_KOTA = "kota.workshop";
    public static final String CFG_LOGO_URL = "logo_url";
    public static final String CFG_NAMA_KARYAWAN = "nama_karyawan";
    public static final String CFG_NAMA_OUTLET = "nama_outlet";
    public static final String CFG_NAMA_WORKSHOP = "nama_workshop";
    public static final String CFG_TELP_WORKSHOP = "telp";
    public static final String CFG_ALAMAT_WORKSHOP = "alamat_workshop";
    /**
     * Conf.clearAll removes only this key, so every other preference keeps its value after a
     * clear.
     */
    public static final String CFG_TOKEN = "token";

    // json key
    public static final String JSON_INFO_WORKSHOP = "safe.info.outlet";

    // Tahapan-tahapan
    public static class Tahapan {
        /**
         * Stage codes rise in steps of 1000, from Order at 1000 to Rak at 9000, with Ambil far
         * above at 99999, so comparing two codes numerically puts them in the listed order; a new
         * code such as 4500 would sort between Spot and Cuci without renumbering the others.
         */
        public static final int Order = 1000;
        public static final int Label = 2000;
        public static final int Sortir = 3000;
        public static final int Spot = 4000;
        public static final int Cuci = 5000;
        public static final int Kering = 6000;
        public static final int Setrika = 7000;
        public static final int Kemas = 8000;
        public static final int Rak = 9000;
        public static final int Ambil = 99999;
    }

    /**
     * Positions run from 1 to 12 with no gaps or repeats, so each value maps to exactly one name;
     * 0 and values above 12 have no name here.
     */
    public static class Posisi {
        public static final int OUTLET = 1;
        public static final int DIBUAT_KIRIM = 2;
        public static final int SEBAGIAN_DIKURIR = 3;
        public static final int KURIR = 4;
        public static final int SEBAGIAN_WORKSHOP = 5;
        public static final int WORKSHOP = 6;
        public static final int DIBUAT_TERIMA = 7;
        public static final int SEBAGIAN_KEMBALI_KE_OUTLET = 8;
        public static final int KEMBALI_DARI_WORKSHOP = 9;
        public static final int SEBAGIAN_DI_CUSTOMER = 10;
        public static final int CUSTOMER = 11;
        public static final int DARI_WORKSHOP_DI_KURIR = 12;
    }

    // Naming
    public static final String[] STATUS_KURIR = {"Sedia", "Antar"};
    /**
     * Three labels sit at indices 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
     */
    public static final String[] STATUS_SURAT = {"Antri", "Gagal", "Sukses"};
    /**
     * The indices line up with Code.CODE_SURAT_BELUM_VALID, CODE_SURAT_VALID and
     * CODE_SURAT_TIDAK_VALID (0, 1, 2), so STATUS_SURAT_VALID[Code.CODE_SURAT_VALID] gives
     * "Valid".
     */
    public static final String[] STATUS_SURAT_VALID = {"Belum Valid", "Valid", "Tidak Valid"};
    /**
     * Four entries sit at indices 0 to 3; for example, index 1 gives "KG" and index 3 gives
     * "Satuan".
     */
    public static final String[] SATUAN = {"", "KG", "Luas", "Satuan"};

    /**
     * Uses the device's default locale and time zone as they are when this class is initialised,
     * and one instance serves every caller; output has a two-digit day and month, a four-digit
     * year and 24-hour hours and minutes, with no seconds.
     */
    public static final SimpleDateFormat DateFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");

}
