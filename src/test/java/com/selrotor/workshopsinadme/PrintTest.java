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

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.storage.FirebaseStorage;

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
import org.talrofen.btprint.Command.PrinterCommand;
import org.talrofen.btprint.Interface.Printable;
import org.talrofen.btprint.LiveService;
import org.talrofen.btprint.PrintController;
import org.talrofen.btprint.BluetoothPrint;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/** J24 printer settings; J25 printing over Bluetooth and USB. */
@Config(shadows = PrintTest.UsbPrinter.class)
public class PrintTest extends AppTestBase {

    @Test
    public void settingsStayAfterReopeningAndAFreshInstallGetsThemBack() throws Exception {
        ActivityMain main = openDashboard(signIn("siti", "siti123")).get();
        ActivityPrint print = openPrinterSettings(main);
        print.findViewById(R.id.vUkuranPrinter).performClick();
        idle();
        pick("58 mm");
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
    public void savedPrinterConnectsAndPrintsTheReceiptOverBluetoothAndUsb() throws Exception {
        BluetoothDevice printer = bondedPrinter();
        BluetoothPreferences.instance(app).putString(BluetoothPreferences.Key.BT_ADDR, printer.getAddress())
                .putString(BluetoothPreferences.Key.BT_NAME, "Printer Kasir").commit();
        ActivityPrint print = openPrint(RECEIPT);
        PrintController bt = openBluetooth(print);
        assertEquals("Printer Kasir", text(bt, R.id.btDev));
        assertEquals("Tidak terhubung", text(bt, R.id.pesan));

        String printed = tapPrintAndRead(bt, printer);
        assertEquals("Terhubung", text(bt, R.id.pesan));
        assertTrue(printed.contains("STRUK UJI"));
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
        PrintController bt = openBluetooth(openPrint(RECEIPT));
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

    static final String CUT = "\u001dVB\u0001";
    static final Printable RECEIPT = (context, size, extra) -> {
        BluetoothPrint.Builder b = new BluetoothPrint.Builder(size);
        b.addTextln("STRUK UJI");
        b.setCommand(PrinterCommand.POS_Set_Cut(1));
        return b.getByte();
    };

    /** ActivityPrint with something to print, as the print buttons of the app open it. */
    ActivityPrint openPrint(Printable p) {
        openDashboard(signIn("budi", "budi123"));
        ActivityPrint.Companion.setPrintable(p);
        return launch(ActivityPrint.class, new Intent(app, ActivityPrint.class).putExtra(ActivityPrint.Companion.getDIRECT_PRINT(), true)).get();
    }

    /** Bluetooth is on and one printer is paired with the phone. */
    static BluetoothDevice bondedPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer Dapur");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(printer)));
        return printer;
    }

    /** Taps 'Bluetooth' and opens PrintController with its service, as Android binds it. */
    PrintController openBluetooth(ActivityPrint print) {
        print.findViewById(R.id.bBt).performClick();
        idle();
        LiveService service = Robolectric.buildService(LiveService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveService.class), service.onBind(null));
        return launch(PrintController.class, shadowOf(print).getNextStartedActivity()).get();
    }

    /** Taps CETAK and returns what reaches the printer, up to the paper cut. */
    static String tapPrintAndRead(PrintController bt, BluetoothDevice printer) throws Exception {
        InputStream sink = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        Thread reader = new Thread(() -> {
            try {
                int c;
                while (!got.toString("ISO-8859-1").endsWith(CUT) && (c = sink.read()) >= 0)
                    got.write(c);
            } catch (IOException ignored) {
            }
        });
        reader.start();
        bt.findViewById(R.id.bPrintNow).performClick();
        waitFor("the printout", () -> !reader.isAlive());
        return got.toString("ISO-8859-1");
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
        pick("Printer");
        Intent intent = shadowOf(main).getNextStartedActivity();
        return launch(ActivityPrint.class, intent).get();
    }

    /** Taps the row of the latest list dialog that shows the label. */
    static void pick(String label) {
        ListView list = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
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
