package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selrotor.kasirsinadme.GlobalActivity.ActivityPilihKaryawan;
import com.selrotor.workshopsinadme.GlobalActivity.ActivityListTransaksi;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratKirim;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityTerimaOutlet;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityValidasiNotaOutlet;
import com.selrotor.workshopsinadme.Tools.DF;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;

import stubserver.Store;

/** J13–J15: the incoming letters from the outlets, accepting one with its validation, and refusing one. */
public class TerimaBarangTest extends AppTestBase {
    private static final String KSC = "KSC240603081500000", KSD = "KSD240604090000000", KSE = "KSE240605070000000";

    @Test
    public void activeAndHistoryListsSearchAndALetterWithoutValidation() {
        ActivityMain main = terimaBarang();
        waitFor("the active letters", () -> rows(main, R.id.tvId).equals(Arrays.asList(KSE, KSD, KSC)));

        first(main.getWindow().getDecorView(), SearchView.class).setQuery("pasar", false);
        waitFor("the search", () -> rows(main, R.id.tvId).equals(Arrays.asList(KSE, KSD)));
        row(main, R.id.tvId, KSE).performClick();
        idle();
        assertEquals("Surat tidak perlu divalidasi", ShadowToast.getTextOfLatestToast());
        assertNull(started(main));

        assertEquals(Arrays.asList("KSA240530100000000", "KSB240529110000000"), history(main, "Kiriman Sukses"));
        assertEquals(Arrays.asList("KSF240603074500000"), history(main, "Kiriman Dibatalkan"));
        assertEquals(Arrays.asList("KSG240604081000000"), history(main, "Kiriman Ditolak"));
    }

