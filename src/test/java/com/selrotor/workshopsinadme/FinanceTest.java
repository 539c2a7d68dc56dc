/*
 * Drives the finance screens reached from the dashboard's "Biaya/Setoran" dialog menu: the paged
 * cost list with search and preview, recording a cost with its checks, the deposit and request
 * tabs, a split deposit, a deposit's detail and a fund request. Each test signs in, goes through
 * openFinance, and launches the intents that the main activity's shadow recorded, so every started
 * screen is driven by hand. Results are checked on screen and in the stub store, whose cash
 * balance and record lists show what each save did. The static helpers lay RecyclerViews out at a
 * fixed size so their child rows exist to be read.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrotor.kasirsinadme.MKeuangan.Activity.ActivityMintaBuat;
import com.selrotor.kasirsinadme.MKeuangan.Activity.ActivityTransferBuat;
import com.selrotor.workshopsinadme.MDashboard.Model.DashboardMenu;
import com.selrotor.workshopsinadme.MKeuangan.Activity.ActivityBiayaOperasional;
import com.selrotor.workshopsinadme.MKeuangan.Activity.ActivityTransferDetail;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import stubserver.Store;

/** J18-J23: costs, deposits and fund requests through the dashboard's "Biaya/Setoran" menu. */
public class FinanceTest extends AppTestBase {

