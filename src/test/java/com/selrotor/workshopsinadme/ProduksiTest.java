package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selrotor.workshopsinadme.MProduksi.Activity.Filter.ActivityFilterTransaksi;
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentPengerjaan;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J07 and J08: the production list with search, filter and paging, and recording a step on a transaction. */
public class ProduksiTest extends AppTestBase {

    @Test
    public void listSearchesFiltersAndPages() {
        for (int i = 10; i < 20; i++) {
            JsonObject t = store.record("transaksi", "idtransaksi", "PSR2405290007");
            t.addProperty("idtransaksi", "PSR20301231" + i);
            t.addProperty("nama_customer", "Pelanggan " + i);
            t.addProperty("tanggal_selesai", 1924992000000L + i);
            store.list("transaksi").add(t);
        }
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        FragmentPengerjaan list = (FragmentPengerjaan) open(main, "Produksi");
        waitFor("the first page", () -> rows(list).size() == 10);
        assertEquals(Arrays.asList("PSR2405290007", "SDR2405300001", "PSR2030123110"), rows(list).subList(0, 3));

        ((RecyclerView) list.getView().findViewById(R.id.rv)).smoothScrollBy(0, 50);
        waitFor("the next page", () -> rows(list).size() == 12);

        list.getSearchView().setQuery("andi", false);
        waitFor("the search", () -> rows(list).equals(Arrays.asList("SDR2405300001")));
        list.getSearchView().setQuery("zzz", false);
        waitFor("the empty text", () -> list.getView().findViewById(R.id.vEmpty).getVisibility() == View.VISIBLE);
        assertEquals("Belum ada nota yang dapat dikerjakan. Buat transaksi dari sisi kasir atau terima barang terlebih dahulu dari outlet",
                text(list.getView(), R.id.tvFlavor));
        list.getSearchView().setQuery("", false);
        waitFor("the whole list", () -> rows(list).size() == 10);

        shadowOf(main).clickMenuItem(R.id.filter);
        Intent toFilter = shadowOf(main).getNextStartedActivity();
        ActivityFilterTransaksi filter = launch(ActivityFilterTransaksi.class, toFilter).get();
        idle();
        ((Spinner) filter.findViewById(R.id.spinOutlet)).setSelection(1);
        ((Spinner) filter.findViewById(R.id.spinTahapan)).setSelection(4);
        shadowOf(filter).clickMenuItem(R.id.simpan);
        shadowOf(main).receiveResult(toFilter, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        waitFor("the filtered list", () -> rows(list).equals(Arrays.asList("SDR2405300001")));
    }

    /** Taps the dashboard tile and returns the screen it shows. */
    static Fragment open(ActivityMain main, String tile) {
        clickTile(main, tile);
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** The ids of the cards the list shows (all of them, laid out on a tall screen). */
    static List<String> rows(Fragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 100000);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++)
            ids.add(text(rv.getChildAt(i), R.id.tvIdTransaksi));
        return ids;
    }
}
