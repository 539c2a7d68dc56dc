/*
 * Covers delivery letters that send finished services back to an outlet. The tests build the JSON
 * for a status change, create a letter from ticked services, view, print and cancel a queued
 * letter, and check that cancelling is refused once the letter has moved on. The h2000dp qualifier
 * gives the screens a 2000dp height. openLetter signs in once per test and keeps the dashboard and
 * its letter list in fields, so later calls in the same test reuse them. A service's posisi and a
 * letter's status in the stub store record what the screens did.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrotor.kasirsinadme.GlobalActivity.ActivityPilihKaryawan;
import com.selrotor.workshopsinadme.GlobalActivity.ActivityListTransaksi;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratTerima;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityNotaWorkshop;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityTerimaWorkshop;
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.GregorianCalendar;

import stubserver.Store;

/** J16 and J17: finished work goes back to an outlet on a delivery letter, which is then tracked, printed or cancelled. */
@Config(qualifiers = "h2000dp")
public class KirimOutletTest extends AppTestBase {

    @Test
    public void statusChangeOfALetterCarriesItsValid() throws Exception {
        TerimaWorkshop letter = new TerimaWorkshop();
        letter.setIdSurat("STW001");
        // The second argument must come back as the "valid" field of the status-change JSON built
        // for a cancel.
        assertEquals(2, letter.getJsonPerubahanStatus(TerimaWorkshop.BATAL, 2).getInt("valid"));
    }
    /**
     * A letter that is still queued in the store.
     */
    private static final String ANTRI = "TWB240604140000000";
    /**
     * JUnit 4 makes a new instance for each test, so these two fields start empty in every test.
     */
    private ActivityMain dashboard;
    private RecyclerView letters;

    @Test
    public void newLetterSendsOnlyTheTickedFinishedServices() {
        ActivityController<ActivityMain> mainController = openDashboard(signIn("budi", "budi123"));
        ActivityMain main = mainController.get();
        View daftar = openList(main);
        daftar.findViewById(R.id.tambahBaru).performClick();
        idle();
        ActivityNotaWorkshop nota = launch(ActivityNotaWorkshop.class, shadowOf(main).getNextStartedActivity()).get();
        RecyclerView rv = nota.findViewById(R.id.rv);
        // Services already on a letter or not yet finished have their check boxes disabled; only
        // the finished, unsent service can be ticked.
        waitFor("the first outlet's notas", () -> texts(rv).contains("SDR2405300002"));
        assertEquals("* Layanan telah dibuatkan surat pengiriman", text(layanan(rv, "SDR2405290005", 0), R.id.tvInfo));
        assertEquals("* Belum selesai dikerjakan", text(layanan(rv, "SDR2405300001", 1), R.id.tvInfo));
        assertFalse(layanan(rv, "SDR2405290005", 0).findViewById(R.id.checkLayanan).isEnabled());
        assertFalse(layanan(rv, "SDR2405300001", 0).findViewById(R.id.checkLayanan).isEnabled());
        assertTrue(layanan(rv, "SDR2405300002", 0).findViewById(R.id.checkLayanan).isEnabled());

        ((Spinner) nota.findViewById(R.id.spinOutlet)).setSelection(1);
        waitFor("the second outlet's notas", () -> texts(rv).contains("PSR2406010008"));
        // The spinner reloads the list more than once: a late reply would drop the tick below.
        long quiet = System.currentTimeMillis() + 500;
        waitFor("the reloads to settle", () -> System.currentTimeMillis() > quiet && texts(rv).contains("PSR2406010008"));
        // Only service 0 of this nota is ticked; service 1's posisi is checked later to confirm it
        // was left out.
        layanan(rv, "PSR2406010008", 0).findViewById(R.id.checkLayanan).performClick();
        idle();
        nota.findViewById(R.id.bLanjut).performClick();
        idle();
        Intent toTerima = shadowOf(nota).getNextStartedActivity();
        ActivityTerimaWorkshop terima = launch(ActivityTerimaWorkshop.class, toTerima).get();
        assertEquals("Outlet Pasar Baru", text(terima, R.id.tvOutlet));
        assertEquals("1 Nota dipilih", text(terima, R.id.vSelected));

        terima.findViewById(R.id.tvKaryawan).performClick();
        idle();
        Intent toPilih = shadowOf(terima).getNextStartedActivity();
        ActivityPilihKaryawan pilih = launchStarted(ActivityPilihKaryawan.class, toPilih);
        RecyclerView kurir = pilih.findViewById(R.id.rv);
        waitFor("the couriers", () -> texts(kurir).contains("Wahyu Hidayat"));
        row(kurir, "Wahyu Hidayat").performClick();
        idle();
        // The picker's result is passed to the form by hand, since each activity here is launched
        // and driven on its own.
        shadowOf(terima).receiveResult(toPilih, Activity.RESULT_OK, shadowOf(pilih).getResultIntent());
        idle();
        assertEquals("Wahyu Hidayat", text(terima, R.id.tvKaryawan));
        ((EditText) terima.findViewById(R.id.iKeterangan)).setText("Kiriman sore");
        terima.findViewById(R.id.tvTanggal).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 5, 5);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(16, 30);
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("05/06/2024 16:30", text(terima, R.id.tvTanggal));

