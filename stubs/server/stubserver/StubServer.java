// Stand-in for the app's backend (for tests and the start command): serves the app's base addresses from a Store.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP server on 127.0.0.1 for the app's four base addresses (API-SPEC §0):
 * {A} {@link #A} (multipart, JSON envelope), {B} {@link #B} and {C} {@link #C} (bare JSON or
 * text), {D} {@link #D} (utils). Paths match with or without a trailing slash. Each endpoint is
 * one handler method, registered in {@link #routes()}; unknown paths answer 404.
 */
public class StubServer {
    public static final String A = "mobile/ws2/index.php/";
    public static final String B = "mobile/svc/";
    public static final String C = "mobile/node-sl-ws-v2/v2/";
    public static final String D = "mobile/utils/";
    /** Kept storage objects, as storage/<bucket>/<object path> (TransaksiFoto.G_APIS, GOOGLE_APIS). */
    public static final String STORAGE = "storage/";
    /** Kept photos by name, as cloudinary/<idfoto>.<format> (TransaksiFoto.CLOUDINARY). */
    public static final String CLOUDINARY = "cloudinary/";

    static final String SESI_TIDAK_VALID = "Sesi tidak valid";

    private static final Pattern PART_NAME = Pattern.compile("(?i)content-disposition:[^\r\n]*?\\bname=\"([^\"]*)\"");
    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?");

    private final Store store;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final List<Route> routes = new ArrayList<>();
    private final List<String> requestLog = new ArrayList<>();
    private HttpServer http;
    private ExecutorService pool;
    private String storageBucket;
    private File storageDir;

    public StubServer(Store store) {
        this.store = store;
        routes();
    }

    /** Runs the server from the command line: [seed path] [port]; prints the base URL. */
    public static void main(String[] args) throws IOException {
        StubServer s = new StubServer(new Store(args.length > 0 ? args[0] : Store.DEFAULT_SEED));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(s.getBaseUrl());
    }

    // ---------------------------------------------------------------- routes

    private void routes() {
        // {A}: auth, session, data init, dashboard, outlets, workshop lists, news
        route('A', false, "v2/Auth/authAppPassword2", this::au1);
        route('A', false, "v2/Auth/authApp2", this::au2);
        route('A', false, "v2/Auth/deAuthApp", this::au3);
        route('A', true, "AuthenticationController/sessionCheck", this::au4);
        route('A', true, "FirebaseController/updateToken", this::au5);
        route('A', true, "AuthenticationController/sessionStat", this::sessionStat);
        route('A', true, "AuthenticationController/sessionActivity", this::sessionActivity);
        route('A', true, "DataInit/initWorkshop", this::di1);
        route('A', true, "newDashboard/getDashboardWorkshop", this::db1);
        route('A', true, "newOutlet/daftarOutlet", this::ou1);
        route('A', true, "newWorkshop/daftarTahapan", this::ws1);
        route('A', true, "newWorkshop/pekerjaanKaryawan", this::ws2);
        route('A', false, "NewsController/newestNewsProduksi", this::nw1);
        // {B}
        route('B', true, "mobile/auth/updateToken", this::au6);
        route('B', true, "mobile/notif_workshop/notifBarangOutlet", this::db2);
        // production: transaction detail, production and finished lists, production steps
        route('B', true, "mobile/transaksi/getTransaksi", this::tr1);
        route('C', false, "bypass/listProduksi_MongoDBAtlas", this::pr1);
        route('A', true, "newWorkshop/tambahProduksi", this::ws3);
        // {D}: asked on the splash before any login, so no session is needed
        route('D', false, "timestamp", this::tc1);
        route('D', false, "version/{app_type}/{version_code}", this::uc1);
        // {B}: photos and videos of transactions and costs (J12, J19, S06); the kept files are served by files()
        route('B', true, "mobile/upload/addTransaksiFoto", this::up1);
        // sending finished work to outlets: couriers, outlets, the workshop's letters to outlets
        route('A', true, "v2/EmployeeController/listKaryawanKurir", this::ky1);
        route('B', true, "mobile/data/listOutlet", this::ou5);
        route('B', true, "mobile/kurir/listTerimaWorkshop", this::kt5);
        route('B', true, "mobile/kurir/getTerimaWorkshop", this::kt6);
        route('B', true, "mobile/kurir/listNotaWorkshop", this::kt7);
        route('B', true, "mobile/kurir/addTerimaWorkshop", this::kt8);
        route('B', true, "mobile/kurir/batalTerimaWorkshop", this::kt9);
        // transactions by id and lines (the nota lists of letters, both ways)
        route('B', true, "mobile/transaksi/getFromIdTransaksiIdDetLayanan", this::tr3);
        // finance: costs, cash account, deposits and fund requests (KU1-KU11)
        route('A', true, "v2/AccountingController/listOperasional", this::ku1);
        route('A', true, "v2/AccountingController/listAkunBiaya2", this::ku2);
        route('A', true, "v2/AccountingController/addBiaya", this::ku3);
        route('A', true, "v2/AccountingController/getBiaya", this::ku4);
        route('A', true, "newKeuangan/getDetailKasWorkshop", this::ku5);
        route('B', true, "mobile/data/getAkunWorkshop", this::ku6);
        route('B', true, "mobile/data/listAkun", this::ku7);
        route('B', true, "mobile/keuangan/listTransfer", this::ku8);
        route('B', true, "mobile/keuangan/getTransfer", this::ku9);
        route('B', true, "mobile/keuangan/addTransfer", this::ku10);
        route('B', true, "mobile/keuangan/addTransferSplit", this::ku11);
        // {A} and {B}: receiving goods from outlets (J13–J15)
        route('A', true, "v2/EmployeeController/listKaryawanWorkshop", this::ky3);
        route('B', true, "mobile/kurir/listKirimWorkshop", this::kt1);
        route('B', true, "mobile/kurir/getKirimWorkshop", this::kt2);
        route('B', true, "mobile/kurir/validasiKirimWorkshop", this::kt3);
        route('B', true, "mobile/kurir/tolakKirimWorkshop", this::kt4);
        route('B', true, "mobile/transaksi/getDetItem", this::tr2);
    }

    // ---------------------------------------------------------------- {A} auth and session

    /** AU1: username (or email) and password of workshop staff; the client's token becomes the session. */
    private Resp au1(Req r) {
        String user = r.str("email");
        String pass = r.str("password");
        if (!"2".equals(r.str("app_type")))
            return fail("Aplikasi tidak dikenal");
        if (empty(user) || empty(pass))
            return fail("Username dan password wajib diisi");
        JsonObject k = store.workshopStaff(user);
        if (k == null)
            return fail("Akun " + user + " tidak terdaftar sebagai karyawan workshop");
        if (!pass.equals(Store.str(k, "password")))
            return fail("Password salah");
        return signIn(k, r.str("token"));
    }

    /** AU2: the Google account's email, trusted as given. */
    private Resp au2(Req r) {
        String email = r.str("email");
        if (!"2".equals(r.str("app_type")))
            return fail("Aplikasi tidak dikenal");
        JsonObject k = store.workshopStaff(email);
        if (k == null || !email.trim().equalsIgnoreCase(Store.str(k, "email")))
            return fail("Email " + email + " tidak terdaftar sebagai karyawan workshop");
        return signIn(k, r.str("token"));
    }

    private Resp signIn(JsonObject k, String token) {
        if (empty(token))
            return fail("Token tidak valid");
        String id = Store.str(k, "idkaryawan");
        store.openSession(token, id);
        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("idkaryawan", id);
        row.addProperty("idoutlet", Store.str(k, "idoutlet"));
        row.addProperty("idowner", Store.str(k, "idowner"));
        row.addProperty("idworkshop", Store.str(k, "idworkshop"));
        row.addProperty("email", Store.str(k, "email"));
        row.addProperty("nama_karyawan", Store.str(k, "nama"));
        row.addProperty("telp", Store.str(k, "telp"));
        return ok("Selamat datang, " + Store.str(k, "nama"), null, row);
    }

    /** AU3: revokes the token; always success so the client clears its state. */
    private Resp au3(Req r) {
        store.revoke(r.str("token"));
        return ok("Berhasil keluar", null, null);
    }

    /** AU4: reached only with a live token; the idkaryawan sent must be the session's. */
    private Resp au4(Req r) {
        String id = r.str("idkaryawan");
        if (!empty(id) && !"null".equals(id) && !id.equals(r.idkaryawan))
            return fail(SESI_TIDAK_VALID);
        return ok("Sesi valid", null, null);
    }

    /** AU5: the push token of the session's employee. */
    private Resp au5(Req r) {
        String fcm = r.str("firebasetoken");
        if (empty(fcm))
            return fail("Token firebase kosong");
        store.setFcmToken(r.idkaryawan, fcm);
        return ok("Token tersimpan", null, null);
    }

    private Resp sessionStat(Req r) {
        store.recordSessionStat(r.idkaryawan, r.str("idaplikasi"), (int) Store.num(r.obj(), "status"));
        return ok("OK", null, null);
    }

    private Resp sessionActivity(Req r) {
        store.recordSessionActivity(r.idkaryawan, r.str("idaplikasi"), r.str("activity"));
        return ok("OK", null, null);
    }

    // ---------------------------------------------------------------- {A} master data

    /** DI1: the workshop profile. */
    private Resp di1(Req r) {
        JsonObject w = store.record("workshop", "idworkshop", r.str("idworkshop"));
        if (w == null)
            return fail("Workshop tidak ditemukan");
        return ok("OK", null, w);
    }

    /** DB1: workshop cash balance and the number of unfinished transactions. */
    private Resp db1(Req r) {
        String idworkshop = r.str("idworkshop");
        JsonObject w = store.find("workshop", "idworkshop", idworkshop);
        if (w == null || !String.valueOf(Store.str(w, "owner_idowner")).equals(r.str("idowner")))
            return fail("Workshop tidak ditemukan");
        JsonObject kas = store.kasWorkshop(idworkshop);
        JsonObject row = new JsonObject();
        if (kas != null && kas.has("saldo_akhir"))
            row.add("kas_workshop", kas.get("saldo_akhir"));
        else
            row.addProperty("kas_workshop", 0);
        row.addProperty("todo_nota", store.todoNota(idworkshop));
        return ok("OK", null, row);
    }

    /** OU1: the owner's outlets, q matching id, name, phone, city or address. */
    private Resp ou1(Req r) {
        String idowner = r.str("idowner");
        String q = r.str("q");
        JsonArray data = new JsonArray();
        for (JsonObject o : store.records("outlet"))
            if (idowner != null && idowner.equals(Store.str(o, "owner_idowner")) && Store.matches(q, o, "idoutlet", "nama", "telp", "kota", "alamat"))
                data.add(o);
        return ok("OK", data, null);
    }

    /** WS1: the production stages (tahapan) of the workshop, in stage order. */
    private Resp ws1(Req r) {
        if (store.find("workshop", "idworkshop", r.str("idworkshop")) == null)
            return fail("Workshop tidak ditemukan");
        JsonArray data = new JsonArray();
        for (JsonObject t : store.records("tahapan"))
            data.add(t);
        return ok("OK", data, null);
    }

    /** WS2: the workshop's staff, each with the stages he may do (pekerjaan). */
    private Resp ws2(Req r) {
        String idworkshop = r.str("idworkshop");
        if (store.find("workshop", "idworkshop", idworkshop) == null)
            return fail("Workshop tidak ditemukan");
        JsonArray data = new JsonArray();
        for (JsonObject k : store.records("karyawan")) {
            if (!"workshop".equals(Store.str(k, "jenis")) || !idworkshop.equals(Store.str(k, "idworkshop")))
                continue;
            JsonObject p = store.karyawanPublic(Store.str(k, "idkaryawan"));
            JsonArray pekerjaan = new JsonArray();
            for (int id : store.pekerjaan(Store.str(k, "idkaryawan"))) {
                JsonObject t = store.record("tahapan", "idtahapan", String.valueOf(id));
                if (t != null)
                    pekerjaan.add(t);
            }
            p.add("pekerjaan", pekerjaan);
            data.add(p);
        }
        return ok("OK", data, null);
    }

    /** NW1: the newest news item; unauthenticated (the app sends the literal token "token"). */
    private Resp nw1(Req r) {
        JsonObject n = store.newestNews();
        if (n == null)
            return fail("Belum ada berita");
        return ok("OK", null, n.deepCopy());
    }

    // ---------------------------------------------------------------- {B}

    /** AU6: the form's token is the push token; the session travels in the header. */
    private Resp au6(Req r) {
        String fcm = r.str("token");
        if (empty(fcm))
            return text(400, "Token firebase kosong");
        String id = r.str("idkaryawan");
        store.setFcmToken(empty(id) ? r.idkaryawan : id, fcm);
        return text(200, "Token tersimpan");
    }

    /** DB2: outlet-to-workshop letters for this workshop still queued or on the way (status 0 or 1) that need validation. */
    private Resp db2(Req r) {
        String idworkshop = r.str("idworkshop");
        int n = 0;
        for (JsonObject s : store.records("kirim_workshop")) {
            int status = (int) Store.num(s, "status");
            if (idworkshop != null && idworkshop.equals(Store.str(s, "idworkshop")) && (status == 0 || status == 1) && Store.num(s, "validasi") == 1)
                n++;
        }
        return text(200, String.valueOf(n));
    }

    // ---------------------------------------------------------------- {D}

    /** TC1: the server clock in unix seconds. */
    private Resp tc1(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("timestamp", store.nowSeconds());
        return json(o);
    }

    /**
     * UC1: the newest release of the app type when it is newer than the asking version; otherwise
     * version_code 0 ("no update"), because the app offers whatever non-zero release it gets.
     */
    private Resp uc1(Req r) {
        int appType;
        int version;
        try {
            appType = Integer.parseInt(r.params.get("app_type"));
            version = Integer.parseInt(r.params.get("version_code"));
        } catch (NumberFormatException e) {
            return text(400, "Versi tidak valid");
        }
        JsonObject v = store.newestVersion(appType);
        if (v != null && Store.num(v, "version_code") > version)
            return json(v.deepCopy());
        JsonObject none = new JsonObject();
        none.addProperty("app_type", appType);
        none.addProperty("version_code", 0);
        none.addProperty("version_major", 0);
        none.addProperty("version_minor", 0);
        none.addProperty("version_point", 0);
        none.addProperty("version_micro", 0);
        none.addProperty("release_timestamp", 0);
        none.addProperty("force_update", 0);
        return json(none);
    }

    // ---------------------------------------------------------------- {B} photos

    /**
     * UP1: registers a photo or video already kept in storage against its transaction
     * (ref_table transaksi) or cost (keuangan_biaya); a row sent again (same id) replaces the first.
     */
    private Resp up1(Req r) {
        JsonObject foto = r.obj();
        String idtransaksi = Store.str(foto, "idtransaksi");
        String refTable = Store.str(foto, "ref_table");
        String cloudName = Store.str(foto, "cloud_name");
        if (empty(Store.str(foto, "id")) || empty(idtransaksi))
            return text(400, "Data foto tidak lengkap");
        if ("transaksi".equals(refTable)) {
            if (store.find("transaksi", "idtransaksi", idtransaksi) == null)
                return text(404, "Transaksi " + idtransaksi + " tidak ditemukan");
        } else if ("keuangan_biaya".equals(refTable)) {
            if (store.find("biaya", "idbiaya", idtransaksi) == null)
                return text(404, "Biaya " + idtransaksi + " tidak ditemukan");
        } else {
            return text(400, "ref_table tidak dikenal: " + refTable);
        }
        if (empty(cloudName) || keptFile(Store.str(foto, "cloud_bucket"), cloudName) == null)
            return text(400, "File belum ada di storage: " + cloudName);
        return json(store.addTransaksiFoto(foto));
    }

    /** Where the storage stand-in keeps the objects of its bucket; files() serves them back. */
    public synchronized void setStorage(String bucket, File dir) {
        storageBucket = bucket;
        storageDir = dir;
    }

    /** The kept file of an object of the bucket, or null. */
    private synchronized File keptFile(String bucket, String objectPath) {
        if (storageDir == null || bucket == null || !bucket.equals(storageBucket) || objectPath == null)
            return null;
        for (String segment : objectPath.split("/"))
            if (segment.isEmpty() || segment.equals(".."))
                return null;
        File f = new File(storageDir, objectPath);
        return f.isFile() ? f : null;
    }

    /**
     * GET storage/<bucket>/<object path>, or cloudinary/<idfoto>.<format> (the registered photo of
     * that idfoto): the kept file with the content type it was registered with; 404 otherwise.
     */
    private void files(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        synchronized (requestLog) {
            requestLog.add(ex.getRequestMethod() + " /" + path);
        }
        File file = null;
        JsonObject foto = null;
        if (path.startsWith(STORAGE)) {
            String rest = path.substring(STORAGE.length());
            int slash = rest.indexOf('/');
            if (slash > 0) {
                file = keptFile(rest.substring(0, slash), rest.substring(slash + 1));
                foto = store.find("transaksi_foto", "cloud_name", rest.substring(slash + 1));
            }
        } else {
            String name = path.substring(CLOUDINARY.length());
            int dot = name.lastIndexOf('.');
            foto = store.find("transaksi_foto", "idfoto", dot > 0 ? name.substring(0, dot) : name);
            if (foto != null)
                file = keptFile(Store.str(foto, "cloud_bucket"), Store.str(foto, "cloud_name"));
        }
        if (file == null || !"GET".equals(ex.getRequestMethod())) {
            byte[] b = ("Tidak ditemukan: /" + path).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            ex.sendResponseHeaders(404, b.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
            return;
        }
        String type = foto == null ? null : Store.str(foto, "cloud_content_type");
        if (type == null)
            type = URLConnection.guessContentTypeFromName(file.getName());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, file.length());
        try (OutputStream os = ex.getResponseBody()) {
            Files.copy(file.toPath(), os);
        }
    }

    // ---------------------------------------------------------------- {A} {B} {C} production

    /**
     * TR1: the full transaction, whoever owns it (the app itself tells deleted ones, other
     * owners' and other workshops' apart); 404 when the id is unknown.
     */
    private Resp tr1(Req r) {
        JsonObject t = store.find("transaksi", "idtransaksi", r.str("idtransaksi"));
        if (t == null)
            return text(404, "Transaksi tidak ditemukan");
        return json(store.transaksiLengkap(t));
    }

    /**
     * PR1: the workshop's transactions of the type ("produksi": a line at the workshop below
     * 8000; "selesai": a line at 8000 or above), deleted ones left out, matching q (id, name,
     * phone) and the filter, by due date. Mode "normal" pages by 10 from the cursor's last id
     * (else from offset) and returns the next cursor; "group_by_selesai" counts them per due day
     * in the group_by_offset zone. Guarded by the pass in the query only.
     */
    private Resp pr1(Req r) {
        if (!"YOUR_PASS".equals(r.fields.get("pass")))
            return text(403, "Akses ditolak");
        JsonObject body = r.obj();
        JsonObject filter = filterOf(r);
        boolean group = "group_by_selesai".equals(r.str("mode"));
        String offsetZone = r.str("group_by_offset");
        TimeZone zone = offsetZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone("GMT" + offsetZone);
        String type = r.str("type") == null ? "produksi" : r.str("type");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.records("transaksi"))
            if (inProductionList(t, r.str("idworkshop"), type) && Store.matches(r.str("q"), t, "idtransaksi", "nama_customer", "telp_customer") && passesFilter(t, filter, zone))
                rows.add(t);
        rows.sort(Comparator.comparingDouble((JsonObject t) -> Store.num(t, "tanggal_selesai")).thenComparing(t -> Store.str(t, "idtransaksi")));

        JsonObject out = new JsonObject();
        JsonArray data = new JsonArray();
        if (group) {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            day.setTimeZone(zone);
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject t : rows)
                counts.merge(day.format(new Date((long) Store.num(t, "tanggal_selesai"))), 1, Integer::sum);
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                JsonObject g = new JsonObject();
                g.addProperty("_id", e.getKey());
                g.addProperty("count", e.getValue());
                data.add(g);
            }
            out.addProperty("count", counts.size());
            out.add("data", data);
            return json(out);
        }
        int start = Math.max(0, (int) Store.num(body, "offset"));
        JsonObject cursor = body.has("cursor") && body.get("cursor").isJsonObject() ? body.getAsJsonObject("cursor") : null;
        for (int i = 0; cursor != null && i < rows.size(); i++)
            if (Store.str(rows.get(i), "idtransaksi").equals(Store.str(cursor, "idtransaksi")))
                start = i + 1;
        for (int i = start; i < rows.size() && i < start + 10; i++)
            data.add(store.transaksiLengkap(rows.get(i)));
        out.addProperty("count", rows.size());
        out.add("data", data);
        JsonObject next = new JsonObject();
        next.addProperty("offset", start + data.size());
        next.addProperty("idtransaksi", data.size() == 0 ? (cursor == null ? null : Store.str(cursor, "idtransaksi")) : Store.str(data.get(data.size() - 1).getAsJsonObject(), "idtransaksi"));
        out.add("cursor", next);
        return json(out);
    }

    private static boolean inProductionList(JsonObject t, String idworkshop, String type) {
        if (idworkshop == null || !idworkshop.equals(Store.str(t, "workshop_idworkshop")) || Store.num(t, "hapus") == 1 || !t.has("detlayanan"))
            return false;
        for (JsonElement e : t.getAsJsonArray("detlayanan")) {
            JsonObject d = e.getAsJsonObject();
            int posisi = (int) Store.num(d, "posisi");
            if ("selesai".equals(type) ? Store.num(d, "idtahapan") >= 8000 : (posisi == 5 || posisi == 6) && Store.num(d, "idtahapan") < 8000)
                return true;
        }
        return false;
    }

    /** The filter screen's choices sent with a list request, or none. */
    private static JsonObject filterOf(Req r) {
        JsonObject body = r.obj();
        return body.has("filter") && body.get("filter").isJsonObject() ? body.getAsJsonObject("filter") : new JsonObject();
    }

    /** The filter screen's keys (API-SPEC §6.7): dates received and due, outlet, a line before a stage, due by today. */
    private static boolean passesFilter(JsonObject t, JsonObject f, TimeZone zone) {
        if (!inPeriod((long) Store.num(t, "tanggal_terima"), f, "terima", zone) || !inPeriod((long) Store.num(t, "tanggal_selesai"), f, "selesai", zone))
            return false;
        String outlet = Store.str(f, "filter_outlet_id");
        if (outlet != null && !"ID".equals(outlet) && !outlet.equals(Store.str(t, "outlet_idoutlet")))
            return false;
        double sebelum = Store.num(f, "filter_tahapan_sebelum_id");
        if (sebelum > 0) {
            boolean before = false;
            for (JsonElement e : t.getAsJsonArray("detlayanan"))
                before |= Store.num(e.getAsJsonObject(), "idtahapan") < sebelum;
            if (!before)
                return false;
        }
        if (Store.num(f, "filter_harus_selesai") == 1) {
            Calendar endOfToday = Calendar.getInstance(zone);
            endOfToday.set(Calendar.HOUR_OF_DAY, 23);
            endOfToday.set(Calendar.MINUTE, 59);
            endOfToday.set(Calendar.SECOND, 59);
            return Store.num(t, "tanggal_selesai") <= endOfToday.getTimeInMillis();
        }
        return true;
    }

    /** filter_waktu_{which}: 0 all, 1 the period's days (inclusive), 2 the month (1-12) of the year, 3 the year. */
    private static boolean inPeriod(long millis, JsonObject f, String which, TimeZone zone) {
        Calendar c = Calendar.getInstance(zone);
        c.setTimeInMillis(millis);
        int year = (int) Store.num(f, "filter_waktu_tahun_" + which);
        switch ((int) Store.num(f, "filter_waktu_" + which)) {
            case 1:
                SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                day.setTimeZone(zone);
                String d = day.format(new Date(millis));
                return d.compareTo(String.valueOf(Store.str(f, "filter_waktu_periode_start_" + which))) >= 0
                        && d.compareTo(String.valueOf(Store.str(f, "filter_waktu_periode_end_" + which))) <= 0;
            case 2:
                return c.get(Calendar.MONTH) + 1 == (int) Store.num(f, "filter_waktu_bulan_" + which) && c.get(Calendar.YEAR) == year;
            case 3:
                return c.get(Calendar.YEAR) == year;
            default:
                return true;
        }
    }

    /**
     * WS3: the new steps of each service sent (workers of the workshop doing stages they may do,
     * above the line's stage, packing counted at 8000) are all checked first, then stored; see
     * Store.tambahProses for what a step moves.
     */
    private Resp ws3(Req r) {
        JsonObject t = store.find("transaksi", "idtransaksi", r.str("idtransaksi"));
        if (t == null)
            return fail("Transaksi tidak ditemukan");
        JsonObject body = r.obj();
        List<JsonObject[]> steps = new ArrayList<>();
        JsonArray layanan = body.has("layanan") && body.get("layanan").isJsonArray() ? body.getAsJsonArray("layanan") : new JsonArray();
        for (JsonElement e : layanan) {
            JsonObject l = e.getAsJsonObject();
            JsonObject d = null;
            for (JsonElement x : t.getAsJsonArray("detlayanan"))
                if (x.getAsJsonObject().get("id").getAsString().equals(Store.str(l, "id")))
                    d = x.getAsJsonObject();
            if (d == null)
                return fail("Layanan " + Store.str(l, "id") + " tidak ada pada transaksi ini");
            JsonArray proses = l.has("proses") && l.get("proses").isJsonArray() ? l.getAsJsonArray("proses") : new JsonArray();
            for (JsonElement pe : proses) {
                JsonObject p = pe.getAsJsonObject();
                JsonObject k = store.find("karyawan", "idkaryawan", Store.str(p, "idkaryawan"));
                int idtahapan = (int) Store.num(p, "idtahapan");
                if (k == null || !"workshop".equals(Store.str(k, "jenis")))
                    return fail("Karyawan pekerja tidak dikenal");
                if (!store.pekerjaan(Store.str(k, "idkaryawan")).contains(idtahapan))
                    return fail(Store.str(k, "nama") + " tidak mengerjakan tahapan " + idtahapan);
                if (idtahapan <= Store.num(d, "idtahapan"))
                    return fail("Tahapan " + idtahapan + " sudah dilewati layanan " + Store.str(d, "id"));
                if (idtahapan == 8000 && Store.num(p, "pack_lipat") + Store.num(p, "pack_gantung") + Store.num(p, "pack_gulung") <= 0)
                    return fail("Jumlah kemasan wajib diisi pada tahapan Kemas");
                steps.add(new JsonObject[] {d, p});
            }
        }
        if (steps.isEmpty())
            return fail("Belum ada pekerjaan yang dilakukan");
        for (JsonObject[] s : steps)
            store.tambahProses(t, s[0], s[1]);
        return ok("Proses produksi tersimpan", null, null);
    }

    // ---------------------------------------------------------------- {A} {B} sending finished work to outlets

    /** KY1: the owner's couriers. */
    private Resp ky1(Req r) {
        String idowner = r.str("idowner");
        JsonArray data = new JsonArray();
        for (JsonObject k : store.records("karyawan"))
            if ("kurir".equals(Store.str(k, "jenis")) && idowner != null && idowner.equals(Store.str(k, "idowner")))
                data.add(store.karyawanPublic(Store.str(k, "idkaryawan")));
        return ok("OK", data, null);
    }

    /** OU5: the owner's outlets as a bare list, q matching id, name, phone, city or address. */
    private Resp ou5(Req r) {
        String idowner = r.str("idowner");
        JsonArray data = new JsonArray();
        for (JsonObject o : store.records("outlet"))
            if (idowner != null && idowner.equals(Store.str(o, "owner_idowner")) && Store.matches(r.str("q"), o, "idoutlet", "nama", "telp", "kota", "alamat"))
                data.add(o);
        return json(data);
    }

    /**
     * KT5: the workshop's letters to outlets, newest first, 10 from the offset "limit"; status ""
     * means all, otherwise each digit is an allowed status; q matches id, outlet, courier or note.
     */
    private Resp kt5(Req r) {
        String idworkshop = r.str("idworkshop");
        String status = r.str("status");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : store.records("terima_workshop")) {
            if (idworkshop == null || !idworkshop.equals(Store.str(s, "idworkshop")))
                continue;
            if (!empty(status) && !status.contains(String.valueOf((int) Store.num(s, "status"))))
                continue;
            JsonObject v = store.terimaWorkshopView(s);
            if (Store.matches(r.str("q"), v, "idsurat", "nama_outlet", "nama_karyawan_kurir", "keterangan"))
                found.add(v);
        }
        found.sort((a, b) -> Double.compare(Store.num(b, "tanggal_kirim"), Store.num(a, "tanggal_kirim")));
        int offset = Math.max(0, (int) Store.num(r.obj(), "limit"));
        JsonArray data = new JsonArray();
        for (int i = offset; i < found.size() && i < offset + 10; i++)
            data.add(found.get(i));
        return json(data);
    }

    /** KT6: one letter with its outlet, courier, history and transactions. */
    private Resp kt6(Req r) {
        JsonObject s = store.find("terima_workshop", "idsurat", r.str("idsurat"));
        if (s == null)
            return text(404, "Surat " + r.str("idsurat") + " tidak ditemukan");
        return json(store.terimaWorkshopView(s));
    }

    /**
     * KT7: the outlet's transactions at the workshop with a line there (posisi 5 or 6) or on a
     * letter back to the outlet (7), with every line; q matches id, customer name or phone, and
     * the filter screen's choices narrow them as in PR1.
     */
    private Resp kt7(Req r) {
        String idworkshop = r.str("idworkshop");
        String idoutlet = r.str("idoutlet");
        JsonArray data = new JsonArray();
        for (JsonObject t : store.records("transaksi")) {
            if (idworkshop == null || !idworkshop.equals(Store.str(t, "workshop_idworkshop")) || idoutlet == null
                    || !idoutlet.equals(Store.str(t, "outlet_idoutlet")) || Store.num(t, "hapus") == 1
                    || !Store.matches(r.str("q"), t, "idtransaksi", "nama_customer", "telp_customer") || !passesFilter(t, filterOf(r), TimeZone.getDefault()))
                continue;
            boolean atWorkshop = false;
            for (JsonElement d : t.has("detlayanan") ? t.getAsJsonArray("detlayanan") : new JsonArray()) {
                double posisi = Store.num(d.getAsJsonObject(), "posisi");
                atWorkshop |= posisi >= 5 && posisi <= 7;
            }
            if (atWorkshop)
                data.add(store.transaksiLengkap(Store.str(t, "idtransaksi"), null));
        }
        return json(data);
    }

    /**
     * KT8: a new letter under the client's idsurat, status 0, with the courier and the validation
     * flag. Every line sent must be finished (stage 8000 or more) at the workshop (posisi 6) in a
     * transaction of that outlet and workshop; those lines go to posisi 7, the others stay.
     */
    private Resp kt8(Req r) {
        String idsurat = r.str("idsurat");
        String idoutlet = r.str("idoutlet");
        String idworkshop = r.str("idworkshop");
        if (empty(idsurat))
            return text(400, "Nomor surat kosong");
        if (store.find("terima_workshop", "idsurat", idsurat) != null)
            return text(409, "Surat " + idsurat + " sudah ada");
        if (store.find("outlet", "idoutlet", idoutlet) == null)
            return text(400, "Outlet tidak ditemukan");
        JsonObject kurir = store.find("karyawan", "idkaryawan", r.str("idkaryawan_kurir"));
        if (kurir == null || !"kurir".equals(Store.str(kurir, "jenis")))
            return text(400, "Kurir tidak ditemukan");
        JsonElement pilihan = r.obj().get("nota_terima_workshop");
        if (pilihan == null || !pilihan.isJsonArray() || pilihan.getAsJsonArray().size() == 0)
            return text(400, "Tidak ada transaksi dipilih");

        JsonArray nota = new JsonArray();
        List<JsonObject> lines = new ArrayList<>();
        for (JsonElement e : pilihan.getAsJsonArray()) {
            String idtransaksi = Store.str(e.getAsJsonObject(), "idtransaksi");
            JsonObject t = store.find("transaksi", "idtransaksi", idtransaksi);
            if (t == null || !idoutlet.equals(Store.str(t, "outlet_idoutlet")) || idworkshop == null || !idworkshop.equals(Store.str(t, "workshop_idworkshop")))
                return text(400, "Transaksi " + idtransaksi + " tidak ada di workshop untuk outlet ini");
            List<String> ids = Store.idDetLayanan(e.getAsJsonObject());
            for (String id : ids) {
                JsonObject d = store.detLayanan(idtransaksi, id);
                if (d == null || lines.contains(d) || Store.num(d, "posisi") != 6 || Store.num(d, "idtahapan") < 8000)
                    return text(400, "Layanan " + id + " tidak dapat dikirim: belum selesai, sudah dikirim atau tidak di workshop");
                lines.add(d);
            }
            JsonObject n = new JsonObject();
            n.addProperty("idtransaksi", idtransaksi);
            n.add("iddetlayanan", gson.toJsonTree(ids));
            nota.add(n);
        }
        if (lines.isEmpty())
            return text(400, "Tidak ada layanan dipilih");
        for (JsonObject d : lines)
            d.addProperty("posisi", 7);

        JsonObject s = new JsonObject();
        s.addProperty("idsurat", idsurat);
        s.addProperty("idoutlet", idoutlet);
        s.addProperty("idworkshop", idworkshop);
        s.addProperty("idkaryawan_kurir", Store.str(kurir, "idkaryawan"));
        s.addProperty("idkaryawan_workshop", empty(r.str("idkaryawan_workshop")) ? r.idkaryawan : r.str("idkaryawan_workshop"));
        s.addProperty("tanggal_kirim", (long) Store.num(r.obj(), "tanggal_kirim"));
        s.addProperty("tanggal_terima", 0);
        s.addProperty("keterangan", r.str("keterangan"));
        s.addProperty("status", 0);
        s.addProperty("valid", 0);
        s.addProperty("validasi", Store.num(r.obj(), "validasi") == 1 ? 1 : 0);
        s.addProperty("jumlah_nota", nota.size());
        s.addProperty("jumlah_layanan", lines.size());
        s.add("nota", nota);
        store.addHistori(s, "surat_terima_workshop_status_histori", 0, "Surat dibuat");
        store.list("terima_workshop").add(s);
        return text(200, "Surat pengiriman " + idsurat + " berhasil dibuat");
    }

    /** KT9: cancels a letter still queued or on the way (status 0 or 1): status 4, its lines back to posisi 6. */
    private Resp kt9(Req r) {
        String idsurat = r.str("idsurat");
        JsonObject s = store.find("terima_workshop", "idsurat", idsurat);
        if (s == null)
            return text(404, "Surat " + idsurat + " tidak ditemukan");
        int status = (int) Store.num(s, "status");
        if (status != 0 && status != 1)
            return text(409, "Surat " + idsurat + " tidak dapat dibatalkan lagi");
        s.addProperty("status", 4);
        for (JsonElement e : s.getAsJsonArray("nota"))
            for (String id : Store.idDetLayanan(e.getAsJsonObject())) {
                JsonObject d = store.detLayanan(Store.str(e.getAsJsonObject(), "idtransaksi"), id);
                if (d != null && Store.num(d, "posisi") == 7)
                    d.addProperty("posisi", 6);
            }
        String keterangan = r.str("keterangan");
        store.addHistori(s, "surat_terima_workshop_status_histori", 4, empty(keterangan) ? "Dibatalkan" : keterangan);
        return text(200, "Surat " + idsurat + " dibatalkan");
    }

    // ---------------------------------------------------------------- {B} transactions by id and lines

    /** TR3: for each {idtransaksi, iddetlayanan[]} the transaction with its customer and only the listed lines. */
    private Resp tr3(Req r) {
        if (r.json == null || !r.json.isJsonArray())
            return text(400, "Daftar transaksi tidak valid");
        JsonArray data = new JsonArray();
        for (JsonElement e : r.json.getAsJsonArray()) {
            String idtransaksi = Store.str(e.getAsJsonObject(), "idtransaksi");
            JsonObject t = store.transaksiLengkap(idtransaksi, Store.idDetLayanan(e.getAsJsonObject()));
            if (t == null)
                return text(404, "Transaksi " + idtransaksi + " tidak ditemukan");
            data.add(t);
        }
        return json(data);
    }

    // ---------------------------------------------------------------- {A} {B} finance

    /** KU1: the workshop's costs, newest first, q matching id, note, accounts, item or employee; 10 from the offset limit. */
    private Resp ku1(Req r) {
        String idworkshop = r.str("idworkshop");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject b : store.records("biaya")) {
            if (idworkshop == null || !idworkshop.equals(Store.str(b, "idworkshop")) || !String.valueOf(r.str("idowner")).equals(Store.str(b, "idowner")))
                continue;
            JsonObject v = biayaView(b);
            if (Store.matches(r.str("q"), v, "idbiaya", "keterangan", "namaakundebet", "namaakunkredit", "nama_karyawan")
                    || Store.matches(r.str("q"), v.getAsJsonObject("biaya_item"), "nama"))
                found.add(v);
        }
        JsonArray data = new JsonArray();
        for (JsonObject v : Store.newestFirst(found, "waktu", (int) Store.num(r.obj(), "limit")))
            data.add(v);
        return ok("OK", data, null);
    }

    /** KU2: the owner's expense categories (group 5), each account with its cost categories and items. */
    private Resp ku2(Req r) {
        String idowner = r.str("idowner");
        JsonArray data = new JsonArray();
        for (JsonObject k : store.records("akun_kategori")) {
            if (!"5.00.000".equals(Store.str(k, "idkelompok")) || idowner == null || !idowner.equals(Store.str(k, "idowner")))
                continue;
            JsonArray akun = new JsonArray();
            for (JsonObject a : store.records("akun")) {
                if (!Store.str(k, "idkategori").equals(Store.str(a, "idkategori")) || !idowner.equals(Store.str(a, "idowner")))
                    continue;
                JsonArray kategori = new JsonArray();
                for (JsonObject bk : store.records("biaya_kategori"))
                    if (Store.str(a, "idakun").equals(Store.str(bk, "idakun")))
                        kategori.add(bk);
                a.add("biaya_kategori", kategori);
                akun.add(a);
            }
            k.add("akun", akun);
            data.add(k);
        }
        return ok("OK", data, null);
    }

    /**
     * KU3: a cost of the workshop, status 1, against an expense account and one of its items; paid
     * from the workshop cash account (no idakun_kredit) or the owner cash account named, whose
     * balance falls by the amount while the expense account's rises.
     */
    private Resp ku3(Req r) {
        JsonObject w = store.find("workshop", "idworkshop", r.str("idworkshop"));
        if (w == null)
            return fail("Workshop tidak ditemukan");
        String idowner = Store.str(w, "owner_idowner");
        double nominal = Store.num(r.obj(), "nominal");
        if (nominal <= 0)
            return fail("Nominal masih kosong");
        if (empty(r.str("keterangan")))
            return fail("Keterangan wajib diisi");
        JsonObject debet = store.find("akun", "idakun", r.str("idakun_debet"));
        if (debet == null || !idowner.equals(Store.str(debet, "idowner")) || !Store.str(debet, "idkategori").startsWith("5."))
            return fail("Akun biaya tidak ditemukan");
        if (!store.biayaItemOf(Store.str(debet, "idakun"), (int) Store.num(r.obj(), "idbiaya_item")))
            return fail("Item biaya tidak ditemukan");
        JsonObject kredit = r.str("idakun_kredit") == null ? store.kasWorkshop(Store.str(w, "idworkshop")) : store.find("akun", "idakun", r.str("idakun_kredit"));
        if (kredit == null || !idowner.equals(Store.str(kredit, "idowner")) || !"1.01.000".equals(Store.str(kredit, "idkategori")))
            return fail("Akun kas tidak ditemukan");
        if (nominal > Store.num(kredit, "saldo_akhir"))
            return fail("Saldo " + Store.str(kredit, "nama_akun") + " tidak mencukupi");
        JsonObject b = r.obj().deepCopy();
        b.addProperty("idbiaya", store.nextId("biaya", "idbiaya"));
        b.addProperty("idakun_kredit", Store.str(kredit, "idakun"));
        b.addProperty("idowner", idowner);
        b.addProperty("idkaryawan", r.idkaryawan);
        b.addProperty("related_type", "workshop");
        b.addProperty("related_id", Store.str(w, "idworkshop"));
        b.addProperty("status", 1);
        b.addProperty("waktu_status", 0);
        b.addProperty("keterangan_status", "");
        store.list("biaya").add(b);
        store.addSaldo(Store.str(kredit, "idakun"), -nominal);
        store.addSaldo(Store.str(debet, "idakun"), nominal);
        return ok("Biaya berhasil disimpan", null, biayaView(b));
    }

    /** KU4: one cost with its accounts, item, employee and the photos stored for it (ref_table keuangan_biaya). */
    private Resp ku4(Req r) {
        JsonObject b = store.record("biaya", "idbiaya", r.str("idbiaya"));
        if (b == null || !store.ownerOf(r.idkaryawan).equals(Store.str(b, "idowner")))
            return fail("Biaya tidak ditemukan");
        JsonObject v = biayaView(b);
        JsonArray foto = new JsonArray();
        for (JsonObject f : store.records("transaksi_foto"))
            if ("keuangan_biaya".equals(Store.str(f, "ref_table")) && Store.str(b, "idbiaya").equals(Store.str(f, "idtransaksi")))
                foto.add(f);
        v.add("transaksi_foto", foto);
        return ok("OK", null, v);
    }

    /** KU5: the workshop cash account. */
    private Resp ku5(Req r) {
        JsonObject kas = store.kasWorkshop(r.str("idworkshop"));
        if (kas == null || !String.valueOf(r.str("idowner")).equals(Store.str(kas, "idowner")))
            return fail("Akun kas workshop tidak ditemukan");
        return ok("OK", null, kas.deepCopy());
    }

    /** KU6: the workshop cash account, bare. */
    private Resp ku6(Req r) {
        JsonObject kas = store.kasWorkshop(r.str("idworkshop"));
        if (kas == null || !String.valueOf(r.str("idowner")).equals(Store.str(kas, "idowner")))
            return text(404, "Akun kas workshop tidak ditemukan");
        return json(kas.deepCopy());
    }

    /** KU7: the owner's own accounts (held by no workshop or outlet) in the categories asked. */
    private Resp ku7(Req r) {
        List<String> kategori = new ArrayList<>();
        if (r.obj().get("idkategori") != null && r.obj().get("idkategori").isJsonArray())
            for (JsonElement k : r.obj().getAsJsonArray("idkategori"))
                kategori.add(k.getAsString());
        JsonArray out = new JsonArray();
        for (JsonObject a : store.records("akun"))
            if (store.isOwnerAkun(a, r.str("idowner")) && kategori.contains(Store.str(a, "idkategori")))
                out.add(a);
        return json(out);
    }

    /** KU8: the workshop's deposits (jenis 1) or fund requests (jenis 2), newest first, q-filtered, 10 from the offset limit. */
    private Resp ku8(Req r) {
        String idworkshop = r.str("idworkshop");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : store.records("transfer")) {
            if (idworkshop == null || !idworkshop.equals(Store.str(t, "related_id")) || !String.valueOf(r.str("idowner")).equals(Store.str(t, "idowner"))
                    || Store.num(t, "jenis") != Store.num(r.obj(), "jenis"))
                continue;
            JsonObject v = transferView(t);
            boolean hit = Store.matches(r.str("q"), v, "idtransfer", "keterangan", "namaakundebet", "namaakunkredit")
                    || Store.matches(r.str("q"), v.getAsJsonObject("karyawan"), "nama");
            for (JsonElement s : v.getAsJsonArray("split"))
                hit = hit || Store.matches(r.str("q"), s.getAsJsonObject(), "namaakundebet");
            if (hit)
                found.add(v);
        }
        JsonArray out = new JsonArray();
        for (JsonObject v : Store.newestFirst(found, "waktu", (int) Store.num(r.obj(), "limit")))
            out.add(v);
        return json(out);
    }

    /** KU9: one deposit or request by the id of its item or of any of its splits. */
    private Resp ku9(Req r) {
        String id = r.str("id");
        for (JsonObject t : store.records("transfer")) {
            boolean hit = String.valueOf(id).equals(Store.str(t, "idtransfer"));
            for (JsonElement s : t.getAsJsonArray("split"))
                hit = hit || String.valueOf(id).equals(Store.str(s.getAsJsonObject(), "idtransfer"));
            if (hit && store.ownerOf(r.idkaryawan).equals(Store.str(t, "idowner")))
                return json(transferView(t));
        }
        return text(404, "Setoran tidak ditemukan");
    }

    /** KU10: a pending fund request (jenis 2) whose debit is the workshop cash account; the owner picks the source later. */
    private Resp ku10(Req r) {
        JsonObject kas = store.kasWorkshop(r.str("related_id"));
        if (Store.num(r.obj(), "jenis") != 2 || kas == null)
            return text(400, "Permintaan dana tidak valid");
        double nominal = Store.num(r.obj(), "nominal");
        if (nominal <= 0)
            return text(400, "Isi nominal");
        if (!Store.str(kas, "idakun").equals(r.str("idakun_debet")))
            return text(400, "Akun kas workshop tidak sesuai");
        JsonObject t = transferRecord(r, kas);
        t.addProperty("idakun_debet", Store.str(kas, "idakun"));
        t.addProperty("nominal", nominal);
        t.addProperty("waktu_transfer", 0);
        store.list("transfer").add(t);
        return text(200, "Permintaan dana " + Store.rupiah(nominal) + " terkirim ke pemilik, menunggu persetujuan");
    }

    /**
     * KU11: a pending deposit (jenis 1) from the workshop cash account to the owner's accounts, one
     * stored transfer per split: the first split is the item, the rest its split list. The cash
     * balance falls by the total and each owner account rises by its split.
     */
    private Resp ku11(Req r) {
        JsonObject kas = store.kasWorkshop(r.str("related_id"));
        JsonElement parts = r.obj().get("split");
        if (Store.num(r.obj(), "jenis") != 1 || kas == null || parts == null || !parts.isJsonArray() || parts.getAsJsonArray().size() == 0)
            return text(400, "Setoran tidak valid");
        if (!Store.str(kas, "idakun").equals(r.str("idakun_kredit")))
            return text(400, "Akun kas workshop tidak sesuai");
        double total = 0;
        for (JsonElement e : parts.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (Store.num(s, "nominal") <= 0)
                return text(400, "Nominal setoran kosong");
            if (!store.isOwnerAkun(store.find("akun", "idakun", Store.str(s, "idakun_debet")), Store.str(kas, "idowner")))
                return text(400, "Akun tujuan setoran tidak ditemukan");
            total += Store.num(s, "nominal");
        }
        if (total > Store.num(kas, "saldo_akhir"))
            return text(400, "Saldo kas workshop tidak mencukupi");
        JsonObject item = null;
        long id = store.nextId("transfer", "idtransfer");
        for (JsonElement e : parts.getAsJsonArray()) {
            JsonObject s = transferRecord(r, kas);
            s.addProperty("idtransfer", id++);
            s.addProperty("idakun_debet", Store.str(e.getAsJsonObject(), "idakun_debet"));
            s.addProperty("idakun_kredit", Store.str(kas, "idakun"));
            s.addProperty("nominal", Store.num(e.getAsJsonObject(), "nominal"));
            s.addProperty("uuid", Store.str(e.getAsJsonObject(), "uuid"));
            store.addSaldo(Store.str(s, "idakun_debet"), Store.num(s, "nominal"));
            if (item == null)
                item = s;
            else
                item.getAsJsonArray("split").add(s);
        }
        store.list("transfer").add(item);
        store.addSaldo(Store.str(kas, "idakun"), -total);
        return text(200, "Setoran " + Store.rupiah(total) + " ke " + parts.getAsJsonArray().size() + " akun tercatat, menunggu persetujuan pemilik");
    }

    /** The common fields of a new transfer: pending, of the session's employee, for the workshop of the cash account. */
    private JsonObject transferRecord(Req r, JsonObject kas) {
        JsonObject t = new JsonObject();
        t.addProperty("idtransfer", store.nextId("transfer", "idtransfer"));
        t.addProperty("jenis", (int) Store.num(r.obj(), "jenis"));
        t.addProperty("status", 1);
        t.addProperty("uuid", r.str("uuid"));
        t.addProperty("waktu", Store.num(r.obj(), "waktu") > 0 ? (long) Store.num(r.obj(), "waktu") : store.nowMillis());
        t.addProperty("waktu_transfer", (long) Store.num(r.obj(), "waktu_transfer"));
        t.addProperty("waktu_status", 0);
        t.addProperty("keterangan", r.str("keterangan"));
        t.addProperty("keterangan_status", "");
        t.addProperty("idowner", Store.str(kas, "idowner"));
        t.addProperty("idkaryawan", r.idkaryawan);
        t.addProperty("related_type", "workshop");
        t.addProperty("related_id", Store.str(kas, "idworkshop"));
        t.add("split", new JsonArray());
        return t;
    }

    /** A cost as BiayaOperasional reads it: with akun_kredit, akun_debet, biaya_item (default naming) and the employee. */
    private JsonObject biayaView(JsonObject b) {
        JsonObject v = b.deepCopy();
        akunView(v);
        JsonObject item = store.biayaItem((int) Store.num(b, "idbiaya_item"));
        if (item != null) {
            JsonObject bi = new JsonObject();
            bi.add("id", item.get("id"));
            bi.add("idbiayaKategori", item.get("idbiaya_kategori"));
            bi.add("nama", item.get("nama"));
            v.add("biaya_item", bi);
        }
        JsonObject k = store.karyawanPublic(Store.str(b, "idkaryawan"));
        if (k != null) {
            v.add("karyawan", k);
            v.add("nama_karyawan", k.get("nama"));
        }
        return v;
    }

    /** A transfer as the app reads it: the employee, the workshop and both accounts on the item and on every split. */
    private JsonObject transferView(JsonObject t) {
        JsonObject v = t.deepCopy();
        akunView(v);
        for (JsonElement s : v.getAsJsonArray("split"))
            akunView(s.getAsJsonObject());
        JsonObject k = store.karyawanPublic(Store.str(t, "idkaryawan"));
        if (k != null)
            v.add("karyawan", k);
        JsonObject w = store.record("workshop", "idworkshop", Store.str(t, "related_id"));
        if (w != null)
            v.add("workshop", w);
        return v;
    }

    /** Adds akun_debet / akun_kredit and their names for the ids the record holds. */
    private void akunView(JsonObject o) {
        for (String side : new String[]{"debet", "kredit"}) {
            JsonObject a = store.record("akun", "idakun", Store.str(o, "idakun_" + side));
            if (a != null) {
                o.add("akun_" + side, a);
                o.add("namaakun" + side, a.get("nama_akun"));
            }
        }
    }

    // ---------------------------------------------------------------- {B} receiving goods from outlets

    static final String HISTORI_KIRIM = "surat_kirim_workshop_status_histori";

    /** KY3: the staff of a workshop, who may receive goods. */
    private Resp ky3(Req r) {
        String idworkshop = r.str("idworkshop");
        if (store.find("workshop", "idworkshop", idworkshop) == null)
            return fail("Workshop tidak ditemukan");
        JsonArray data = new JsonArray();
        for (JsonObject k : store.records("karyawan"))
            if (stafWorkshop(Store.str(k, "idkaryawan"), idworkshop))
                data.add(store.karyawanPublic(Store.str(k, "idkaryawan")));
        return ok("OK", data, null);
    }

    /**
     * KT1: the workshop's incoming letters, newest first, 10 a page from the offset "limit". Status
     * "0" means the active ones (0 and 1); otherwise each digit is a status, "" all. q matches the
     * letter id, outlet, courier and note.
     */
    private Resp kt1(Req r) {
        String idworkshop = r.str("idworkshop");
        String status = r.str("status") == null ? "" : r.str("status");
        String wanted = "0".equals(status) ? "01" : status;
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject s : store.records("kirim_workshop")) {
            if (idworkshop == null || !idworkshop.equals(Store.str(s, "idworkshop"))
                    || !wanted.isEmpty() && !wanted.contains(String.valueOf((int) Store.num(s, "status"))))
                continue;
            JsonObject app = store.kirimWorkshopApp(s, false);
            if (Store.matches(r.str("q"), app, "idsurat", "nama_outlet", "nama_karyawan_kurir", "keterangan"))
                found.add(app);
        }
        found.sort((a, b) -> Double.compare(Store.num(b, "tanggal_kirim"), Store.num(a, "tanggal_kirim")));
        JsonArray page = new JsonArray();
        for (int i = Math.max(0, (int) Store.num(r.obj(), "limit")); i < found.size() && page.size() < 10; i++)
            page.add(found.get(i));
        return json(page);
    }

    /** KT2: the letter in full: outlet, courier, receiving employee, history and its transactions with only the letter's lines. */
    private Resp kt2(Req r) {
        JsonObject s = suratKirimWorkshop(r);
        if (s == null)
            return text(404, "Surat tidak ditemukan");
        return json(store.kirimWorkshopApp(s, true));
    }

    /**
     * KT3: the workshop receives a letter still queued or on the way: status 2, valid 1 when every
     * line is selected and 2 otherwise, the receiving employee, time and note, a history entry.
     * Selected lines go to the workshop (posisi 6, valid) with their transactions; the others
     * return to the outlet (posisi 1, not valid).
     */
    private Resp kt3(Req r) {
        JsonObject s = suratKirimWorkshop(r);
        if (s == null)
            return text(404, "Surat tidak ditemukan");
        String idworkshop = Store.str(s, "idworkshop");
        String penerima = r.str("idkaryawan_workshop");
        String refused = belumDiterima(s);
        if (refused == null && !stafWorkshop(penerima, idworkshop))
            refused = "Karyawan penerima bukan karyawan workshop ini";
        List<String> lines = Store.layananSurat(s);
        List<String> selected = new ArrayList<>();
        JsonElement sel = r.obj().get("selected");
        if (sel != null && sel.isJsonArray())
            for (JsonElement n : sel.getAsJsonArray())
                for (JsonElement id : n.getAsJsonObject().getAsJsonArray("iddetlayanan")) {
                    if (lines.contains(id.getAsString()))
                        selected.add(id.getAsString());
                    else if (refused == null)
                        refused = "Layanan " + id.getAsString() + " tidak ada di surat ini";
                }
        if (refused == null && selected.isEmpty())
            refused = "Tidak ada layanan dipilih";
        if (refused != null)
            return text(400, refused);
        int kembali = 0;
        for (String id : lines) {
            boolean diterima = selected.contains(id);
            JsonObject d = store.pindahLayanan(id, diterima ? 6 : 1);
            d.addProperty("valid", diterima ? 1 : 2);
            d.addProperty("str_valid", diterima ? "Valid" : "Tidak Valid");
            if (diterima)
                store.find("transaksi", "idtransaksi", Store.str(d, "transaksi_idtransaksi")).addProperty("workshop_idworkshop", idworkshop);
            else
                kembali++;
        }
        long tanggal = millis(r.str("tanggal_terima"));
        String keterangan = r.str("keterangan") == null ? "" : r.str("keterangan").trim();
        s.addProperty("status", 2);
        s.addProperty("valid", kembali == 0 ? 1 : 2);
        s.addProperty("tanggal_terima", tanggal > 0 ? tanggal : store.nowMillis());
        s.addProperty("idkaryawan_workshop", penerima);
        s.addProperty("keterangan", keterangan);
        store.addHistori(s, HISTORI_KIRIM, 2, !keterangan.isEmpty() ? keterangan : kembali == 0 ? "Diterima lengkap" : "Diterima tidak lengkap");
        return text(200, "Surat " + Store.str(s, "idsurat") + " divalidasi: " + (lines.size() - kembali) + " layanan diterima"
                + (kembali > 0 ? ", " + kembali + " layanan kembali ke outlet" : ""));
    }

    /** KT4: the workshop refuses a letter still queued or on the way: status 3, who, when and why, a history entry; every line returns to the outlet. */
    private Resp kt4(Req r) {
        JsonObject s = suratKirimWorkshop(r);
        if (s == null)
            return text(404, "Surat tidak ditemukan");
        String penerima = r.str("idkaryawan_workshop");
        String refused = belumDiterima(s);
        if (refused == null && !stafWorkshop(penerima, Store.str(s, "idworkshop")))
            refused = "Karyawan bukan karyawan workshop ini";
        if (refused != null)
            return text(400, refused);
        for (String id : Store.layananSurat(s))
            store.pindahLayanan(id, 1);
        long tanggal = millis(r.str("tanggal_terima"));
        String keterangan = r.str("keterangan") == null ? "" : r.str("keterangan").trim();
        s.addProperty("status", 3);
        s.addProperty("tanggal_terima", tanggal > 0 ? tanggal : store.nowMillis());
        s.addProperty("idkaryawan_workshop", penerima);
        s.addProperty("keterangan", keterangan);
        store.addHistori(s, HISTORI_KIRIM, 3, keterangan.isEmpty() ? "Ditolak workshop" : keterangan);
        return text(200, "Surat " + Store.str(s, "idsurat") + " ditolak");
    }

    /** TR2: the items of a service line, each with its item record. */
    private Resp tr2(Req r) {
        JsonObject d = store.detLayananById(r.str("iddetlayanan"));
        if (d == null)
            return text(404, "Layanan tidak ditemukan");
        JsonObject t = store.transaksiLengkap(Store.str(d, "transaksi_idtransaksi"), Collections.singletonList(Store.str(d, "id")));
        JsonElement items = t.getAsJsonArray("detlayanan").get(0).getAsJsonObject().get("detitem");
        return json(items != null && items.isJsonArray() ? items : new JsonArray());
    }

    /** The letter named by idsurat when it is for the session employee's workshop, or null. */
    private JsonObject suratKirimWorkshop(Req r) {
        JsonObject s = store.find("kirim_workshop", "idsurat", r.str("idsurat"));
        JsonObject k = store.find("karyawan", "idkaryawan", r.idkaryawan);
        if (s == null || k == null || !String.valueOf(Store.str(s, "idworkshop")).equals(Store.str(k, "idworkshop")))
            return null;
        return s;
    }

    /** Why the workshop can no longer receive or refuse the letter, or null while it is queued or on the way and needs validation. */
    private static String belumDiterima(JsonObject surat) {
        int status = (int) Store.num(surat, "status");
        if (status != 0 && status != 1)
            return "Surat " + Store.str(surat, "idsurat") + " sudah tidak aktif (status " + status + ")";
        if (Store.num(surat, "validasi") != 1)
            return "Surat tidak perlu divalidasi";
        return null;
    }

    /** Epoch milliseconds from a JSON number or form field; 0 when absent or not a number. */
    private static long millis(String value) {
        try {
            return value == null ? 0 : (long) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private boolean stafWorkshop(String idkaryawan, String idworkshop) {
        JsonObject k = store.find("karyawan", "idkaryawan", idkaryawan);
        return k != null && "workshop".equals(Store.str(k, "jenis")) && idworkshop != null && idworkshop.equals(Store.str(k, "idworkshop"));
    }

    // ---------------------------------------------------------------- hooks

    public Store getStore() {
        return store;
    }

    /** "METHOD /path" of every request received, oldest first. */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    public void clearRequestLog() {
        synchronized (requestLog) {
            requestLog.clear();
        }
    }

    // ---------------------------------------------------------------- lifecycle

    public void start() throws IOException {
        start(0);
    }

    /** Binds 127.0.0.1 on the port (0 = a free one). */
    public synchronized void start(int port) throws IOException {
        if (http != null)
            return;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.createContext("/" + STORAGE, this::files);
        http.createContext("/" + CLOUDINARY, this::files);
        http.start();
    }

    public synchronized void stop() {
        if (http == null)
            return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
        pool = null;
    }

    public synchronized int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** http://127.0.0.1:port/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    // ---------------------------------------------------------------- plumbing

    interface Handler {
        Resp handle(Req r) throws Exception;
    }

    private static final class Route {
        final char family;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(char family, String pattern, boolean auth, Handler handler) {
            this.family = family;
            this.segments = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean match(char fam, String[] path, Map<String, String> params) {
            if (fam != family || path.length != segments.length)
                return false;
            Map<String, String> found = new HashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}"))
                    found.put(s.substring(1, s.length() - 1), path[i]);
                else if (!s.equals(path[i]))
                    return false;
            }
            params.putAll(found);
            return true;
        }
    }

    /** A parsed request: form fields or multipart parts (and the query), the JSON body, the session. */
    static final class Req {
        final char family;
        final String path;
        final String method;
        final Headers headers;
        final Map<String, String> fields = new LinkedHashMap<>();
        final Map<String, String> params = new HashMap<>();
        /** The JSON body, or for {A} the parsed "body" part; null when there is none. */
        JsonElement json;
        /** The employee of the live session, on routes that need one. */
        String idkaryawan;

        Req(char family, String path, String method, Headers headers) {
            this.family = family;
            this.path = path;
            this.method = method;
            this.headers = headers;
        }

        /** The JSON body as an object (empty when it is not one). */
        JsonObject obj() {
            return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        }

        /** A key of the JSON body, else a form field or part; null when absent or JSON null. */
        String str(String key) {
            JsonObject o = obj();
            if (o.has(key))
                return Store.str(o, key);
            return fields.get(key);
        }
    }

    static final class Resp {
        final int status;
        final String type;
        final String body;

        Resp(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void route(char family, boolean auth, String pattern, Handler h) {
        routes.add(new Route(family, pattern, auth, h));
    }

    /** {A} envelope: success first, then message, data (array) and row (object). */
    private Resp envelope(boolean success, String message, JsonArray data, JsonObject row) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonArray() : data);
        o.add("row", row == null ? new JsonObject() : row);
        return new Resp(200, "application/json; charset=utf-8", gson.toJson(o));
    }

    private Resp ok(String message, JsonArray data, JsonObject row) {
        return envelope(true, message, data, row);
    }

    private Resp fail(String message) {
        return envelope(false, message, null, null);
    }

    private Resp json(JsonElement e) {
        return new Resp(200, "application/json; charset=utf-8", gson.toJson(e));
    }

    private static Resp text(int status, String s) {
        return new Resp(status, "text/plain; charset=utf-8", s);
    }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = dispatch(ex);
        } catch (Exception e) {
            e.printStackTrace();
            resp = text(500, "Kesalahan server: " + e);
        }
        byte[] b = resp.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        ex.sendResponseHeaders(resp.status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }

    private Resp dispatch(HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        while (path.startsWith("/"))
            path = path.substring(1);
        while (path.endsWith("/"))
            path = path.substring(0, path.length() - 1);
        synchronized (requestLog) {
            requestLog.add(ex.getRequestMethod() + " /" + path);
        }

        char family = 0;
        String rest = null;
        String[][] bases = {{"A", A}, {"B", B}, {"C", C}, {"D", D}};
        for (String[] base : bases) {
            if ((path + "/").startsWith(base[1])) {
                family = base[0].charAt(0);
                rest = path.length() >= base[1].length() ? path.substring(base[1].length()) : "";
            }
        }
        if (family == 0 || rest.isEmpty())
            return text(404, "Tidak ditemukan: /" + path);

        Req r = new Req(family, rest, ex.getRequestMethod(), ex.getRequestHeaders());
        parseForm(ex.getRequestURI().getRawQuery(), r.fields);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/")) {
            Matcher m = BOUNDARY.matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find())
                parseMultipart(body, m.group(1), r.fields);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
        } else if (body.length > 0) {
            r.json = parseJson(new String(body, StandardCharsets.UTF_8));
        }
        if (family == 'A' && r.fields.containsKey("body"))
            r.json = parseJson(r.fields.get("body"));

        Route route = null;
        String[] segments = rest.split("/");
        for (Route candidate : routes) {
            if (candidate.match(family, segments, r.params)) {
                route = candidate;
                break;
            }
        }
        if (route == null)
            return text(404, "Tidak ditemukan: /" + path);

        synchronized (store) {
            if (route.auth) {
                String token = family == 'A' ? r.fields.get("token") : r.headers.getFirst("token");
                r.idkaryawan = store.sessionKaryawan(token);
                if (r.idkaryawan == null)
                    return family == 'A' ? fail(SESI_TIDAK_VALID) : text(401, SESI_TIDAK_VALID);
            }
            return route.handler.handle(r);
        }
    }

    private static JsonElement parseJson(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static void parseForm(String raw, Map<String, String> out) throws UnsupportedEncodingException {
        if (raw == null || raw.isEmpty())
            return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Parts of multipart/form-data as name → text (files too, as text). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> out) {
        String s = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = s.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (s.startsWith("--", start))
                break;
            int next = s.indexOf(delim, start);
            if (next < 0)
                break;
            String part = s.substring(start, next);
            if (part.startsWith("\r\n"))
                part = part.substring(2);
            int sep = part.indexOf("\r\n\r\n");
            if (sep >= 0) {
                Matcher m = PART_NAME.matcher(part.substring(0, sep));
                String value = part.substring(sep + 4);
                if (value.endsWith("\r\n"))
                    value = value.substring(0, value.length() - 2);
                if (m.find())
                    out.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
