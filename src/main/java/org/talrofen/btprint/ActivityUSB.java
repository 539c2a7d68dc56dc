/*
 * Prints a byte buffer to a USB printer in one pass. onCreate loads the bytes and calls
 * findPrinter, which stores the device, interface and endpoint in fields. Then either print runs
 * at once, or requestPermission registers permissionReceiver and waits for the system's reply.
 * print runs write on a background thread; write opens the device, claims the interface and sends
 * the bytes, and its status text goes back to done on the UI thread. done shows the text and
 * finishes the activity.
 */
package org.talrofen.btprint;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

/**
 * Prints over USB: BluetoothPrint.dataPrint when "direct.print" is set, otherwise the byte array
 * extra "data.print.usb". It picks the bulk OUT endpoint of a printer-class interface (or, failing
 * that, the first bulk OUT endpoint found), asks for permission when needed, sends the bytes on a
 * worker thread, shows the outcome and closes.
 */
public class ActivityUSB extends ActivityBase {
    public static final String EXTRA_DATA_PRINT_USB = "data.print.usb";
    static final String ACTION_USB_PERMISSION = "org.talrofen.btprint.USB_PERMISSION";
    /**
     * Each bulkTransfer sends at most 16384 bytes, a size that older Android versions accept in a
     * single transfer.
     */
    static final int CHUNK = 16384;
    /**
     * A chunk may wait up to 5 seconds for the printer before the transfer counts as failed.
     */
    static final int TIMEOUT_MS = 5000;
    UsbManager usbManager;
    UsbDevice device;
    UsbInterface usbInterface;
    UsbEndpoint endpoint;
    byte[] dataPrint;
    TextView tvStatus;
    /**
     * Lets the receiver and onDestroy each unregister, at most once between them, whichever runs
     * first.
     */
    boolean receiverRegistered = false;

    BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ACTION_USB_PERMISSION.equals(intent.getAction())) {
                return;
            }
            // The reply comes once per request, so the receiver is removed before printing or
            // giving up.
            unregisterPermissionReceiver();
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                print();
            } else {
                done("Izin akses printer USB ditolak");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.btprint_usb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Print via USB");
        }
        tvStatus = findViewById(R.id.usbStatus);

        // With direct.print the bytes come from the static BluetoothPrint.dataPrint instead of
        // travelling inside the Intent.
        if (getIntent().getBooleanExtra(BluetoothPrint.DIRECT_PRINT, false)) {
            dataPrint = BluetoothPrint.dataPrint;
        } else {
            dataPrint = getIntent().getByteArrayExtra(EXTRA_DATA_PRINT_USB);
        }
        if (dataPrint == null) {
            done("Tidak ada data untuk dicetak");
            return;
        }

        usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // usbManager may be null where no USB service exists; findPrinter returns false when no
        // attached device has a bulk OUT endpoint.
        if (usbManager == null || !findPrinter()) {
            done("Printer USB tidak ditemukan");
            return;
        }
        if (usbManager.hasPermission(device)) {
            print();
        } else {
            requestPermission();
        }
    }

    /**
     * Results go into device, usbInterface and endpoint, which requestPermission, print and write
     * read later.
     */
    boolean findPrinter() {
        for (UsbDevice d : usbManager.getDeviceList().values()) {
            for (int i = 0; i < d.getInterfaceCount(); i++) {
                UsbInterface intf = d.getInterface(i);
                UsbEndpoint ep = bulkOut(intf);
                if (ep == null) {
                    continue;
                }
                if (intf.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    device = d;
                    usbInterface = intf;
                    endpoint = ep;
                    return true;
                }
                // endpoint is set only while still null, so the first bulk OUT endpoint seen is
                // the fallback, and a printer-class interface ends the search at once. E.g. with a
                // serial adapter listed first and a printer second, the printer wins; with only
                // the serial adapter, the adapter is used.
                if (endpoint == null) {
                    device = d;
                    usbInterface = intf;
                    endpoint = ep;
                }
            }
        }
        return endpoint != null;
    }

    static UsbEndpoint bulkOut(UsbInterface intf) {
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            // Only bulk OUT endpoints carry data from host to device; interrupt and IN endpoints
            // are skipped.
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
                    && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                return ep;
            }
        }
        return null;
    }

    void requestPermission() {
        Intent intent = new Intent(ACTION_USB_PERMISSION);
        // setPackage makes the broadcast explicit, so it reaches only this app.
        intent.setPackage(getPackageName());
        // From Android 12 the PendingIntent must be mutable, because the system adds
        // EXTRA_PERMISSION_GRANTED to it.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, flags);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 a runtime receiver must say whether it is exported; not exported is
            // enough, since the broadcast targets this package.
            registerReceiver(permissionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(permissionReceiver, filter);
        }
        receiverRegistered = true;
        tvStatus.setText("Meminta izin akses printer USB...");
        usbManager.requestPermission(device, pi);
    }

    void print() {
        tvStatus.setText("Mencetak...");
        // bulkTransfer blocks up to TIMEOUT_MS per chunk, so write runs off the UI thread, while
        // done touches views and is posted back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = write();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        done(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Sends dataPrint in chunks of at most CHUNK bytes and returns the status text.
     */
    String write() {
        UsbDeviceConnection conn = usbManager.openDevice(device);
        if (conn == null) {
            return "Gagal membuka printer USB";
        }
        try {
            // force=true detaches any kernel driver bound to the interface so that the transfers
            // can run.
            conn.claimInterface(usbInterface, true);
            int offset = 0;
            while (offset < dataPrint.length) {
                int len = Math.min(CHUNK, dataPrint.length - offset);
                byte[] chunk = Arrays.copyOfRange(dataPrint, offset, offset + len);
                // bulkTransfer returns the bytes actually sent, or a negative value on error or
                // timeout, and offset advances by that count. E.g. 40000 bytes go out as 16384,
                // 16384 and 7232.
                int sent = conn.bulkTransfer(endpoint, chunk, len, TIMEOUT_MS);
                if (sent <= 0) {
                    return "Gagal mengirim data ke printer USB";
                }
                offset += sent;
            }
            conn.releaseInterface(usbInterface);
            return "Selesai mencetak";
        } finally {
            // The connection is closed on every exit from the try, including the failure return
            // inside the loop.
            conn.close();
        }
    }

    void done(String status) {
        tvStatus.setText(status);
        Toast.makeText(this, status, Toast.LENGTH_SHORT).show();
        // The toast stays visible after finish, so the user still sees the outcome once the screen
        // closes.
        finish();
    }

    void unregisterPermissionReceiver() {
        if (receiverRegistered) {
            unregisterReceiver(permissionReceiver);
            receiverRegistered = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Covers the activity closing while it still waits for the permission reply.
        unregisterPermissionReceiver();
    }
}