    @Test
    public void acceptingALetterMovesTheTickedNotaToTheWorkshopAndTheOtherBack() {
        ActivityDetailSuratKirim detail = openLetter(terimaBarang(), KSC);
        assertEquals("Outlet Sudirman", text(detail, R.id.tvOutlet));
        assertEquals("Joko Prasetyo", text(detail, R.id.tvNamaKurir));
        assertEquals(DF.format(1717377300000L), text(detail, R.id.tvTanggalKirim));
        assertEquals("Diantar kurir", text(detail, R.id.tagStatus));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rvRiwayat)).getAdapter().getItemCount());
        detail.findViewById(R.id.tvNotaTotal).performClick();
        idle();
        ActivityListTransaksi notas = launch(ActivityListTransaksi.class, shadowOf(detail).getNextStartedActivity()).get();
        assertEquals(Arrays.asList("SDR2406030003", "SDR2406030008"), rows(notas, R.id.tvIdTransaksi));

        detail.findViewById(R.id.bTerima).performClick();
        idle();
        ActivityValidasiNotaOutlet pilih = launch(ActivityValidasiNotaOutlet.class, shadowOf(detail).getNextStartedActivity()).get();
        waitFor("the letter's notas", () -> rows(pilih, R.id.tvIdTransaksi).size() == 2);
        RecyclerView services = row(pilih, R.id.tvIdTransaksi, "SDR2406030003").findViewById(R.id.rvLayanan);
        services.getChildAt(0).findViewById(R.id.bLihatItem).performClick();
        waitFor("the service's items", () -> dialogTexts().contains("3 Kemeja\n4 Kaos"));
        row(pilih, R.id.tvIdTransaksi, "SDR2406030003").findViewById(R.id.checkTransaksi).performClick();
        waitFor("one nota ticked", () -> pilih.findViewById(R.id.bLanjut).isEnabled());
        pilih.findViewById(R.id.bLanjut).performClick();
        idle();
        Intent toTerima = shadowOf(pilih).getNextStartedActivityForResult().intent;
        ActivityTerimaOutlet terima = launch(ActivityTerimaOutlet.class, toTerima).get();
        waitFor("the letter", () -> text(terima, R.id.tvOutlet).equals("Outlet Sudirman"));
        assertEquals("1 Nota tidak dipilih", text(terima, R.id.vUnselected));

        terima.findViewById(R.id.tvKaryawan).performClick();
        idle();
        Intent toPicker = shadowOf(terima).getNextStartedActivityForResult().intent;
        ActivityPilihKaryawan picker = launchStarted(ActivityPilihKaryawan.class, toPicker);
        waitFor("the workshop staff", () -> rows(picker, R.id.tvNama).equals(Arrays.asList("Budi Santoso", "Siti Rahma")));
        row(picker, R.id.tvNama, "Siti Rahma").performClick();
        idle();
        shadowOf(terima).receiveResult(toPicker, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("Siti Rahma", text(terima, R.id.tvKaryawan));

        terima.findViewById(R.id.tvTanggal).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 5, 3);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(11, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((EditText) terima.findViewById(R.id.iKeterangan)).setText("Satu nota tertinggal di outlet");

        terima.findViewById(R.id.bSimpan).performClick();
        idle();
        assertTrue(dialogTexts().contains("Nota tidak dipilih"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the server's answer", () -> dialogTexts().contains("Surat Divalidasi"));
        assertTrue(dialogTexts().contains("Surat " + KSC + " divalidasi: 1 layanan diterima, 1 layanan kembali ke outlet"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(terima.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(terima).getResultCode());

        JsonObject surat = store.record("kirim_workshop", "idsurat", KSC);
        assertEquals("2 2 KRY002 Satu nota tertinggal di outlet", Store.str(surat, "status") + " " + Store.str(surat, "valid") + " "
                + Store.str(surat, "idkaryawan_workshop") + " " + Store.str(surat, "keterangan"));
        assertEquals(new GregorianCalendar(2024, 5, 3, 11, 30).getTimeInMillis(), (long) Store.num(surat, "tanggal_terima"));
        JsonArray histori = surat.getAsJsonArray("surat_kirim_workshop_status_histori");
        assertEquals(2, (int) Store.num(histori.get(histori.size() - 1).getAsJsonObject(), "status"));
        assertEquals(6, (int) Store.num(store.detLayananById("SDR2406030003-1"), "posisi"));
        assertEquals("WS001", Store.str(store.record("transaksi", "idtransaksi", "SDR2406030003"), "workshop_idworkshop"));
        assertEquals(1, (int) Store.num(store.detLayananById("SDR2406030008-1"), "posisi"));
    }

    @Test
    public void refusingALetterReturnsItsNotasAndDropsTheBadge() {
        ActivityMain main = terimaBarang();
        ActivityDetailSuratKirim detail = openLetter(main, KSD);
        detail.findViewById(R.id.bTolak).performClick();
        idle();
        assertTrue(dialogTexts().contains("Batalkan Pengiriman"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(dialogTexts().contains("Tolak Pengiriman"));
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Workshop penuh");
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the success dialog", () -> dialogTexts().contains("Penolakan sukses"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refused letter", () -> text(detail, R.id.tagStatus).equals("Ditolak"));
        assertEquals("Ditolak Oleh", text(detail, R.id.tvTitleKaryawan));
        assertEquals("Budi Santoso", text(detail, R.id.tvKaryawanPenerima));
        assertFalse(text(detail, R.id.tvTanggalTerima).equals("-"));
        assertFalse(detail.findViewById(R.id.bTerima).isEnabled());

        JsonObject surat = store.record("kirim_workshop", "idsurat", KSD);
        assertEquals("3 Workshop penuh", Store.str(surat, "status") + " " + Store.str(surat, "keterangan"));
        assertEquals(1, (int) Store.num(store.detLayananById("PSR2406040004-1"), "posisi"));

        main.getSupportFragmentManager().popBackStackImmediate();
        View badge = tile(main, "Terima Barang").findViewById(R.id.tvNotifCount);
        waitFor("the badge", () -> "1".equals(((android.widget.TextView) badge).getText().toString()));
    }

    /** Signs in and taps the dashboard's "Terima Barang" tile. */
    private ActivityMain terimaBarang() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        clickTile(main, "Terima Barang");
        return main;
    }

    /** Opens a letter from the active list, as a user taps its row. */
    private ActivityDetailSuratKirim openLetter(ActivityMain main, String idsurat) {
        waitFor("the active letters", () -> rows(main, R.id.tvId).contains(idsurat));
        row(main, R.id.tvId, idsurat).performClick();
        idle();
        ActivityDetailSuratKirim detail = launch(ActivityDetailSuratKirim.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor("the letter", () -> text(detail, R.id.tvIdSurat).equals(idsurat) && detail.findViewById(R.id.bTerima).isEnabled());
        return detail;
    }

    /** Picks an entry of the list's history menu and returns the letters it lists; Back returns to the active list. */
    private List<String> history(ActivityMain main, String label) {
        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().findItem(1).getActionView().performClick();
        idle();
        for (View w : WindowManagerGlobal.getInstance().getWindowViews()) {
            ListView list = first(w, ListView.class);
            for (int i = 0; list != null && i < list.getCount(); i++)
                if (label.equals(String.valueOf(list.getItemAtPosition(i))))
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
        }
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(label, () -> label.equals(String.valueOf(main.getSupportActionBar().getSubtitle())) && !rows(main, R.id.tvId).isEmpty());
        List<String> ids = rows(main, R.id.tvId);
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();
        return ids;
    }

    /** The rows that the screen's list (id rv) shows, by the text of one view in each. */
    private static List<String> rows(Activity a, int textId) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = a.findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 8000);
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(text(rv.getChildAt(i), textId));
        return out;
    }

    private static View row(Activity a, int textId, String value) {
        RecyclerView rv = a.findViewById(R.id.rv);
        return rv.getChildAt(rows(a, textId).indexOf(value));
    }
}
