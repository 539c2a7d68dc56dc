package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.storage.FirebaseStorage;
import com.google.gson.JsonObject;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratTerima;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityDataTransaksi;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityPrintProduksi;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityPrintProduksiList;
import com.selrotor.workshopsinadme.Tools.DF;

import com.selrotor.workshopsinadme.GlobalModel.PrinterSetting;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;
import org.talrofen.btprint.ActivityDeviceList;
import org.talrofen.btprint.ActivityUSB;
import org.talrofen.btprint.BluetoothPreferences;
import org.talrofen.btprint.LiveService;
import org.talrofen.btprint.PrintController;
import org.talrofen.btprint.BluetoothPrint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PipedOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.UUID;

/** J24 printer settings; J25 printing over Bluetooth and USB; the prints of J09 (labels), J10 (by due date) and J17 (delivery note). */
@Config(shadows = PrintTest.UsbPrinter.class)
public class PrintTest extends AppTestBase {

    @Test
    public void padWithACharacterFillsTheWidthExactly() {
        assertEquals("ab...", new BluetoothPrint.Builder(32, 384).createPad('.', "ab", 5, false));
    }

    @Test
    public void settingsStayAfterReopeningAndAFreshInstallGetsThemBack() throws Exception {
        ActivityMain main = openDashboard(signIn("siti", "siti123")).get();
        ActivityPrint print = openPrinterSettings(main);
        print.findViewById(R.id.vUkuranPrinter).performClick();
        idle();
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "58 mm");
        print.findViewById(R.id.switchModeText).performClick();
        print.findViewById(R.id.switchEnableBarcode).performClick();
        idle();
        waitFor("the upload", () -> uploaded().contains("\"textMode\":true"));
        assertTrue(uploaded().contains("\"printerSize\":\"WIDTH58\""));
        assertTrue(uploaded().contains("\"useBarcode\":true"));
        print.finish();

        print = openPrinterSettings(main);
        assertTrue(checked(print, R.id.switchModeText) && checked(print, R.id.switchEnableBarcode));
        assertFalse(checked(print, R.id.switchHideParfum));
        assertEquals(BluetoothPrint.Size.WIDTH58, PrinterSetting.Companion.get().getPrinterSize());