    @Test
    public void costsListSearchAndPreview() {
        // Adds eight costs with ids 5 to 12; with the four costs already stored this makes 12,
        // more than the server's page of 10. Each waktu drops as i grows, so the higher ids are
        // the older ones.
        for (int i = 5; i <= 12; i++) {
            JsonObject older = store.records("biaya").get(0);
            older.addProperty("idbiaya", i);
            older.addProperty("waktu", 1717200000000L - i);
            store.list("biaya").add(older);
        }
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView rv = openFinance(main, "Biaya").getView().findViewById(R.id.rv);
        // the server answers 10 a page: the last 2 come as the list reaches its end
        waitFor("the costs", () -> rows(rv).size() == 12);
        assertEquals("* Tagihan PDAM Mei", text(rows(rv).get(0), R.id.tvKeterangan));

        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        // The search lives in the action bar's menu, so its item is expanded before its action
        // view takes a query; passing false to setQuery sets the text without submitting it.
        bar.getMenu().findItem(R.id.searchView).expandActionView();
        ((SearchView) bar.getMenu().findItem(R.id.searchView).getActionView()).setQuery("deterjen", false);
        // Counted without laying the list out: each layout starts a load-more pass, whose offset could reach the search's request.
        waitFor("the search", () -> rv.getAdapter().getItemCount() == 1);

        // The preview opens in the same ActivityBiayaOperasional that records new costs, started
        // from the intent that openCost caught.
        ActivityBiayaOperasional p = launchStarted(ActivityBiayaOperasional.class, openCost(main, rv, 0));
        waitFor("the cost", () -> text(p, R.id.tvSumberDana).length() > 0);
        // Expected values in display order; the use time goes through C.DateFormatter, so the
        // expectation follows that formatter's pattern.
        assertEquals(Arrays.asList("Kas Workshop Sinar Bersih", "Pending", "Rp 200.000", "Deterjen 5 liter", "Biaya Bahan Cuci", "Deterjen",
                        C.DateFormatter.format(new Date(1717383600000L))),
                Arrays.asList(text(p, R.id.tvSumberDana), text(p, R.id.tvStatusBiaya), text(p, R.id.tvSaldo), text(p, R.id.tvKeterangan),
                        text(p, R.id.tvKategoriBiaya), text(p, R.id.tvItemBiaya), text(p, R.id.tvWaktuPakai)));
        // A pending cost's status tag is tinted yellow with SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(p, R.color.yellow), PorterDuff.Mode.SRC_ATOP),
                p.findViewById(R.id.tvStatusBiaya).getBackground().getColorFilter());
    }

    @Test
    public void recordCostChecksAmountBalanceAndNoteThenTakesItFromTheCash() {
        ActivityController<ActivityMain> mainController = openDashboard(signIn("budi", "budi123"));
        ActivityMain main = mainController.get();
        Fragment list = openFinance(main, "Biaya");
        // The form's intent is read from the main activity's shadow and launched by hand.
        list.getView().findViewById(R.id.tambahBaru).performClick();
        ActivityBiayaOperasional a = launch(ActivityBiayaOperasional.class, shadowOf(main).getNextStartedActivity()).get();
        // 2,350,000 is the workshop's cash in the store, and the limit for the amounts tried
        // below.
        waitFor("the cash balance", () -> text(a, R.id.tvSaldo).equals("Rp 2.350.000"));
        waitFor("the expense accounts", () -> ((Spinner) a.findViewById(R.id.spinAkunKategori)).getCount() == 1);
        // Each select waits for the next spinner's first entry, so the cascade fills in order:
        // account category, account, cost category, cost item. Picking before the next list
        // reloads would choose from a stale one.
        select(a, R.id.spinAkunKategori, 0, R.id.spinAkunAkun, "Biaya Listrik dan Air");
        select(a, R.id.spinAkunAkun, 1, R.id.spinBiayaKategori, "Bahan cuci");
        select(a, R.id.spinBiayaKategori, 0, R.id.spinBiayaItem, "Deterjen");
        ((Spinner) a.findViewById(R.id.spinBiayaItem)).setSelection(1);

        // Each row holds an amount, a note and the expected toast: an empty amount and "-" both
        // count as empty, 2,350,001 is one over the 2,350,000 balance, and an empty note is
        // refused even with a valid 150,000.
        String[][] refused = {{"", "Pewangi", "Nominal masih kosong"}, {"-", "Pewangi", "Nominal masih kosong"},
                {"2350001", "Pewangi", "Nominal dikeluarkan terlalu besar"},
                {"150000", "", "Keterangan wajib diisi"}};
        for (String[] r : refused) {
            ((EditText) a.findViewById(R.id.iNominal)).setText(r[0]);
            ((EditText) a.findViewById(R.id.iKeterangan)).setText(r[1]);
            // Reset, so the toast read belongs to this attempt and not to the previous row, whose
            // text may be the same.
            ShadowToast.reset();
            a.findViewById(R.id.bOk).performClick();
            idle();
            assertEquals(r[2], ShadowToast.getTextOfLatestToast());
        }
        // No refused attempt reached the store: it still holds four costs.
        assertEquals(4, store.records("biaya").size());

        ((EditText) a.findViewById(R.id.iKeterangan)).setText("Pewangi 5 liter");
        a.findViewById(R.id.bOk).performClick();
        // The form finishes once the save has gone through.
        waitFor("the save", a::isFinishing);
        JsonObject saved = store.records("biaya").get(4);
        // The stored amount reads back as "150000.0", so ".0" is stripped before comparing.
        assertEquals(Arrays.asList("5.02.002", "1.01.002", "4", "1", "150000"), Arrays.asList(Store.str(saved, "idakun_debet"),
                Store.str(saved, "idakun_kredit"), Store.str(saved, "idbiaya_item"), Store.str(saved, "status"), Store.str(saved, "nominal").replace(".0", "")));
        // 2,350,000 − 150,000 = 2,200,000: saving took the amount out of the workshop's cash.
        assertEquals(2200000, Store.num(store.kasWorkshop("WS001"), "saldo_akhir"), 0);

        // Stopping and restarting the dashboard resumes the list fragment, and the new cost is
        // then expected at the top of the list.
        mainController.pause().stop().restart().start().resume();
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        // Five rows, the four earlier costs plus the new one, whose note is shown with a leading
        // "* ".
        waitFor("the new cost in the list", () -> rows(rv).size() == 5 && text(rows(rv).get(0), R.id.tvKeterangan).equals("* Pewangi 5 liter"));
    }

    @Test
    public void depositsAndRequestsInTheirTabs() {
        Fragment f = openFinance(openDashboard(signIn("budi", "budi123")).get(), "Setoran/Permintaan dana");
        com.google.android.material.tabs.TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
        assertEquals("Setoran", tabs.getTabAt(0).getText().toString());
        assertEquals("Kiriman", tabs.getTabAt(1).getText().toString());
        RecyclerView setoran = tab(f, 0);
        RecyclerView kiriman = tab(f, 1);
        // Each tab loads its own list, so both are awaited in one condition.
        waitFor("both lists", () -> rows(setoran).size() == 2 && rows(kiriman).size() == 2);
        assertEquals(Arrays.asList("Rp 400.000", "Rp 1.500.000"), column(setoran, R.id.tvNominal));
        assertEquals(Arrays.asList("Siti Rahma", "Budi Santoso"), column(setoran, R.id.tvKaryawan));
        assertEquals(Arrays.asList("Rp 750.000", "Rp 300.000"), column(kiriman, R.id.tvNominal));
        // A request with no target account shows "(Belum ditentukan)".
        assertEquals(Arrays.asList("(Belum ditentukan)", "Kas Besar"), column(kiriman, R.id.tvAkunTujuan));
    }

    @Test
    public void splitDepositToTwoOwnerAccounts() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        Fragment f = openFinance(main, "Setoran/Permintaan dana");
        RecyclerView setoran = tab(f, 0);
        ((View) setoran.getParent().getParent()).findViewById(R.id.fab).performClick();
        ActivityTransferBuat a = launch(ActivityTransferBuat.class, shadowOf(main).getNextStartedActivity()).get();
        // The add-split button must also be enabled; a split added before the balance loads would
        // have nothing to cap against.
        waitFor("the cash balance", () -> text(a, R.id.tvSaldo).equals("Rp 2.350.000") && a.findViewById(R.id.bAddSplit).isEnabled());

        // Typing 3,000,000 is capped to the 2,350,000 balance, and 1,000,000 is kept. The second
        // split already shows 1,350,000 (2,350,000 − 1,000,000) without typing and keeps 500,000,
        // so the total is 1,500,000.
        addSplit(a, 0, "3000000", "2350000", "1000000");
        addSplit(a, 1, null, "1350000", "500000");
        assertEquals("Rp 1.500.000", text(a, R.id.tvtotalSetor));

        // The field opens a date picker and, after its OK, a time picker. Month 5 is zero-based in
        // both DatePickerDialog and GregorianCalendar, so the field shows it as 06.
        a.findViewById(R.id.iTanggalTx).performClick();
        idle();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 5, 5);
        press(DialogInterface.BUTTON_POSITIVE);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(14, 30);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("05/06/2024 14:30", text(a, R.id.iTanggalTx));

        ((EditText) a.findViewById(R.id.iKeterangan)).setText("Setoran Rabu");
        a.findViewById(R.id.bSimpan).performClick();
        idle();
        // Saving first asks for confirmation; only its positive button sends the deposit.
        assertTrue(dialogTexts().contains("Buat setoran"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the success", () -> dialogTexts().contains("Setoran Sukses"));

        // Index 4 is the new transfer after the four already stored. The first split is kept on
        // the item itself, and the second sits at index 0 of its split array.
        JsonObject item = store.records("transfer").get(4);
        JsonObject second = item.getAsJsonArray("split").get(0).getAsJsonObject();
        assertEquals(Arrays.asList("1.01.001", "1000000", "1.02.001", "500000", "Setoran Rabu", "1"),
                Arrays.asList(Store.str(item, "idakun_debet"), Store.str(item, "nominal").replace(".0", ""), Store.str(second, "idakun_debet"),
                        Store.str(second, "nominal").replace(".0", ""), Store.str(item, "keterangan"), Store.str(item, "status")));
        // The stored time is the picked local date and time in milliseconds, built the same way
        // here.
        assertEquals(new GregorianCalendar(2024, 5, 5, 14, 30).getTimeInMillis(), (long) Store.num(item, "waktu_transfer"));
        // 2,350,000 − 1,500,000 = 850,000, the sum of both splits.
        assertEquals(850000, Store.num(store.kasWorkshop("WS001"), "saldo_akhir"), 0);
    }

    @Test
    public void depositDetailShowsTotalDepositorAndStatus() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView setoran = tab(openFinance(main, "Setoran/Permintaan dana"), 0);
        waitFor("the deposits", () -> rows(setoran).size() == 2);
        // Row 1 is the 1,500,000 deposit, the one with two target accounts.
        rows(setoran).get(1).performClick();
        ActivityTransferDetail d = launch(ActivityTransferDetail.class, shadowOf(main).getNextStartedActivity()).get();
        // The detail's scroll view stays hidden until the deposit has loaded.
        waitFor("the deposit", () -> d.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Rp 1.500.000", "Disetorkan oleh Budi Santoso", "Disetujui"),
                Arrays.asList(text(d, R.id.tvSaldo), text(d, R.id.tvKaryawan), text(d, R.id.tagStatus)));
        assertEquals(Arrays.asList("Bank BCA", "Kas Besar"), column(d.findViewById(R.id.rvSplit), R.id.tvAkunTujuan));
        assertEquals(View.VISIBLE, d.findViewById(R.id.bPrint).getVisibility());
    }

    @Test
    public void requestFundsNeedsAnAmount() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView kiriman = tab(openFinance(main, "Setoran/Permintaan dana"), 1);
        ((View) kiriman.getParent().getParent()).findViewById(R.id.fab).performClick();
        ActivityMintaBuat a = launch(ActivityMintaBuat.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor("the cash balance", () -> text(a, R.id.tvSaldo).equals("Rp 2.350.000"));

        // An empty amount still brings up the confirm dialog; the "Isi nominal" toast comes only
        // after its positive button, and no transfer is stored.
        a.findViewById(R.id.bSimpan).performClick();
        idle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Isi nominal", ShadowToast.getTextOfLatestToast());
        assertEquals(4, store.records("transfer").size());

        ((EditText) a.findViewById(R.id.iNominal)).setText("250000");
        ((EditText) a.findViewById(R.id.iKeterangan)).setText("Beli plastik");
        a.findViewById(R.id.bSimpan).performClick();
        idle();
        assertTrue(dialogTexts().contains("Buat permintaan"));
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor("the answer", () -> dialogTexts().contains("Permintaan Dana"));
        // The message shows 250000 formatted as "Rp 250.000".
        assertTrue(dialogTexts().contains("Permintaan dana Rp 250.000 terkirim ke pemilik, menunggu persetujuan"));
        JsonObject saved = store.records("transfer").get(4);
        // The request's debit account is the same code the recorded cost used as its credit
        // account.
        assertEquals(Arrays.asList("2", "1", "1.01.002", "Beli plastik"), Arrays.asList(Store.str(saved, "jenis"), Store.str(saved, "status"),
                Store.str(saved, "idakun_debet"), Store.str(saved, "keterangan")));
    }

    /** Picks the entry of the dashboard's "Biaya/Setoran" menu and returns the screen it opens. */
    static Fragment openFinance(ActivityMain main, String entry) {
        clickTile(main, "Biaya/Setoran");
        // The tile opens an AlertDialog whose items are DashboardMenu entries, and the one whose
        // text matches entry is clicked. If no entry matches, nothing is clicked and the method
        // returns whatever the container already held.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (((DashboardMenu) menu.getAdapter().getItem(i)).getText().equals(entry))
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
        idle();
        // Makes the fragment committed by the click visible to findFragmentById.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** The list of the tab (0 Setoran, 1 Kiriman). */
    private static RecyclerView tab(Fragment transfer, int index) {
        // Idles first so the tabs' child fragments exist and have their views.
        idle();
        return transfer.getChildFragmentManager().getFragments().get(index).getView().findViewById(R.id.rvDaftar);
    }

    /** The rows the list shows once laid out. */
    static List<View> rows(RecyclerView rv) {
        // Measuring and laying out at 1080 by 6000 px makes the RecyclerView create its child
        // views. Only rows that fit in this height are returned, which may be fewer than the
        // adapter holds.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            out.add(rv.getChildAt(i));
        return out;
    }

    /**
     * Taps the cost in row i until its preview starts: a load-more pass may rebind the rows between the tap and its handler.
     * Screens started before, which the app's record of started screens still holds, are forgotten first.
     */
    static Intent openCost(Activity main, RecyclerView rv, int i) {
        // Clearing first lets started() see only the preview that this tap starts.
        shadowOf(main).clearNextStartedActivities();
        waitFor("the cost's preview", () -> {
            // The tap is repeated on every poll, because a rebind between the tap and its handler
            // can swallow it.
            rows(rv).get(i).performClick();
            idle();
            return started(main) != null;
        });
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Reads one view id's text from each laid-out row, top to bottom.
     */
    private static List<String> column(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(rv))
            out.add(text(row, id));
        return out;
    }

    /** Selects the spinner's entry and waits for the next spinner of the cascade to offer its choices. */
    static void select(android.app.Activity a, int id, int position, int next, String firstOfNext) {
        ((Spinner) a.findViewById(id)).setSelection(position);
        // The next spinner counts as reloaded for this choice once it is non-empty and its first
        // item's string equals firstOfNext.
        waitFor(firstOfNext, () -> ((Spinner) a.findViewById(next)).getCount() > 0
                && firstOfNext.equals(String.valueOf(((Spinner) a.findViewById(next)).getItemAtPosition(0))));
    }

    /** Adds a split: account, an amount typed first (to be capped), the amount shown, then the amount kept. */
    private static void addSplit(ActivityTransferBuat a, int account, String typed, String shown, String kept) {
        a.findViewById(R.id.bAddSplit).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((Spinner) d.findViewById(R.id.spinAkunSetor)).setSelection(account);
        // When typed is null, the value checked is the one the dialog filled in itself; otherwise
        // it is what remains after capping.
        EditText nominal = d.findViewById(R.id.iNominal);
        if (typed != null)
            nominal.setText(typed);
        assertEquals(shown, nominal.getText().toString());
        nominal.setText(kept);
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof AlertDialog ? ((AlertDialog) d).getButton(button) : ((androidx.appcompat.app.AlertDialog) d).getButton(button)).performClick();
        idle();
    }
}