        terima.findViewById(R.id.bSimpan).performClick();
        idle();
        // With validation on, saving asks to send part of the work to the outlet. The negative
        // button backs out so validation can be switched off first, and the expected title is
        // matched exactly, spacing included.
        assertTrue(dialogTexts().contains("Kirim Sebagian  ke Outlet"));
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        ((Switch) terima.findViewById(R.id.switchValidasi)).setChecked(false);
        terima.findViewById(R.id.bSimpan).performClick();
        idle();
        assertTrue(dialogTexts().contains("Dikirim Sebagian tanpa validasi"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the letter saved", terima::isFinishing);

        // The letter's id is read from the form after it has finished.
        String idsurat = text(terima, R.id.tvIdSurat);
        assertEquals("Surat pengiriman " + idsurat + " berhasil dibuat", ShadowToast.getTextOfLatestToast());
        JsonObject surat = store.record("terima_workshop", "idsurat", idsurat);
        // Status 0, the courier KRY006, validasi 0 and the note are joined with spaces into one
        // comparison.
        assertEquals("0 KRY006 0 Kiriman sore", Store.str(surat, "status") + " " + Store.str(surat, "idkaryawan_kurir") + " "
                + Store.str(surat, "validasi") + " " + Store.str(surat, "keterangan"));
        assertEquals(new GregorianCalendar(2024, 5, 5, 16, 30).getTimeInMillis(), Store.num(surat, "tanggal_kirim"), 0);
        // The ticked service is at posisi 7 and the unticked one at 6.
        assertEquals(7, Store.num(store.detLayanan("PSR2406010008", "PSR2406010008-1"), "posisi"), 0);
        assertEquals(6, Store.num(store.detLayanan("PSR2406010008", "PSR2406010008-2"), "posisi"), 0);

        // Returning OK closes the nota screen; pausing and resuming the dashboard then reloads the
        // list, which must show the new letter.
        shadowOf(nota).receiveResult(toTerima, Activity.RESULT_OK, null);
        assertTrue(nota.isFinishing());
        mainController.pause().resume();
        waitFor("the new letter in the list", () -> texts(daftar).contains(idsurat));
    }

    @Test
    public void letterShowsItsNotasPrintsAndIsCancelledOnlyWhileQueued() {
        ActivityDetailSuratTerima detail = openLetter(ANTRI);
        assertEquals("Outlet Sudirman", text(detail, R.id.tvOutlet));
        assertEquals("Joko Prasetyo", text(detail, R.id.tvNamaKurir));
        assertEquals("Menunggu Konfirmasi", text(detail, R.id.tagStatus));
        assertTrue(texts(detail.findViewById(R.id.rvRiwayat)).contains("Dibuat"));

        detail.findViewById(R.id.tvNotaTotal).performClick();
        idle();
        ActivityListTransaksi notas = launch(ActivityListTransaksi.class, shadowOf(detail).getNextStartedActivity()).get();
        waitFor("the letter's nota", () -> texts(notas.findViewById(R.id.rv)).containsAll(java.util.Arrays.asList("SDR2405290005", "Rudi Hartono", "Karpet")));

        detail.findViewById(R.id.bPrint).performClick();
        idle();
        // Printing starts ActivityPrint with this letter put in its companion's printable, which
        // is checked by its id.
        assertEquals(ActivityPrint.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ANTRI, ((TerimaWorkshop) ActivityPrint.Companion.getPrintable()).getIdSurat());

        detail.findViewById(R.id.bBatal).performClick();
        idle();
        // The reason is typed into the first EditText found in the cancel dialog's view tree.
        first(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText("Alamat tujuan salah");
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancel confirmed", () -> dialogTexts().contains("Penolakan sukses"));
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the cancelled status", () -> text(detail, R.id.tagStatus).equals("Dibatalkan"));
        assertEquals(View.GONE, detail.findViewById(R.id.bBatal).getVisibility());
        // After cancelling, the letter's status is 4, its service is back at posisi 6 and the
        // reason appears in the history.
        assertEquals(4, Store.num(store.record("terima_workshop", "idsurat", ANTRI), "status"), 0);
        assertEquals(6, Store.num(store.detLayanan("SDR2405290005", "SDR2405290005-1"), "posisi"), 0);
        assertTrue(texts(detail.findViewById(R.id.rvRiwayat)).contains("Alamat tujuan salah"));

        // A letter the outlet has already received hides its cancel button as well.
        ActivityDetailSuratTerima diterima = openLetter("TWA240531160000000");
        assertEquals("Barang Sudah Diterima", text(diterima, R.id.tagStatus));
        assertEquals(View.GONE, diterima.findViewById(R.id.bBatal).getVisibility());
    }

    @Test
    public void cancelIsRefusedOnceTheOutletHasTheLetter() {
        ActivityDetailSuratTerima detail = openLetter(ANTRI);
        // The status is changed in the store after the screen has loaded the letter, so the screen
        // still offers cancel while the server refuses it.
        store.find("terima_workshop", "idsurat", ANTRI).addProperty("status", 2);
        detail.findViewById(R.id.bBatal).performClick();
        idle();
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the refusal", () -> ("Surat " + ANTRI + " tidak dapat dibatalkan lagi").equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, Store.num(store.record("terima_workshop", "idsurat", ANTRI), "status"), 0);
        // The refusal leaves status 2 and the service's posisi at 7.
        assertEquals(7, Store.num(store.detLayanan("SDR2405290005", "SDR2405290005-1"), "posisi"), 0);
    }

    /** The dashboard's "Pengiriman Outlet" tile; returns the list screen's view. */
    private static View openList(ActivityMain main) {
        clickTile(main, "Pengiriman Outlet");
        // Commits the tile's transaction so the list fragment can be found at once.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView();
    }

    /** Signs in and opens the list once, then the letter from its row. */
    private ActivityDetailSuratTerima openLetter(String idsurat) {
        // Only the first call in a test signs in and opens the list; later calls reuse both
        // fields.
        if (dashboard == null) {
            dashboard = openDashboard(signIn("budi", "budi123")).get();
            letters = openList(dashboard).findViewById(R.id.rv);
        }
        waitFor("the letters", () -> texts(letters).contains(idsurat));
        row(letters, idsurat).performClick();
        idle();
        ActivityDetailSuratTerima detail = launch(ActivityDetailSuratTerima.class, shadowOf(dashboard).getNextStartedActivity()).get();
        // The root view becomes visible once the letter has loaded.
        waitFor("the letter " + idsurat, () -> detail.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        return detail;
    }

    /** The list row that shows the text. */
    private static View row(RecyclerView rv, String shown) {
        // Only rows already laid out are searched; the first whose texts include shown is
        // returned, and none found fails the test.
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(shown))
                return rv.getChildAt(i);
        throw new AssertionError("no row " + shown);
    }

    /** The service row at the index under the nota's row. */
    private static View layanan(RecyclerView rv, String idtransaksi, int index) {
        // getChildAt returns null for an index past the service rows that are laid out.
        return ((RecyclerView) row(rv, idtransaksi).findViewById(R.id.rvLayanan)).getChildAt(index);
    }
}