        // A fresh install: nothing stored on the phone; the Google sign-in brings the settings back.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        googleSignIn("siti.rahma@example.com");
        waitFor("the settings download", () -> Conf.get(app, "printer.setting.json").contains("WIDTH58"));
        ActivityPrint again = launch(ActivityPrint.class);
        assertTrue(checked(again, R.id.switchModeText) && checked(again, R.id.switchEnableBarcode));
    }

    @Test
    public void savedPrinterConnectsAndPrintsTheLabelOverBluetoothAndUsb() throws Exception {
        BluetoothDevice printer = savedPrinter();
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView rv = openList(main, "Rekap Selesai", "SDR2405290005");
        row(rv, "SDR2405290005").performClick();
        idle();
        ActivityDataTransaksi detail = launch(ActivityDataTransaksi.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor("the transaction", () -> detail.findViewById(R.id.nsv).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.btnPrint).performClick();
        idle();
        pick(shadowOf(app).getLatestPopupWindow().getContentView(), "Cetak Label Produksi");
        ActivityPrint print = launch(ActivityPrint.class, shadowOf(detail).getNextStartedActivity()).get();
        PrintController bt = openBluetooth(print);
        assertEquals("Printer Kasir", text(bt, R.id.btDev));
        assertEquals("Tidak terhubung", text(bt, R.id.pesan));

        String printed = tapPrintAndRead(bt, printer);
        assertEquals("Terhubung", text(bt, R.id.pesan));
        assertTrue(printed.contains("> 3 M2 Karpet") && printed.contains("\nLUNAS\n"));
        assertTrue(printed.endsWith(CUT));

        print.findViewById(R.id.bUsb).performClick();
        idle();
        UsbManager usb = (UsbManager) app.getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(usbPrinter(), true);
        launch(ActivityUSB.class, shadowOf(print).getNextStartedActivity());
        waitFor("the USB print", () -> "Selesai mencetak".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(printed, new String(UsbPrinter.printed.toByteArray(), "ISO-8859-1"));
    }

    @Test
    public void withNoSavedPrinterScanPicksABondedOneAndARefusalAsksToScanAgain() throws Exception {
        BluetoothDevice printer = bondedPrinter();
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView rv = openList(main, "Pengiriman Outlet", "TWB240604140000000");
        PrintController bt = openBluetooth(openLetter(main, rv, "TWB240604140000000"));
        assertEquals("(Belum ada perangkat tersimpan)", text(bt, R.id.btDev));

        bt.findViewById(R.id.bScanMore).performClick();
        idle();
        Intent scan = shadowOf(bt).getNextStartedActivityForResult().intent;
        ActivityDeviceList list = launch(ActivityDeviceList.class, scan).get();
        ListView paired = list.findViewById(R.id.btPairedList);
        assertEquals(1, paired.getAdapter().getCount());
        assertTrue(paired.getAdapter().getItem(0).toString().contains(printer.getAddress()));
        paired.performItemClick(null, 0, 0);
        idle();
        shadowOf(bt).receiveResult(scan, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals("Printer Dapur", text(bt, R.id.btDev));
        assertEquals(printer.getAddress(), BluetoothPreferences.instance(app).getString(BluetoothPreferences.Key.BT_ADDR));

        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.randomUUID());
        shadowOf(socket).setConnectException(new IOException("refused"));
        socket.close();
        bt.findViewById(R.id.bPrintNow).performClick();
        waitFor("the failure", () -> text(bt, R.id.pesan).equals("Tidak dapat terhubung ke perangkat"));
        assertTrue(dialogTexts().contains("Perhatian"));
    }

    @Test
    public void productionCardPrintsTheLabelWithItsHeaderAsAPictureOrAsText() throws Exception {
        BluetoothDevice printer = savedPrinter();
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView rv = openList(main, "Produksi", "PSR2405290007");
        String label = printFromRow(main, rv, "Cetak Label Produksi", printer);
        assertTrue(label.contains(RASTER) && !label.contains("PSR2405290007"));
        assertTrue(label.contains("> 7 KG Cuci Setrika Kiloan\n - 4 Kemeja\n - 4 Celana Panjang\n - 6 Kaos\n") && label.contains("Parfum: Lavender\n") && label.endsWith(CUT));

        PrinterSetting setting = PrinterSetting.Companion.get();
        setting.setUseBarcode(true);
        setting.set();
        String barcode = printFromRow(main, rv, "Cetak Label Produksi", printer);
        assertTrue(barcode.contains(RASTER) && !barcode.substring(barcode.indexOf(RASTER), barcode.indexOf("Outlet")).equals(label.substring(label.indexOf(RASTER), label.indexOf("Outlet"))));

        setting.setTextMode(true);
        setting.set();
        String text = printFromRow(main, rv, "Cetak Label Produksi", printer);
        assertTrue(text.contains("Yusuf Maulana\n081311110005\nPSR2405290007\n") && !text.contains(RASTER) && text.endsWith(CUT));
        String singkat = printFromRow(main, rv, "Cetak Label Singkat", printer);
        assertTrue(singkat.contains("Yusuf Maulana\n081311110005\nPSR2405290007\n") && singkat.contains("> 7 KG Cuci Setrika Kiloan") && !singkat.contains(CUT));
    }

    @Test
    public void bulkPrintByDueDatePrintsAPageOfTenLabelsInOneJob() throws Exception {
        BluetoothDevice printer = savedPrinter();
        Calendar due = Calendar.getInstance();
        due.set(due.get(Calendar.YEAR) - 1, Calendar.MARCH, 15, 12, 0);
        for (int i = 1; i <= 11; i++) {
            JsonObject t = store.record("transaksi", "idtransaksi", "PSR2405290007").deepCopy();
            t.addProperty("idtransaksi", String.format("BLK%02d", i));
            t.addProperty("tanggal_selesai", due.getTimeInMillis());
            if (i == 1)
                t.addProperty("parfum_idparfum", 0);
            store.put("transaksi", "idtransaksi", t);
        }
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        openList(main, "Produksi", "PSR2405290007");
        shadowOf(main).clickMenuItem(R.id.print);
        ActivityPrintProduksi dates = launch(ActivityPrintProduksi.class, shadowOf(main).getNextStartedActivity()).get();
        ((Spinner) dates.findViewById(R.id.spinTahunTerima)).setSelection(1);
        ((Spinner) dates.findViewById(R.id.spinBulanTerima)).setSelection(Calendar.MARCH);
        ListView lv = dates.findViewById(R.id.lv);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(due.getTime());
        waitFor("the due dates", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1 && texts(lv.getAdapter().getView(0, null, lv)).contains(day));
        assertEquals("11 Transaksi belum selesai", text(lv.getAdapter().getView(0, null, lv), R.id.tv2));
        lv.performItemClick(null, 0, 0);
        ActivityPrintProduksiList list = launch(ActivityPrintProduksiList.class, shadowOf(dates).getNextStartedActivity()).get();
        RecyclerView rv = list.findViewById(R.id.rv_print_produksi);
        waitFor("every page", () -> list.findViewById(R.id.btn_print_list).isEnabled() && rv.getChildCount() > 0);
        rv.getChildAt(0).performClick();

        list.findViewById(R.id.btn_print_list).performClick();
        idle();
        pick(shadowOf(app).getLatestPopupWindow().getContentView(), "Halaman 1 - 10");
        ActivityPrint print = launch(ActivityPrint.class, shadowOf(list).getNextStartedActivity()).get();
        String printed = tapPrintAndRead(openBluetooth(print), printer);
        for (int i = 1; i <= 10; i++)
            assertTrue(printed.contains(String.format("BLK%02d\n", i)));
        assertFalse(printed.contains("BLK11"));
        assertTrue(printed.contains("Parfum: (Tanpa parfum)\n") && printed.contains("Parfum: Lavender\n"));
    }

    @Test
    public void deliveryLetterPrintsItsNote() throws Exception {
        BluetoothDevice printer = savedPrinter();
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        RecyclerView rv = openList(main, "Pengiriman Outlet", "TWB240604140000000");
        String note = tapPrintAndRead(openBluetooth(openLetter(main, rv, "TWB240604140000000")), printer);
        assertTrue(note.contains("KIRIM OUTLET\n"));
        for (String line : new String[]{"TWB240604140000000", DF.format(1717484400000L), "Joko Prasetyo", "Outlet Sudirman", "1 Nota", "Karpet sudah kering", "PENERIMA"})
            assertTrue(line, note.contains(line));
    }

    static final String CUT = "\u001dVB\u0001";
    static final String RASTER = "\u001dv0";

    /** Bluetooth is on and one printer is paired with the phone. */
    static BluetoothDevice bondedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer Dapur");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        return printer;
    }

    /** ... and PrintController has saved it earlier. */
    BluetoothDevice savedPrinter() {
        BluetoothDevice printer = bondedPrinter();
        BluetoothPreferences.instance(app).putString(BluetoothPreferences.Key.BT_ADDR, printer.getAddress())
                .putString(BluetoothPreferences.Key.BT_NAME, "Printer Kasir").commit();
        return printer;
    }

    /** Opens the dashboard tile's list and waits for the row. */
    static RecyclerView openList(ActivityMain main, String tile, String shown) {
        clickTile(main, tile);
        main.getSupportFragmentManager().executePendingTransactions();
        RecyclerView rv = main.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView().findViewById(R.id.rv);
        waitFor("the list", () -> texts(rv).contains(shown));
        return rv;
    }

    static View row(RecyclerView rv, String shown) {
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).contains(shown))
                return rv.getChildAt(i);
        throw new AssertionError("no row " + shown);
    }

    /** The letter's screen, then its print button: the print screen. */
    ActivityPrint openLetter(ActivityMain main, RecyclerView rv, String idsurat) {
        row(rv, idsurat).performClick();
        idle();
        ActivityDetailSuratTerima detail = launch(ActivityDetailSuratTerima.class, shadowOf(main).getNextStartedActivity()).get();
        waitFor("the letter", () -> detail.findViewById(R.id.root).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.bPrint).performClick();
        idle();
        return launch(ActivityPrint.class, shadowOf(detail).getNextStartedActivity()).get();
    }

    /** The production row's popup item, then 'Bluetooth' and CETAK: what reaches the printer. */
    String printFromRow(ActivityMain main, RecyclerView rv, String item, BluetoothDevice printer) throws Exception {
        row(rv, "PSR2405290007").findViewById(R.id.popup).performClick();
        idle();
        pick(shadowOf(app).getLatestPopupWindow().getContentView(), item);
        waitFor("the fresh transaction", () -> started(main) != null);
        ActivityPrint print = launch(ActivityPrint.class, shadowOf(main).getNextStartedActivity()).get();
        return tapPrintAndRead(openBluetooth(print), printer);
    }

    /** Taps 'Bluetooth' and opens PrintController with its service, as Android binds it. */
    PrintController openBluetooth(ActivityPrint print) {
        print.findViewById(R.id.bBt).performClick();
        idle();
        LiveService service = Robolectric.buildService(LiveService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveService.class), service.onBind(null));
        return launch(PrintController.class, shadowOf(print).getNextStartedActivity()).get();
    }

    /** Taps CETAK and returns what the printer's socket received (one write). */
    static String tapPrintAndRead(PrintController bt, BluetoothDevice printer) throws Exception {
        ByteArrayOutputStream paper = new ByteArrayOutputStream();
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream() {
            @Override
            public void write(byte[] b, int off, int len) {
                paper.write(b, off, len);
            }
        });
        bt.findViewById(R.id.bPrintNow).performClick();
        waitFor("the printout", () -> paper.size() > 0);
        return paper.toString("ISO-8859-1");
    }

    /** A USB printer: a printer-class interface with a bulk OUT endpoint. */
    static UsbDevice usbPrinter() {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "config", 0, 50);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0416, 0x5011, 0, 0, 0, "Printer", "POS-80", "1.0",
                new UsbConfiguration[]{configuration}, "", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "";
                    }
                });
    }

    /** The USB printer keeps what the bulk transfers send. */
    @Implements(UsbDeviceConnection.class)
    public static class UsbPrinter extends ShadowUsbDeviceConnection {
        static final ByteArrayOutputStream printed = new ByteArrayOutputStream();

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            printed.write(buffer, 0, length);
            return length;
        }
    }

    private ActivityPrint openPrinterSettings(ActivityMain main) {
        clickTile(main, "Pengaturan");
        pick(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Printer");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return launch(ActivityPrint.class, intent).get();
    }

    /** Taps the row of the dialog's or popup's list that shows the label. */
    static void pick(View root, String label) {
        ListView list = listIn(root);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(label)) {
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static ListView listIn(View v) {
        if (v instanceof ListView)
            return (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView l = listIn(((ViewGroup) v).getChildAt(i));
            if (l != null)
                return l;
        }
        return null;
    }

    private static boolean checked(Activity a, int id) {
        return ((CompoundButton) a.findViewById(id)).isChecked();
    }

    /** The settings file in the storage, or "" while there is none. */
    private static String uploaded() {
        String[] got = {null};
        FirebaseStorage.getInstance().getReference().child("settings/workshop/KRY002/printer_settings.json").getBytes(1 << 16)
                .addOnSuccessListener(b -> got[0] = new String(b))
                .addOnFailureListener(e -> got[0] = "");
        waitFor("the storage", () -> got[0] != null);
        return got[0];
    }

    /** What Play services hands back for the chosen account, as LoginTest does. */
    private void googleSignIn(String email) throws Exception {
        ActivityLogin login = launch(ActivityLogin.class);
        login.findViewById(R.id.bSignIn).performClick();
        idle();
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        String claims = Base64.encodeToString(("{\"email\":\"" + email + "\"}").getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        GoogleSignInAccount account = new GoogleSignInAccount("1", "e30." + claims + ".sig", email);
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        waitFor("the dashboard", () -> started(login) != null);
    }
}
