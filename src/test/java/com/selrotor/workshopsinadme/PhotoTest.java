/*
 * Exercises attaching photos to a transaction: a gallery picker is opened from a screen's
 * add-photo button, fed a camera JPEG and gallery Uris, and then saved, after which rows appear
 * locally in TransaksiFoto and in the stub store's transaksi_foto records. The helpers pass along
 * the intent each screen starts, so openProduksi, openPicker, takePicture and pickFromGallery must
 * run in that order. The second test revokes the session so the upload is refused, then restarts
 * the dashboard to send the pending photo and to delete an entry aged two days. The third attaches
 * a photo to a new cost; it is registered only once the cost is saved.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotor.workshopsinadme.GlobalAdapter.AdapterPhotoFix;
import com.selrotor.workshopsinadme.MKeuangan.Activity.ActivityBiayaOperasional;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityProduksi;
import com.selrotor.workshopsinadme.Tools.ReadableBytes;
import com.selrotor.workshopsinadme.Tools.TransaksiFoto;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubserver.Store;

/** J12 and S06: pictures picked for a transaction wait in db_foto, go to storage and UP1, and show on its screen. */
public class PhotoTest extends AppTestBase {
    /**
     * Transaction code returned by the simulated QR scan in openProduksi; photo records in the
     * store are counted against it.
     */
    private static final String TRX = "SDR2405300001";

