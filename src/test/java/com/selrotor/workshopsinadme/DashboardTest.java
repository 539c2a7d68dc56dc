/*
 * Checks the dashboard after signing in. One test sets the workshop's cash in the stub store, then
 * reads the cash, to-do and badge views. The other taps each tile and checks which fragment lands
 * in the main container, or which entries a tile's dialog shows. open pops the back stack after
 * each check, so every tile is tapped from the dashboard itself.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.selrotor.kasirsinadme.MKeuangan.Fragment.FragmentDaftarBiaya;
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.FragmentKirimOutlet;
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.FragmentTerimaOutlet;
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentPengerjaan;
import com.selrotor.workshopsinadme.MProduksi.Fragment.FragmentSelesai;

import org.junit.Test;

/** J04: the dashboard shows the workshop's cash, its to-do count and the incoming-goods badge, and each tile opens its screen. */
public class DashboardTest extends AppTestBase {

    @Test
    public void showsCashToDoAndBadgeFromTheServer() {
        // The balance is stored before the dashboard opens, so the figure shown must come from it:
        // 1234567 is expected as "Rp 1.234.567", with dots grouping the thousands.
        store.kasWorkshop("WS001").addProperty("saldo_akhir", 1234567);
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        waitFor("the cash figure", () -> text(main, R.id.tvKas).equals("Rp 1.234.567"));
        assertEquals("2 Nota", text(main, R.id.tvToDo));
        View terima = tile(main, "Terima Barang");
        waitFor("the badge", () -> "2".equals(text(terima, R.id.tvNotifCount)));
        // The incoming-goods tile shows its count view, while the production tile's count view is
        // GONE rather than just empty.
        assertEquals(View.VISIBLE, terima.findViewById(R.id.tvNotifCount).getVisibility());
        assertEquals(View.GONE, tile(main, "Produksi").findViewById(R.id.tvNotifCount).getVisibility());
    }

    @Test
    public void eachTileOpensItsScreenOrMenu() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        assertEquals(FragmentPengerjaan.class, open(main, "Produksi").getClass());
        assertEquals(FragmentTerimaOutlet.class, open(main, "Terima Barang").getClass());
        assertEquals(FragmentKirimOutlet.class, open(main, "Pengiriman Outlet").getClass());
        assertEquals(FragmentSelesai.class, open(main, "Rekap Selesai").getClass());

        // These two tiles open a dialog menu instead of a fragment, so their entries are looked
        // for among the dialog's texts.
        clickTile(main, "Biaya/Setoran");
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("Biaya/Setoran", "Biaya", "Setoran/Permintaan dana")));
        clickTile(main, "Pengaturan");
        assertTrue(dialogTexts().containsAll(java.util.Arrays.asList("Pengaturan", "Printer")));
    }

    /** Taps the tile and returns the screen it put in the main container; Back returns to the dashboard. */
    private static Fragment open(ActivityMain main, String label) {
        clickTile(main, label);
        // Commits the tile's transaction now, so findFragmentById returns the new screen and not
        // the one held before.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // Popping at once brings the dashboard back before the next tap; without it each screen
        // would stack on the last and later taps could miss their tile.
        main.getSupportFragmentManager().popBackStackImmediate();
        idle();
        return f;
    }
}
