/*
 * Drives the production screens through Robolectric against the store and server that AppTestBase
 * provides. The work list fragment is searched, filtered and scrolled until it loads a second
 * page, a step is added to a transaction and saved, and the detail page and step timeline of a
 * finished transaction are opened. Each test signs in, opens the dashboard and taps a tile. It
 * then reads the laid-out RecyclerView children through rows and card, so assertions see only
 * cards that have been bound. waitFor polls until the background loads have settled.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityDataTransaksi;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityProduksi;
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi;
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentPengerjaan;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.Tahapan;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J07, J08 and J11: the production list (search, filter, paging), recording a step, the finished list and a transaction's detail. */
public class ProduksiTest extends AppTestBase {

    @Test
    public void listSearchesFiltersAndPages() {
        // Ten extra transactions are built from the record of PSR2405290007 so the list needs a
        // second page. For i = 10 the id is "PSR20301231" + 10 = PSR2030123110, and the last is
        // PSR2030123119.
        for (int i = 10; i < 20; i++) {
            JsonObject t = store.record("transaksi", "idtransaksi", "PSR2405290007");
            t.addProperty("idtransaksi", "PSR20301231" + i);
            t.addProperty("nama_customer", "Pelanggan " + i);
            t.addProperty("tanggal_selesai", 1924992000000L + i);
            store.list("transaksi").add(t);
        }
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        FragmentPengerjaan list = (FragmentPengerjaan) open(main, "Produksi");
        // The first page holds 10 cards, with the two seeded transactions ahead of the first added
        // one.
        waitFor("the first page", () -> rows(list).size() == 10);
        assertEquals(Arrays.asList("PSR2405290007", "SDR2405300001", "PSR2030123110"), rows(list).subList(0, 3));

        ((RecyclerView) list.getView().findViewById(R.id.rv)).smoothScrollBy(0, 50);
        // Scrolling the list makes the fragment fetch the next page, after which 12 rows are
        // expected.
        waitFor("the next page", () -> rows(list).size() == 12);

        // The query "andi" is expected to leave only SDR2405300001.
        list.getSearchView().setQuery("andi", false);
        waitFor("the search", () -> rows(list).equals(Arrays.asList("SDR2405300001")));
        list.getSearchView().setQuery("zzz", false);
        // A query that matches nothing hides the rows and shows the empty view with its hint text.
        waitFor("the empty text", () -> list.getView().findViewById(R.id.vEmpty).getVisibility() == View.VISIBLE);
        assertEquals("Belum ada nota yang dapat dikerjakan. Buat transaksi dari sisi kasir atau terima barang terlebih dahulu dari outlet",
                text(list.getView(), R.id.tvFlavor));
        // Clearing the query reloads from the first page, so the count goes back to 10 rather than
        // 12.
        list.getSearchView().setQuery("", false);
        waitFor("the whole list", () -> rows(list).size() == 10);

        // The filter item starts the filter screen for a result. The test launches that intent
        // itself and passes the filter's result intent back to main with receiveResult.
        shadowOf(main).clickMenuItem(R.id.filter);
        Intent toFilter = shadowOf(main).getNextStartedActivity();
        ActivityFilterTransaksi filter = launch(ActivityFilterTransaksi.class, toFilter).get();
        // idle runs pending main-looper work before the spinners are set by position.
        idle();
        ((Spinner) filter.findViewById(R.id.spinOutlet)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.spinTahapan)).setSelection(4);
        shadowOf(filter).clickMenuItem(R.id.simpan);
        shadowOf(main).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        // Outlet position 1 together with stage position 4 should leave only SDR2405300001.
        waitFor("the filtered list", () -> rows(list).equals(Arrays.asList("SDR2405300001")));
    }

    @Test
    public void recordsAStepThatFinishesTheTransaction() {
        // The controller is kept so the main screen can later be taken from pause through resume.
        ActivityController<ActivityMain> mainScreen = openDashboard(signIn("siti", "siti123"));
        ActivityMain main = mainScreen.get();
        // The test waits until App holds the workshop workers before it opens the list.
        waitFor("the workers", () -> !App.getPekerjaWorkshop().isEmpty());
        Fragment list = open(main, "Produksi");
        waitFor("the list", () -> rows(list).contains("PSR2405290007"));
        card(list, "PSR2405290007").performClick();
        // The intent that starts ActivityProduksi is kept so the same screen can be launched again
        // after the save.
        Intent toProduksi = shadowOf(main).getNextStartedActivity();
        ActivityProduksi produksi = launch(ActivityProduksi.class, toProduksi).get();
        waitFor("the transaction", () -> produksi.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);

        // Saving before any step has been added is refused with a toast.
        produksi.findViewById(R.id.bSave).performClick();
        idle();
        assertEquals("Belum ada pekerjaan yang dilakukan", ShadowToast.getTextOfLatestToast());
        // layanan lays out the service list so that its first row exists and can be clicked.
        layanan(produksi).findViewById(R.id.bTambahProduksi).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        // The pack section appears once the stages open to this employee have loaded. The stage
        // selected by default has id 8000.
        waitFor("the stages Siti may do", () -> add.findViewById(R.id.vPack).getVisibility() == View.VISIBLE);
        assertEquals(8000, ((Tahapan) ((Spinner) add.findViewById(R.id.spinTahapan)).getSelectedItem()).getIdTahapan());
        ((EditText) add.findViewById(R.id.iPackLipat)).setText("2");
        ((EditText) add.findViewById(R.id.iKeterangan)).setText("Rapi");
        // The positive button adds the step only on the screen. The next save is refused because
        // items are still unchecked, and the request log shows that no tambahProduksi call reached
        // the server.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        produksi.findViewById(R.id.bSave).performClick();
        idle();
        assertEquals("Terdapat item yang belum di-cek", ShadowToast.getTextOfLatestToast());
        assertFalse(server.getRequestLog().stream().anyMatch(l -> l.contains("tambahProduksi")));

        ((CheckBox) layanan(produksi).findViewById(R.id.checkAll)).setChecked(true);
        produksi.findViewById(R.id.bSave).performClick();
        idle();
        // The label prompt appears after the save. By then the store holds the new step.
        waitFor("the label prompt", () -> dialogTexts().contains("Apakah anda ingin mencetak label?"));
        JsonObject line = store.record("transaksi", "idtransaksi", "PSR2405290007").getAsJsonArray("detlayanan").get(0).getAsJsonObject();
        // The new step is entry 4 of the first service's proses: employee KRY002, stage 8000,
        // packLipat 2 and note "Rapi". The service line's own idtahapan also becomes 8000.
        JsonObject step = line.getAsJsonArray("proses").get(4).getAsJsonObject();
        assertEquals(Arrays.asList("KRY002", "8000", "2", "Rapi", "8000"), Arrays.asList(step.get("idkaryawan_idkaryawan").getAsString(),
                step.get("idtahapan").getAsString(), step.get("packLipat").getAsString(), step.get("keterangan").getAsString(), line.get("idtahapan").getAsString()));
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Declining the label prompt finishes the production screen.
        idle();
        assertTrue(produksi.isFinishing());

        // Relaunching with the kept intent shows "Kemas" as the current stage of the first
        // service.
        ActivityProduksi again = launch(ActivityProduksi.class, toProduksi).get();
        waitFor("the new stage", () -> again.findViewById(R.id.scroll).getVisibility() == View.VISIBLE && text(layanan(again), R.id.tvTahapanNow).equals("Kemas"));
        // Cycling the main screen makes the list reload, and the finished transaction drops out of
        // it.
        mainScreen.pause().stop().restart().start().resume();
        waitFor("the list without it", () -> rows(list).equals(Arrays.asList("SDR2405300001")));
    }

    @Test
    public void finishedListOpensTheWholeTransaction() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        // The finished list is expected to hold four transactions, in this order.
        Fragment list = open(main, "Rekap Selesai");
        waitFor("the finished list", () -> rows(list).equals(Arrays.asList("PSR2405290006", "SDR2405290005", "SDR2405300002", "PSR2406010008")));
        card(list, "SDR2405290005").performClick();
        ActivityDataTransaksi detail = launch(ActivityDataTransaksi.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor("the transaction", () -> detail.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        View page = detail.findViewById(R.id.nsv);
        // The page is laid out 1080 wide with unbounded height so that its nested lists bind their
        // rows before texts collects them.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        List<String> shown = texts(page);
        // The message prints every collected text if the check fails.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("SDR2405290005", "Rudi Hartono (081311110003)", "Karpet 3 M2", "Rp 75.000", "Lunas")));
        // The detail page shows exactly one gallery item.
        assertEquals(1, ((RecyclerView) detail.findViewById(R.id.rvGallery)).getAdapter().getItemCount());

        ((RecyclerView) detail.findViewById(R.id.rvInfoLayanan)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vTahapan).performClick();
        View timeline = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        timeline.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        timeline.layout(0, 0, 1080, 4000);
        assertTrue(texts(timeline).toString(), texts(timeline).containsAll(Arrays.asList("Timeline pengerjaan", "Dewi Lestari", "Siti Rahma")));
    }

    /** The first service of the production screen, laid out. */
    private static View layanan(ActivityProduksi screen) {
        // The very tall exact size gives every service a child view. getChildAt returns null when
        // the list has no rows.
        RecyclerView rv = screen.findViewById(R.id.rvKerja);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv.getChildAt(0);
    }

    private static View card(Fragment list, String id) {
        // rows lays out every child, so an index in rows is also a child position. An id that is
        // not shown gives -1, and getChildAt(-1) returns null.
        int i = rows(list).indexOf(id);
        return ((RecyclerView) list.getView().findViewById(R.id.rv)).getChildAt(i);
    }

    /** Taps the dashboard tile and returns the screen it shows. */
    static Fragment open(ActivityMain main, String tile) {
        clickTile(main, tile);
        // executePendingTransactions applies the tile's fragment commit now, so findFragmentById
        // returns the new screen and not the old one.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** The ids of the cards the list shows (all of them, laid out on a tall screen). */
    static List<String> rows(Fragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        // A height of 100000 lets every adapter item get a child, so the ids come back in layout
        // order, top to bottom.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            ids.add(text(rv.getChildAt(i), R.id.tvIdTransaksi));
        return ids;
    }
}