    /** Each test has new app folders, but FileProvider keeps the first test's roots for the whole JVM. */
    @Before
    public void forgetFileProviderRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @Test
    public void picturesFromCameraAndGalleryAreUploadedAndShown() throws IOException {
        ActivityProduksi produksi = openProduksi(signIn("budi", "budi123"));
        ActivityGalleryPicker picker = openPicker(produksi);
        takePicture(picker);
        waitFor("the picture", () -> picker.getListPhoto().size() == 1);
        pickFromGallery(picker, "IMG_0041.jpg", "IMG_0042.jpg");
        // The action bar title reports how many files are selected; one camera picture plus two
        // gallery files should read 3.
        waitFor("three pictures", () -> "3 file dipilih".equals(String.valueOf(picker.getSupportActionBar().getTitle())));
        // The subtitle is the sum of every row's size formatted by ReadableBytes, so the loop
        // rebuilds that value the same way.
        long total = 0;
        for (TransaksiFoto f : picker.getListPhoto())
            total += f.size;
        assertEquals(ReadableBytes.read(total), picker.getSupportActionBar().getSubtitle());

        // row lays the list out first, because view holders for adapter positions exist only after
        // a layout pass.
        row(picker, 0).findViewById(R.id.bEditKeterangan).performClick();
        // The caption button opens an AlertDialog; its text field is located by walking the
        // dialog's view tree.
        AlertDialog caption = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) findEditText(caption.getWindow().getDecorView())).setText("Kantung sobek");
        caption.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the row at position 2 leaves two pictures, which the title then reports.
        row(picker, 2).findViewById(R.id.bDelete).performClick();
        idle();
        assertEquals("2 file dipilih", picker.getSupportActionBar().getTitle());

        // Saving finishes the picker; the production screen then shows the saved photos, so the
        // wait is for its rvFoto adapter to reach two items.
        shadowOf(picker).clickMenuItem(R.id.simpan);
        assertTrue(picker.isFinishing());
        RecyclerView rvFoto = produksi.findViewById(R.id.rvFoto);
        waitFor("the photos on the transaction", () -> rvFoto.getAdapter() != null && rvFoto.getAdapter().getItemCount() == 2);

        List<TransaksiFoto> rows = TransaksiFoto.getAll();
        assertEquals(2, rows.size());
        // up == 1 marks a row as sent; both rows must be marked and both registered in the store
        // under TRX.
        assertTrue(rows.stream().allMatch(f -> f.up == 1));
        assertEquals(2, fotos("transaksi", TRX));
        // The caption typed into the dialog must reach the server as a record's keterangan.
        assertTrue(store.records("transaksi_foto").stream().anyMatch(f -> "Kantung sobek".equals(f.get("keterangan").getAsString())));
        // The shown photo's link must point into the stub server's storage path; laying out the
        // list makes the adapter bind its rows so the image request shows up in the server log.
        String link = ((AdapterPhotoFix) rvFoto.getAdapter()).getData(0).getLink();
        assertTrue(link, link.startsWith(server.getBaseUrl() + "storage/"));
        layout(rvFoto);
        // The link minus the base URL is the path the image request should use.
        waitFor("the photo fetched from the server", () -> server.getRequestLog().contains("GET /" + link.substring(server.getBaseUrl().length())));
    }

    @Test
    public void refusedUploadWaitsForTheNextUpload() throws IOException {
        Intent signedIn = signIn("budi", "budi123");
        ActivityGalleryPicker picker = openPicker(openProduksi(signedIn));
        takePicture(picker);
        waitFor("the picture", () -> picker.getListPhoto().size() == 1);
        String token = App.getToken();
        // Revoking the token makes the server refuse the registration call, so the row stays
        // unsynced and the store holds no photo for TRX.
        store.revoke(token);
        shadowOf(picker).clickMenuItem(R.id.simpan);
        waitFor("the refused registration", () -> server.getRequestLog().contains("POST /mobile/svc/mobile/upload/addTransaksiFoto"));
        assertEquals(1, TransaksiFoto.getUnsyncedFoto().size());
        assertEquals(0, fotos("transaksi", TRX));

        // Reopening a session for the same token and launching the dashboard again lets start-up
        // send the pending photo and set its up flag to 1.
        store.openSession(token, "KRY001");
        launch(ActivityMain.class, signedIn);
        waitFor("the photo sent at the next start", () -> TransaksiFoto.getAll().get(0).up == 1);
        assertEquals(0, TransaksiFoto.getNotUploadedFoto().size());
        assertEquals(1, fotos("transaksi", TRX));

        // old starts as a second read of the sent row and is turned into a separate entry with its
        // own id, its own file beside today's, and an upload time two days back.
        TransaksiFoto today = TransaksiFoto.getAll().get(0), old = TransaksiFoto.getAll().get(0);
        old.id = "lama";
        old.path = new File(today.path).getParent() + "/lama.jpg";
        old.uploaded_at_long = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2);
        // A small JPEG is written at the new path so the clean-up has a real file to delete.
        jpeg(new File(old.path), 16, 16);
        TransaksiFoto.add(old);
        launch(ActivityMain.class, signedIn);
        // The next dashboard start should drop the two-day-old row and delete its file while
        // keeping today's row and file.
        waitFor("the clean-up at the next start", () -> TransaksiFoto.getAll().size() == 1 && !new File(old.path).exists());
        assertTrue(new File(today.path).exists());
    }

    @Test
    public void picturesOfANewCostAreUploadedUnderItsId() throws IOException {
        ActivityController<ActivityMain> mainController = openDashboard(signIn("budi", "budi123"));
        ActivityMain main = mainController.get();
        Fragment list = FinanceTest.openFinance(main, "Biaya");
        list.getView().findViewById(R.id.tambahBaru).performClick();
        ActivityBiayaOperasional cost = launch(ActivityBiayaOperasional.class, shadowOf(main).getNextStartedActivity()).get();
        // The account category spinner must hold its one entry before the chained selections
        // start.
        waitFor("the expense accounts", () -> ((Spinner) cost.findViewById(R.id.spinAkunKategori)).getCount() == 1);
        FinanceTest.select(cost, R.id.spinAkunKategori, 0, R.id.spinAkunAkun, "Biaya Listrik dan Air");
        FinanceTest.select(cost, R.id.spinAkunAkun, 1, R.id.spinBiayaKategori, "Bahan cuci");
        FinanceTest.select(cost, R.id.spinBiayaKategori, 0, R.id.spinBiayaItem, "Deterjen");
        ((EditText) cost.findViewById(R.id.iNominal)).setText("150000");
        ((EditText) cost.findViewById(R.id.iKeterangan)).setText("Deterjen 10 liter");

        ActivityGalleryPicker picker = openPicker(cost);
        takePicture(picker);
        waitFor("the picture", () -> picker.getListPhoto().size() == 1);
        shadowOf(picker).clickMenuItem(R.id.simpan);
        // The picker's result is handed back through parceled, so the cost screen reads a copy of
        // the photo list rather than the picker's objects.
        shadowOf(cost).receiveResult(shadowOf(cost).getNextStartedActivityForResult().intent, shadowOf(picker).getResultCode(), parceled(shadowOf(picker).getResultIntent()));
        assertEquals(1, ((RecyclerView) cost.findViewById(R.id.rvFoto)).getAdapter().getItemCount());
        // Nothing is stored in TransaksiFoto yet: for a new cost the photos wait until the cost
        // itself is saved.
        assertEquals(0, TransaksiFoto.getAll().size());

        cost.findViewById(R.id.bOk).performClick();
        // After saving, the photo is registered against keuangan_biaya under the new cost's id, 5
        // in the stub store, and the local row takes that id.
        waitFor("the photo registered", () -> fotos("keuangan_biaya", "5") == 1);
        assertEquals("5", TransaksiFoto.getAll().get(0).idtransaksi);

        // Taking the dashboard through stop and restart brings the list back with the new cost as
        // its fifth row.
        mainController.pause().stop().restart().start().resume();
        RecyclerView rv = list.getView().findViewById(R.id.rv);
        waitFor("the new cost in the list", () -> FinanceTest.rows(rv).size() == 5);
        ActivityBiayaOperasional preview = launchStarted(ActivityBiayaOperasional.class, FinanceTest.openCost(main, rv, 0));
        RecyclerView shown = preview.findViewById(R.id.rvFotoPreview);
        waitFor("the photo in the preview", () -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1);
    }

    /**
     * Counts the store's transaksi_foto records whose ref_table and idtransaksi both match, e.g.
     * fotos("transaksi", TRX) for the production transaction.
     */
    private int fotos(String refTable, String id) {
        return (int) store.records("transaksi_foto").stream()
                .filter(f -> refTable.equals(Store.str(f, "ref_table")) && id.equals(Store.str(f, "idtransaksi"))).count();
    }

    /** Opens the transaction's production screen by scanning its QR code on the dashboard. */
    private ActivityProduksi openProduksi(Intent signedIn) {
        ActivityMain main = openDashboard(signedIn).get();
        main.findViewById(R.id.bQr).performClick();
        Intent scanner = shadowOf(main).getNextStartedActivity();
        // Simulates the QR scanner returning TRX; the test then waits for the dashboard to start
        // the production screen.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra(ActivityQR.Companion.getINTENT_DATA(), TRX));
        waitFor("the production screen", () -> started(main) != null);
        ActivityProduksi produksi = launch(ActivityProduksi.class, shadowOf(main).getNextStartedActivity()).get();
        // The scroll view becomes visible once the transaction has loaded.
        waitFor("the transaction", () -> produksi.findViewById(R.id.scroll).getVisibility() == View.VISIBLE);
        return produksi;
    }

    private ActivityGalleryPicker openPicker(Activity screen) {
        screen.findViewById(R.id.bAddFoto).performClick();
        idle();
        // The started intent is parceled before launch, so the picker reads its extras from a
        // copy.
        return launch(ActivityGalleryPicker.class, parceled(started(screen))).get();
    }

    /** 'Ambil Gambar': the camera writes a JPEG where the intent asked. */
    private void takePicture(ActivityGalleryPicker picker) throws IOException {
        menu(picker, "Ambil Gambar");
        Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The camera intent names its output in EXTRA_OUTPUT; a 1600x1200 JPEG is written under
        // that Uri's last segment in the app's external Pictures folder, then RESULT_OK is
        // returned with a null intent.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()), 1600, 1200);
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** 'Galeri': the gallery hands back content Uris of the chosen files. */
    private void pickFromGallery(ActivityGalleryPicker picker, String... names) throws IOException {
        menu(picker, "Galeri");
        Intent gallery = shadowOf(picker).getNextStartedActivityForResult().intent;
        ClipData clip = null;
        for (String name : names) {
            // Files live under the cache folder's DCIM directory and are exposed through the app's
            // FileProvider authority, giving content Uris as a gallery would.
            File f = new File(app.getCacheDir(), "DCIM/" + name);
            jpeg(f, 1024, 768);
            Uri uri = FileProvider.getUriForFile(app, "com.selrotor.workshopsinadme.fileprovider", f);
            // The first Uri creates the ClipData and later ones are appended, so all chosen files
            // travel in one clip; with no names the clip stays null.
            if (clip == null)
                clip = ClipData.newRawUri(name, uri);
            else
                clip.addItem(new ClipData.Item(uri));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(picker).receiveResult(gallery, Activity.RESULT_OK, result);
    }

    private static void menu(ActivityGalleryPicker picker, String label) {
        picker.findViewById(R.id.rfab).performClick();
        ArrayList<View> out = new ArrayList<>();
        // Tapping rfab expands the menu; the item is then found by its visible text inside rfal,
        // and the first match is clicked.
        picker.findViewById(R.id.rfal).findViewsWithText(out, label, View.FIND_VIEWS_WITH_TEXT);
        out.get(0).performClick();
    }

    /** The intent as the other screen gets it: Android hands over a copy, not the sender's objects. */
    private static Intent parceled(Intent intent) {
        // Writing and re-reading the intent through a Parcel yields an independent copy; the
        // extras class loader is set so TransaksiFoto parcelables in the extras can be read back.
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(TransaksiFoto.class.getClassLoader());
            return copy;
        } finally {
            // Recycling in finally returns the Parcel even if reading fails.
            p.recycle();
        }
    }

    private static View row(ActivityGalleryPicker picker, int position) {
        RecyclerView rv = picker.findViewById(R.id.rv);
        layout(rv);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void layout(View v) {
        // Measures and lays out at a fixed 1080 by 6000, tall enough for the list to bind the rows
        // the tests reach by position.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 6000);
    }

    /**
     * Depth-first search that returns the first EditText in the tree, or null when there is none.
     */
    private static View findEditText(View v) {
        if (v instanceof EditText)
            return v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View e = findEditText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null)
                    return e;
            }
        return null;
    }

    private static void jpeg(File f, int width, int height) throws IOException {
        // Parent folders are created first so the write works in a fresh test folder; the bitmap
        // is blank and is compressed as JPEG at quality 90.
        f.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(f)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
    }
}
