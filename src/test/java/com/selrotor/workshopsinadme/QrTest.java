/*
 * Checks the dashboard's QR flow. scan taps the QR button, returns an id as the scanner's result
 * and waits until getTransaksi has been requested and the "Tunggu sebentar" dialog has closed. It
 * then reads which production screen, if any, was started. The ids cover an owned transaction, a
 * deleted one, one that is not found and one that needs confirmation first.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityProduksi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J06: a scanned id opens its production screen; another workshop's asks first; deleted and other owners' ones are refused. */
public class QrTest extends AppTestBase {

    @Test
    public void scannedIdOpensProductionOrWarns() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();

        // An owned transaction opens at once.
        assertEquals("SDR2405300001", scan(main, "SDR2405300001").idTransaksi);

        scan(main, "SDR2406050011");
        waitFor("the deleted toast", () -> "Transaksi telah dihapus".equals(ShadowToast.getTextOfLatestToast()));
        scan(main, "KLT2406050001");
        waitFor("the not-found toast", () -> "Transaksi tidak ditemukan".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused scan has started a screen.
        assertEquals(null, started(main));

        // This id first shows "Peringatan!". Confirming opens the screen with a transaction whose
        // customer name is null.
        scan(main, "SDR2406050010");
        waitFor("the warning", () -> dialogTexts().contains("Peringatan!"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DBTrx opened = shadowOf(main).getNextStartedActivity().getParcelableExtra(ActivityProduksi.Companion.getINTENT_DATA());
        assertEquals("SDR2406050010", opened.idTransaksi);
        assertEquals(null, opened.getNamaCustomer());
    }

    /** Taps the QR button and hands the scanner's result back; returns the transaction the dashboard opens, if it opens one at once. */
    private DBTrx scan(ActivityMain main, String id) {
        main.findViewById(R.id.bQr).performClick();
        Intent toScanner = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityQR.class.getName(), toScanner.getComponent().getClassName());
        shadowOf(main).receiveResult(toScanner, Activity.RESULT_OK, new Intent().putExtra(ActivityQR.Companion.getINTENT_DATA(), id));
        // The request log is cleared so the next scan's wait sees only its own getTransaksi.
        waitFor("the transaction", () -> server.getRequestLog().stream().anyMatch(l -> l.endsWith("getTransaksi")) && !isLoading());
        server.clearRequestLog();
        Intent next = shadowOf(main).getNextStartedActivity();
        // next is null when the dashboard answered with a toast or dialog instead of a screen.
        assertTrue(next == null || ActivityProduksi.class.getName().equals(next.getComponent().getClassName()));
        return next == null ? null : next.getParcelableExtra(ActivityProduksi.Companion.getINTENT_DATA());
    }

    private static boolean isLoading() {
        // The test counts as loading only while the latest dialog is showing and contains the
        // waiting text.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogTexts().contains("Tunggu sebentar");
    }
}
