// Stand-in for the app's backend (for tests and the start command): the in-memory data behind StubServer.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The backend's data: every collection of the seed file (owner, workshop, outlet, karyawan,
 * tahapan, pekerjaan_karyawan, customer, layanan, item, bahanbaku, transaksi, kirim_workshop,
 * terima_workshop, akun_kategori, akun, biaya_kategori, biaya, transfer, transaksi_foto, news,
 * app_version) plus what the server records while it runs (sesi, fcm_token, sesi_stat,
 * sesi_aktivitas). Records are JSON objects keyed as the app reads them. All methods lock the
 * store; the server also holds that lock for the whole of each request.
 */
public class Store {
    public static final String DEFAULT_SEED = "stubs/server/seed.json";

    private final String seedPath;
    private JsonObject db;
    private long clockOffsetSeconds;

    public Store() {
        this(DEFAULT_SEED);
    }

    public Store(String seedPath) {
        this.seedPath = seedPath;
        reload();
    }

    /** Reads the seed file again: every change and every session is dropped, the clock offset is kept. */
    public synchronized void reload() {
        try {
            String text = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            db = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed tidak terbaca: " + seedPath, e);
        }
        dueDatesFromToday();
    }

    // ---------------------------------------------------------------- generic records

    /** The live list (created empty when missing). Callers outside the server should use records(). */
    public synchronized JsonArray list(String name) {
        JsonElement e = db.get(name);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            db.add(name, e);
        }
        return e.getAsJsonArray();
    }

    /** A copy of every record of a list. */
    public synchronized List<JsonObject> records(String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(name))
            out.add(e.getAsJsonObject().deepCopy());
        return out;
    }

    /** The live record whose key equals value, or null. */
    public synchronized JsonObject find(String name, String key, String value) {
        if (value == null)
            return null;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key)))
                return o;
        }
        return null;
    }

    /** A copy of the record whose key equals value, or null. */
    public synchronized JsonObject record(String name, String key, String value) {
        JsonObject o = find(name, key, value);
        return o == null ? null : o.deepCopy();
    }

    /** Replaces the record with the same key value, or appends it. */
    public synchronized void put(String name, String key, JsonObject rec) {
        JsonArray a = list(name);
        String v = str(rec, key);
        for (int i = 0; i < a.size(); i++) {
            if (v != null && v.equals(str(a.get(i).getAsJsonObject(), key))) {
                a.set(i, rec);
                return;
            }
        }
        a.add(rec);
    }

    public synchronized boolean remove(String name, String key, String value) {
        JsonArray a = list(name);
        for (int i = 0; i < a.size(); i++) {
            if (value != null && value.equals(str(a.get(i).getAsJsonObject(), key))) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- clock

    public synchronized void setClockOffset(long seconds) {
        clockOffsetSeconds = seconds;
    }

    /** The server's clock: the machine's time plus the offset. */
    public synchronized long nowMillis() {
        return System.currentTimeMillis() + clockOffsetSeconds * 1000L;
    }

    public long nowSeconds() {
        return nowMillis() / 1000L;
    }

    // ---------------------------------------------------------------- sessions

    /** Makes the token a live session of the employee for the workshop app (type 2). */
    public synchronized void openSession(String token, String idkaryawan) {
        JsonObject s = new JsonObject();
        s.addProperty("token", token);
        s.addProperty("idkaryawan", idkaryawan);
        s.addProperty("idaplikasi", 2);
        s.addProperty("created_at", nowMillis());
        put("sesi", "token", s);
    }

    public synchronized boolean isLive(String token) {
        return sessionKaryawan(token) != null;
    }

    /** idkaryawan of the live session with this token, or null. */
    public synchronized String sessionKaryawan(String token) {
        if (token == null || token.isEmpty())
            return null;
        JsonObject s = find("sesi", "token", token);
        if (s == null || s.has("revoked_at"))
            return null;
        return str(s, "idkaryawan");
    }

    /** Ends the session; true when it was live. */
    public synchronized boolean revoke(String token) {
        if (!isLive(token))
            return false;
        find("sesi", "token", token).addProperty("revoked_at", nowMillis());
        return true;
    }

    public synchronized void setFcmToken(String idkaryawan, String fcmToken) {
        JsonObject o = new JsonObject();
        o.addProperty("idkaryawan", idkaryawan);
        o.addProperty("token", fcmToken);
        o.addProperty("updated_at", nowMillis());
        put("fcm_token", "idkaryawan", o);
    }

    /** Appends {idkaryawan, idaplikasi, status, waktu} to sesi_stat. */
    public synchronized void recordSessionStat(String idkaryawan, String idaplikasi, int status) {
        JsonObject o = new JsonObject();
        o.addProperty("idkaryawan", idkaryawan);
        o.addProperty("idaplikasi", idaplikasi);
        o.addProperty("status", status);
        o.addProperty("waktu", nowMillis());
        list("sesi_stat").add(o);
    }

    /** Appends {idkaryawan, idaplikasi, activity, waktu} to sesi_aktivitas. */
    public synchronized void recordSessionActivity(String idkaryawan, String idaplikasi, String activity) {
        JsonObject o = new JsonObject();
        o.addProperty("idkaryawan", idkaryawan);
        o.addProperty("idaplikasi", idaplikasi);
        o.addProperty("activity", activity);
        o.addProperty("waktu", nowMillis());
        list("sesi_aktivitas").add(o);
    }

    // ---------------------------------------------------------------- people and places

    /** Workshop staff (app type 2) whose username or email is the given text, ignoring case; or null. */
    public synchronized JsonObject workshopStaff(String usernameOrEmail) {
        if (usernameOrEmail == null)
            return null;
        String u = usernameOrEmail.trim().toLowerCase(Locale.ROOT);
        for (JsonElement e : list("karyawan")) {
            JsonObject k = e.getAsJsonObject();
            if (!"workshop".equals(str(k, "jenis")))
                continue;
            if (u.equals(lower(str(k, "username"))) || u.equals(lower(str(k, "email"))))
                return k;
        }
        return null;
    }

    /** The employee as the app's Karyawan reads it (no password). */
    public synchronized JsonObject karyawanPublic(String idkaryawan) {
        JsonObject k = find("karyawan", "idkaryawan", idkaryawan);
        if (k == null)
            return null;
        JsonObject c = k.deepCopy();
        c.remove("password");
        return c;
    }

    /** The stage ids an employee may do (pekerjaan_karyawan), ascending. */
    public synchronized List<Integer> pekerjaan(String idkaryawan) {
        List<Integer> out = new ArrayList<>();
        JsonObject p = find("pekerjaan_karyawan", "idkaryawan", idkaryawan);
        if (p != null && p.get("idtahapan") != null && p.get("idtahapan").isJsonArray())
            for (JsonElement e : p.getAsJsonArray("idtahapan"))
                out.add(e.getAsInt());
        out.sort(null);
        return out;
    }

    // ---------------------------------------------------------------- finance and production

    /** The workshop's cash account (category 1.01.000 with this idworkshop), or null. */
    public synchronized JsonObject kasWorkshop(String idworkshop) {
        for (JsonElement e : list("akun")) {
            JsonObject a = e.getAsJsonObject();
            if ("1.01.000".equals(str(a, "idkategori")) && idworkshop != null && idworkshop.equals(str(a, "idworkshop")))
                return a;
        }
        return null;
    }

    /** A service line is unfinished at the workshop while it is there (posisi 6) below stage 8000 (Kemas). */
    public static boolean unfinishedAtWorkshop(JsonObject detlayanan) {
        return num(detlayanan, "posisi") == 6 && num(detlayanan, "idtahapan") < 8000;
    }

    /** Transactions of the workshop with at least one unfinished line. */
    public synchronized int todoNota(String idworkshop) {
        int n = 0;
        for (JsonElement e : list("transaksi")) {
            JsonObject t = e.getAsJsonObject();
            if (idworkshop == null || !idworkshop.equals(str(t, "workshop_idworkshop")) || num(t, "hapus") == 1)
                continue;
            JsonArray dl = t.getAsJsonArray("detlayanan");
            if (dl == null)
                continue;
            for (JsonElement d : dl) {
                if (unfinishedAtWorkshop(d.getAsJsonObject())) {
                    n++;
                    break;
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- finance: costs, deposits and requests

    /** The employee's owner id, or "" when unknown. */
    public synchronized String ownerOf(String idkaryawan) {
        String o = str(find("karyawan", "idkaryawan", idkaryawan), "idowner");
        return o == null ? "" : o;
    }

    /** One more than the highest key in the list, nested split lists included. */
    public synchronized long nextId(String name, String key) {
        long max = 0;
        for (JsonElement e : list(name)) {
            JsonObject o = e.getAsJsonObject();
            max = Math.max(max, (long) num(o, key));
            if (o.get("split") != null && o.get("split").isJsonArray())
                for (JsonElement s : o.getAsJsonArray("split"))
                    max = Math.max(max, (long) num(s.getAsJsonObject(), key));
        }
        return max + 1;
    }

    /** Moves the account's saldo_akhir by delta. */
    public synchronized void addSaldo(String idakun, double delta) {
        JsonObject a = find("akun", "idakun", idakun);
        if (a != null)
            a.addProperty("saldo_akhir", num(a, "saldo_akhir") + delta);
    }

    /** A cash or bank account of the owner held by no workshop or outlet. */
    public synchronized boolean isOwnerAkun(JsonObject akun, String idowner) {
        String kategori = str(akun, "idkategori");
        return akun != null && idowner != null && idowner.equals(str(akun, "idowner")) && !akun.has("idworkshop") && !akun.has("idoutlet")
                && ("1.01.000".equals(kategori) || "1.02.000".equals(kategori));
    }

    /** The cost item (of any cost category) with this id, or null. */
    public synchronized JsonObject biayaItem(int id) {
        for (JsonElement k : list("biaya_kategori"))
            for (JsonElement i : k.getAsJsonObject().getAsJsonArray("biaya_item"))
                if (num(i.getAsJsonObject(), "id") == id)
                    return i.getAsJsonObject().deepCopy();
        return null;
    }

    /** Whether the cost item belongs to a cost category of the expense account. */
    public synchronized boolean biayaItemOf(String idakun, int id) {
        for (JsonElement k : list("biaya_kategori"))
            if (idakun.equals(str(k.getAsJsonObject(), "idakun")))
                for (JsonElement i : k.getAsJsonObject().getAsJsonArray("biaya_item"))
                    if (num(i.getAsJsonObject(), "id") == id)
                        return true;
        return false;
    }

    /** A page of 10 rows from the offset, newest first by the time key. */
    public static List<JsonObject> newestFirst(List<JsonObject> rows, String timeKey, int offset) {
        rows.sort((a, b) -> Double.compare(num(b, timeKey), num(a, timeKey)));
        return rows.subList(Math.min(Math.max(offset, 0), rows.size()), Math.min(Math.max(offset, 0) + 10, rows.size()));
    }

    /** "Rp 1.250.000" */
    public static String rupiah(double amount) {
        return "Rp " + java.text.NumberFormat.getIntegerInstance(new Locale("id", "ID")).format(amount);
    }

    // ---------------------------------------------------------------- transactions and production steps

    /**
     * A seed transaction with "selesai_hari_ke": n is due n days from today at 23:59 local time
     * (0 = due today), so the seed keeps a transaction due today whatever the date of the run.
     */
    private void dueDatesFromToday() {
        for (JsonElement e : list("transaksi")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("selesai_hari_ke"))
                continue;
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 23);
            c.set(Calendar.MINUTE, 59);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            c.add(Calendar.DAY_OF_MONTH, (int) num(t, "selesai_hari_ke"));
            t.addProperty("tanggal_selesai", c.getTimeInMillis());
        }
    }

    /**
     * A copy of the transaction as TR1 and PR1 return it: with its outlet, customer and parfum, each
     * service's layanan (with satuan) and each item's item, and its photos (ref_table "transaksi")
     * in transaksi_foto and in transaksi_foto_{kategori} (kategori "nota" when absent).
     */
    public synchronized JsonObject transaksiLengkap(JsonObject t) {
        JsonObject c = t.deepCopy();
        JsonObject outlet = record("outlet", "idoutlet", str(t, "outlet_idoutlet"));
        if (outlet != null)
            c.add("outlet", outlet);
        JsonObject customer = record("customer", "idcustomer", str(t, "customer_idcustomer"));
        if (customer != null)
            c.add("customer", customer);
        JsonObject parfum = record("parfum", "idparfum", str(t, "parfum_idparfum"));
        if (parfum != null)
            c.add("parfum", parfum);
        JsonArray dl = c.getAsJsonArray("detlayanan");
        for (int i = 0; dl != null && i < dl.size(); i++) {
            JsonObject d = dl.get(i).getAsJsonObject();
            JsonObject layanan = record("layanan", "idlayanan", str(d, "layanan_idlayanan"));
            if (layanan != null)
                d.add("layanan", layanan);
            JsonArray items = d.getAsJsonArray("detitem");
            for (int j = 0; items != null && j < items.size(); j++) {
                JsonObject it = items.get(j).getAsJsonObject();
                JsonObject item = record("item", "item_iditem", str(it, "item_iditem"));
                if (item != null)
                    it.add("item", item);
            }
        }
        String[] kategori = {"nota", "ambil", "antar_sukses", "antar_gagal", "jemput"};
        c.add("transaksi_foto", new JsonArray());
        for (String k : kategori)
            c.add("transaksi_foto_" + k, new JsonArray());
        for (JsonElement e : list("transaksi_foto")) {
            JsonObject f = e.getAsJsonObject();
            if (!"transaksi".equals(str(f, "ref_table")) || !String.valueOf(str(t, "idtransaksi")).equals(str(f, "idtransaksi")))
                continue;
            String k = str(f, "kategori") == null ? "nota" : str(f, "kategori");
            c.getAsJsonArray("transaksi_foto").add(f.deepCopy());
            if (c.has("transaksi_foto_" + k))
                c.getAsJsonArray("transaksi_foto_" + k).add(f.deepCopy());
        }
        return c;
    }

    /** The stage's progress as the app draws it: min(idtahapan / 1000, 8) / 8 (C.TAHAPAN_AKHIR = 8). */
    public static double progressTahapan(int idtahapan) {
        return Math.min(idtahapan / 1000, 8) / 8.0;
    }

    /**
     * Records one production step of a service line (a WS3 proses, keys as the app writes them)
     * with the names the app reads, uses up the raw materials, and moves the line's stage and
     * progress; then the transaction's progress (the mean) and status_selesai (2 when every line
     * has reached 8000, 1 when some have), and its "selesai" step once all are done.
     */
    public synchronized void tambahProses(JsonObject transaksi, JsonObject detlayanan, JsonObject p) {
        int idtahapan = (int) num(p, "idtahapan");
        JsonObject karyawan = find("karyawan", "idkaryawan", str(p, "idkaryawan"));
        JsonObject tahapan = find("tahapan", "idtahapan", String.valueOf(idtahapan));
        JsonObject step = new JsonObject();
        step.addProperty("transaksi_idtransaksi", str(transaksi, "idtransaksi"));
        step.addProperty("iddetlayanan", str(detlayanan, "id"));
        step.addProperty("idkaryawan_idkaryawan", str(p, "idkaryawan"));
        step.addProperty("nama_karyawan", str(karyawan, "nama"));
        step.addProperty("idtahapan", idtahapan);
        step.addProperty("nama_tahapan", str(tahapan, "tahapan"));
        step.addProperty("waktu", (long) num(p, "waktu"));
        step.addProperty("keterangan", str(p, "keterangan") == null ? "" : str(p, "keterangan"));
        JsonArray bahan = new JsonArray();
        if (p.get("bahanbaku") != null && p.get("bahanbaku").isJsonArray()) {
            for (JsonElement e : p.getAsJsonArray("bahanbaku")) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                JsonObject stok = find("bahanbaku", "idbahanbaku", str(b, "idbahanbaku"));
                if (stok != null) {
                    stok.addProperty("stok", num(stok, "stok") - num(b, "pakai"));
                    b.addProperty("nama", str(stok, "nama"));
                }
                bahan.add(b);
            }
        }
        step.add("bahanbaku", bahan);
        step.addProperty("packLipat", (int) num(p, "pack_lipat"));
        step.addProperty("packGantung", (int) num(p, "pack_gantung"));
        step.addProperty("packGulung", (int) num(p, "pack_gulung"));
        if (!detlayanan.has("proses") || !detlayanan.get("proses").isJsonArray())
            detlayanan.add("proses", new JsonArray());
        detlayanan.getAsJsonArray("proses").add(step);

        if (idtahapan > num(detlayanan, "idtahapan")) {
            detlayanan.addProperty("idtahapan", idtahapan);
            detlayanan.addProperty("namatahapan", str(tahapan, "tahapan"));
            detlayanan.addProperty("progress", progressTahapan(idtahapan));
        }
        JsonArray dl = transaksi.getAsJsonArray("detlayanan");
        double sum = 0;
        int selesai = 0;
        for (JsonElement e : dl) {
            sum += num(e.getAsJsonObject(), "progress");
            if (num(e.getAsJsonObject(), "idtahapan") >= 8000)
                selesai++;
        }
        transaksi.addProperty("progress", sum / dl.size());
        transaksi.addProperty("status_selesai", selesai == dl.size() ? 2 : selesai > 0 ? 1 : 0);
        if (selesai == dl.size())
            transaksi.add("selesai", step.deepCopy());
    }

    // ---------------------------------------------------------------- transactions and outlet → workshop letters as the app reads them

    /** The live service line (detlayanan) with this id in any transaction, or null. */
    public synchronized JsonObject detLayananById(String id) {
        for (JsonElement e : list("transaksi")) {
            JsonArray dl = e.getAsJsonObject().getAsJsonArray("detlayanan");
            if (dl != null)
                for (JsonElement d : dl)
                    if (id != null && id.equals(str(d.getAsJsonObject(), "id")))
                        return d.getAsJsonObject();
        }
        return null;
    }

    /** Moves a service line to posisi and returns it (live); the transaction's posisi follows its lines (5 while only some are at the workshop). */
    public synchronized JsonObject pindahLayanan(String iddetlayanan, int posisi) {
        JsonObject d = detLayananById(iddetlayanan);
        d.addProperty("posisi", posisi);
        JsonObject t = find("transaksi", "idtransaksi", str(d, "transaksi_idtransaksi"));
        boolean same = true, atWorkshop = false;
        for (JsonElement e : t.getAsJsonArray("detlayanan")) {
            same &= num(e.getAsJsonObject(), "posisi") == posisi;
            atWorkshop |= num(e.getAsJsonObject(), "posisi") == 6;
        }
        t.addProperty("posisi", same ? posisi : atWorkshop ? 5 : (int) num(t, "posisi"));
        return d;
    }

    /** The service line ids of a letter (its nota: [{idtransaksi, iddetlayanan[]}]), in order. */
    public static List<String> layananSurat(JsonObject surat) {
        List<String> out = new ArrayList<>();
        if (surat.get("nota") != null && surat.get("nota").isJsonArray())
            for (JsonElement n : surat.getAsJsonArray("nota"))
                out.addAll(idDetLayanan(n.getAsJsonObject()));
        return out;
    }

    /**
     * A copy of the outlet → workshop letter with its outlet, workshop, courier and receiving
     * employee (and their names); when full, also its transactions (only the letter's lines) and
     * history.
     */
    public synchronized JsonObject kirimWorkshopApp(JsonObject surat, boolean full) {
        JsonObject s = surat.deepCopy();
        String[][] nested = {{"outlet", "outlet", "idoutlet", "nama_outlet"}, {"workshop", "workshop", "idworkshop", "nama_workshop"},
                {"kurir", "karyawan", "idkaryawan_kurir", "nama_karyawan_kurir"}, {"karyawan_workshop", "karyawan", "idkaryawan_workshop", "nama_karyawan_workshop"}};
        for (String[] n : nested) {
            JsonObject o = "karyawan".equals(n[1]) ? karyawanPublic(str(s, n[2])) : record(n[1], n[2], str(s, n[2]));
            s.add(n[0], o);
            s.addProperty(n[3], str(o, "nama"));
        }
        JsonArray transaksi = new JsonArray();
        if (full)
            for (JsonElement n : surat.getAsJsonArray("nota")) {
                JsonObject t = transaksiLengkap(str(n.getAsJsonObject(), "idtransaksi"), idDetLayanan(n.getAsJsonObject()));
                if (t != null)
                    transaksi.add(t);
            }
        else
            s.remove("surat_kirim_workshop_status_histori");
        s.remove("nota");
        s.add("transaksi", transaksi);
        return s;
    }


    // ---------------------------------------------------------------- news, versions, switches

    /** Adds a news item ({id, title, text, thumb, created_at, updated_at}). */
    public synchronized void addNews(JsonObject news) {
        put("news", "id", news);
    }

    public void addNews(String json) {
        addNews(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The news item with the highest id, or null. */
    public synchronized JsonObject newestNews() {
        JsonObject best = null;
        for (JsonElement e : list("news")) {
            JsonObject n = e.getAsJsonObject();
            if (best == null || num(n, "id") > num(best, "id"))
                best = n;
        }
        return best;
    }

    /** Adds a release entry (CheckUpdate.Update keys: app_type, version_code, release_time, force_update...). */
    public synchronized void addVersion(JsonObject entry) {
        list("app_version").add(entry);
    }

    public void addVersion(String json) {
        addVersion(JsonParser.parseString(json).getAsJsonObject());
    }

    /** The entry with the highest version_code for the app type, or null. */
    public synchronized JsonObject newestVersion(int appType) {
        JsonObject best = null;
        for (JsonElement e : list("app_version")) {
            JsonObject v = e.getAsJsonObject();
            if (num(v, "app_type") == appType && (best == null || num(v, "version_code") > num(best, "version_code")))
                best = v;
        }
        return best;
    }

    // ---------------------------------------------------------------- photos (transaksi_foto)

    /**
     * Stores a photo row as UP1 receives it (Gson of the app's TransaksiFoto), keyed by its id,
     * without the device's own paths (path, uri, thumbPath, msg), marked up = 1. Returns a copy.
     */
    public synchronized JsonObject addTransaksiFoto(JsonObject foto) {
        JsonObject row = foto.deepCopy();
        row.remove("path");
        row.remove("uri");
        row.remove("thumbPath");
        row.remove("msg");
        row.addProperty("up", 1);
        put("transaksi_foto", "id", row);
        return row.deepCopy();
    }

    // ---------------------------------------------------------------- transactions by id and lines

    /**
     * A copy of the transaction as the app's DBTrx reads it (transaksiLengkap above) with only the
     * listed lines (every line when the list is null); null when unknown.
     */
    public synchronized JsonObject transaksiLengkap(String idtransaksi, List<String> iddetlayanan) {
        JsonObject t = find("transaksi", "idtransaksi", idtransaksi);
        if (t == null)
            return null;
        JsonObject c = transaksiLengkap(t);
        JsonArray lines = new JsonArray();
        JsonArray all = c.getAsJsonArray("detlayanan");
        if (all != null)
            for (JsonElement e : all)
                if (iddetlayanan == null || iddetlayanan.contains(str(e.getAsJsonObject(), "id")))
                    lines.add(e);
        c.add("detlayanan", lines);
        return c;
    }

    // ---------------------------------------------------------------- letters from the workshop to outlets (terima_workshop)

    /** The live line of the live transaction, or null. */
    public synchronized JsonObject detLayanan(String idtransaksi, String iddetlayanan) {
        JsonObject d = detLayananById(iddetlayanan);
        return d != null && idtransaksi != null && idtransaksi.equals(str(d, "transaksi_idtransaksi")) ? d : null;
    }

    /** The line ids of one {idtransaksi, iddetlayanan[]} entry of a letter or a request. */
    public static List<String> idDetLayanan(JsonObject nota) {
        List<String> out = new ArrayList<>();
        JsonElement ids = nota.get("iddetlayanan");
        if (ids != null && ids.isJsonArray())
            for (JsonElement id : ids.getAsJsonArray())
                out.add(id.getAsString());
        return out;
    }

    /**
     * The letter as the app's TerimaWorkshop reads it: outlet, workshop, courier, the outlet
     * employee who received it (karyawan_outlet), and under "transaksi" its transactions with only
     * the lines on the letter.
     */
    public synchronized JsonObject terimaWorkshopView(JsonObject surat) {
        JsonObject v = surat.deepCopy();
        JsonElement nota = v.remove("nota");
        JsonObject outlet = record("outlet", "idoutlet", str(v, "idoutlet"));
        v.add("outlet", outlet);
        v.addProperty("nama_outlet", str(outlet, "nama"));
        v.add("workshop", record("workshop", "idworkshop", str(v, "idworkshop")));
        JsonObject kurir = karyawanPublic(str(v, "idkaryawan_kurir"));
        v.add("kurir", kurir);
        v.addProperty("nama_karyawan_kurir", str(kurir, "nama"));
        v.addProperty("nama_karyawan_workshop", str(karyawanPublic(str(v, "idkaryawan_workshop")), "nama"));
        v.add("karyawan_outlet", karyawanPublic(str(v, "idkaryawan_kasir")));
        JsonArray transaksi = new JsonArray();
        if (nota != null && nota.isJsonArray())
            for (JsonElement e : nota.getAsJsonArray()) {
                JsonObject t = transaksiLengkap(str(e.getAsJsonObject(), "idtransaksi"), idDetLayanan(e.getAsJsonObject()));
                if (t != null)
                    transaksi.add(t);
            }
        v.add("transaksi", transaksi);
        return v;
    }

    /** Appends {idsurat, status, keterangan, created_at, updated_at} (server clock, "yyyy-MM-dd HH:mm:ss") to the letter's history. */
    public synchronized void addHistori(JsonObject surat, String key, int status, String keterangan) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(nowMillis()));
        JsonObject h = new JsonObject();
        h.addProperty("idsurat", str(surat, "idsurat"));
        h.addProperty("status", status);
        h.addProperty("keterangan", keterangan);
        h.addProperty("created_at", now);
        h.addProperty("updated_at", now);
        if (!surat.has(key) || !surat.get(key).isJsonArray())
            surat.add(key, new JsonArray());
        surat.getAsJsonArray(key).add(h);
    }

    // ---------------------------------------------------------------- JSON helpers

    /** The value as a string (numbers too), or null when absent or JSON null; objects and arrays as JSON text. */
    public static String str(JsonObject o, String key) {
        if (o == null)
            return null;
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull())
            return null;
        if (e.isJsonPrimitive())
            return e.getAsString();
        return e.toString();
    }

    /** The value as a number (numeric strings and booleans too), or 0. */
    public static double num(JsonObject o, String key) {
        if (o == null)
            return 0;
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonPrimitive())
            return 0;
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean())
            return p.getAsBoolean() ? 1 : 0;
        try {
            return Double.parseDouble(p.getAsString().trim());
        } catch (NumberFormatException x) {
            return 0;
        }
    }

    /** Case-insensitive substring test; an empty or null query matches everything. */
    public static boolean matches(String q, JsonObject o, String... keys) {
        if (q == null || q.trim().isEmpty())
            return true;
        String needle = q.trim().toLowerCase(Locale.ROOT);
        for (String k : keys) {
            String v = str(o, k);
            if (v != null && v.toLowerCase(Locale.ROOT).contains(needle))
                return true;
        }
        return false;
    }

    private static String lower(String s) {
        return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
    }
}
