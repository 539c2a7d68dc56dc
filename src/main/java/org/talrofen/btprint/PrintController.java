/*
 * Activity that sends a byte payload to a saved Bluetooth printer through a bound LiveService.
 * onCreate takes the payload either from the static BluetoothPrint.dataPrint or from an intent
 * byte-array extra, then looks up the views and wires the buttons and the rescan dialog. onStart
 * asks for location permission, prompts to enable Bluetooth, then starts and binds the service.
 * Once bound, the PrinterAction callbacks receive state changes and messages and update the LED
 * colour, status text and print button on the UI thread. A device picked in ActivityDeviceList is
 * saved to BluetoothPreferences. onStop starts the service's auto-disconnect, drops the callbacks
 * and unbinds.
 */
package org.talrofen.btprint;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.devs.vectorchildfinder.VectorChildFinder;

import org.talrofen.btprint.BluetoothPreferences.Key;
import org.talrofen.btprint.MainSdk.BluetoothService;
import org.talrofen.btprint.Model.BluetoothDev;

public class PrintController extends ActivityBase {
    /**
     * Built in onCreate with the FLAG_AUTO_DC extra. The same intent is passed to both
     * startService and bindService in onStart.
     */
    Intent intentService;
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; the print button's
     * click handler returns early while it is null.
     */
    LiveService liveService;
    ImageView icon;
    Button bScanMore, bPrintNow;
    TextView tvBtDev, tvBtAddr, tvPesan, tvAutoClose;
    VectorChildFinder vector;
    /**
     * REQ_ENABLE_BT and REQ_SCAN_DEV are routed in onActivityResult, while
     * REQ_ACCESS_FINE_LOCATION is routed in onRequestPermissionsResult.
     */
    public static final int REQ_ENABLE_BT = 0;
    public static final int REQ_SCAN_DEV = 1;
    public static final int REQ_ACCESS_FINE_LOCATION = 24;
    BluetoothAdapter btAdapter;
    BluetoothDev selectedDevice = null;
    /**
     * Created in onCreate and shown when the service reports MESSAGE_UNABLE_CONNECT, so the user
     * can start a new device scan.
     */
    AlertDialog dialogScanLagi;
    BluetoothPreferences sp;
    BluetoothService btService;
    public static final String BLUETOOTH_ADDRESS = "bluetooth_address";
    /**
     * Long extra, used as a CountDownTimer duration in milliseconds; when it is absent the -1
     * default turns off auto-close after a write.
     */
    public static final String FLAG_CLOSE_DELAY_AFTER_FINISH = "flag.close.after.finish";
    /**
     * Read as a long with a -1 default and forwarded unchanged to LiveService through
     * intentService.
     */
    public static final String FLAG_AUTO_DC = "flag.auto.dc";
    /**
     * Holds the five-second countdown that is started when the connection is lost.
     */
    CountDownTimer cd;
    final String TAG = "BT_PREPARE";
    /**
     * Stays null if the launching intent supplies no bytes and direct.print is not set.
     */
    byte[] dataPrint = null;
    /**
     * Its value matches the literal key that onCreate checks to choose the static payload source.
     */
    public static String INTENT_DIRECT_PRINT = "direct.print";
    public static String INTENT_BLUETOOTHPRINT_DATA = "bluetoothprint.data";
    public static String INTENT_DATA_PRINT = "dataprint";

    /**
     * Service callbacks may arrive off the main thread, so each one posts its view updates through
     * runOnUiThread.
     */
    LiveService.PrinterAction action = new LiveService.PrinterAction() {

        @Override
        public void onStateChange(final int state) {

            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    switch (state) {
                        case BluetoothService.STATE_CONNECTED:
                            setLedColor(Color.GREEN);
                            tvPesan.setText("Terhubung");
                            bPrintNow.setEnabled(true);
                            break;
                        case BluetoothService.STATE_BT_OFF:
                            setLedColor(Color.RED);
                            tvPesan.setText("Bluetooth mati");
                            bPrintNow.setEnabled(true);
                            break;
                        case BluetoothService.STATE_NONE:
                            setLedColor(Color.GRAY);
                            tvPesan.setText("Tidak terhubung");
                            bPrintNow.setEnabled(true);
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            setLedColor(Color.YELLOW);
                            tvPesan.setText("Menghubungkan");
                            break;
                        // On a lost link, the print button stays disabled while a 5000 ms timer
                        // with 1000 ms ticks relabels it. Integer division gives, for example,
                        // 4999 ms / 1000 = 4, shown as "CETAK (4)". onFinish restores the plain
                        // label and re-enables the button.
                        case BluetoothService.STATE_LOST:
                            bPrintNow.setEnabled(false);
                            setLedColor(Color.RED);
                            tvPesan.setText("Terputus");
                            cd = new CountDownTimer(5000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    bPrintNow.setText("CETAK (" + millisUntilFinished / 1000 + ")");
                                }

                                @Override
                                public void onFinish() {
                                    bPrintNow.setText("CETAK");
                                    bPrintNow.setEnabled(true);
                                }
                            }.start();

                            break;
                    }
                }
            });
        }

        @Override
        public void onMessage(final int messageType, final String misc) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (messageType) {
                        case BluetoothService.MESSAGE_BUSY:
                            bPrintNow.setEnabled(false);
                            break;
                        case 5:
                            tvPesan.setText(misc);
                            break;
                        case BluetoothService.MESSAGE_UNABLE_CONNECT:
                            tvPesan.setText(misc);
                            bPrintNow.setEnabled(true);
                            // Status text shows the service's reason first, then the dialog offers
                            // a rescan through showScanActivity.
                            dialogScanLagi.show();
                            break;
                        case BluetoothService.MESSAGE_CONNECTION_LOST:
                            tvPesan.setText(misc);
                            bPrintNow.setEnabled(true);
                            break;
                        case BluetoothService.MESSAGE_WRITE:
                            // Auto-close is armed only if the service is still connected and the
                            // launching intent carried the close-delay extra. For example, 3000
                            // shows the remaining seconds in tvAutoClose and calls finish() when
                            // the timer ends.
                            if (liveService.getState() == BluetoothService.STATE_CONNECTED) {
                                if (getIntent().getLongExtra(FLAG_CLOSE_DELAY_AFTER_FINISH, -1) > -1) {
                                    long delay = getIntent().getLongExtra(FLAG_CLOSE_DELAY_AFTER_FINISH, 0);
                                    new CountDownTimer(delay, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            tvAutoClose.setText("Ditutup setelah " + (millisUntilFinished / 1000) + " detik");
                                        }

                                        @Override
                                        public void onFinish() {
                                            finish();
                                        }
                                    }.start();
                                }
                            }
                            // Re-enabled after every write, whether or not auto-close was armed.
                            bPrintNow.setEnabled(true);
                            break;

                    }
                }
            });

        }

        @Override
        public void onMiscMessage(boolean isError, final String msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every misc message becomes a short toast; isError does not change how it is
                    // shown.
                    Toast.makeText(PrintController.this, msg, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    };
    ServiceConnection svcConn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clears the callback before dropping the reference, so the service no longer calls
            // into this activity.
            liveService.removePrinterAction();
            liveService = null;
            bPrintNow.setEnabled(false);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            liveService = ((LiveService.LiveBinder) service).getInstance();
            liveService.setPrinterAction(action);
            bPrintNow.setEnabled(true);
            // Copies the service's current state onto the UI at bind time, using the same mapping
            // as the callbacks.
            stateChange(liveService.getState());
        }
    };

    /**
     * Same state-to-UI mapping as onStateChange, but STATE_LOST re-enables the button at once with
     * no countdown. It touches views directly, so it must run on the main thread;
     * onServiceConnected is called there.
     */
    public void stateChange(final int state) {
        switch (state) {
            case BluetoothService.STATE_CONNECTED:
                setLedColor(Color.GREEN);
                tvPesan.setText("Terhubung");
                bPrintNow.setEnabled(true);
                break;
            case BluetoothService.STATE_BT_OFF:
                setLedColor(Color.RED);
                tvPesan.setText("Bluetooth mati");
                bPrintNow.setEnabled(true);
                break;
            case BluetoothService.STATE_NONE:
                setLedColor(Color.GRAY);
                tvPesan.setText("Tidak terhubung");
                bPrintNow.setEnabled(true);
                break;
            case BluetoothService.STATE_CONNECTING:
                setLedColor(Color.YELLOW);
                tvPesan.setText("Menghubungkan");
                break;
            case BluetoothService.STATE_LOST:
                setLedColor(Color.RED);
                tvPesan.setText("Terputus");
                bPrintNow.setEnabled(true);
                break;
        }
    }

    /**
     * A null saved address means no device has been chosen yet. In that case the address label is
     * hidden and printing is disabled; otherwise the stored name and address are shown.
     */
    private void reloadText() {
        if (sp.getString(Key.BT_ADDR) == null) {
            tvBtDev.setText("(Belum ada perangkat tersimpan)");
            tvBtAddr.setVisibility(View.INVISIBLE);
            bPrintNow.setEnabled(false);
        } else {
            tvBtAddr.setVisibility(View.VISIBLE);
            tvBtDev.setText(sp.getString(Key.BT_NAME));
            tvBtAddr.setText(sp.getString(Key.BT_ADDR));
            bPrintNow.setEnabled(true);
        }
    }

    /**
     * Recolours the vector path named "led" inside the print drawable, then invalidates the
     * ImageView so the new fill is redrawn.
     */
    void setLedColor(int newColor) {
        vector.findPathByName("led").setFillColor(newColor);
        icon.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepare);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Print via Bluetooth");
        }
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        // Both branches perform identical view lookups and differ only in where dataPrint comes
        // from. The direct path reads the static field instead of an intent extra.
        if (getIntent().getBooleanExtra("direct.print", false)) {
            dataPrint = BluetoothPrint.dataPrint;
            tvPesan = findViewById(R.id.pesan);
            tvBtDev = findViewById(R.id.btDev);
            tvAutoClose = findViewById(R.id.tvAutoClose);
            bScanMore = findViewById(R.id.bScanMore);
            bPrintNow = findViewById(R.id.bPrintNow);
            icon = findViewById(R.id.icon);
            tvBtAddr = findViewById(R.id.btAddr);
            vector = new VectorChildFinder(PrintController.this, R.drawable.print, icon);
        } else {
            dataPrint = getIntent().getByteArrayExtra(PrintController.INTENT_DATA_PRINT);
            tvPesan = findViewById(R.id.pesan);
            tvBtDev = findViewById(R.id.btDev);
            tvAutoClose = findViewById(R.id.tvAutoClose);
            bScanMore = findViewById(R.id.bScanMore);
            bPrintNow = findViewById(R.id.bPrintNow);
            icon = findViewById(R.id.icon);
            tvBtAddr = findViewById(R.id.btAddr);
            vector = new VectorChildFinder(PrintController.this, R.drawable.print, icon);
        }

        intentService = new Intent(PrintController.this, LiveService.class);
        intentService.putExtra(FLAG_AUTO_DC, getIntent()
                .getLongExtra(FLAG_AUTO_DC, -1));
        sp = BluetoothPreferences.instance(this);

        bScanMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showScanActivity();
            }
        });

        dialogScanLagi = new AlertDialog.Builder(PrintController.this)
                .setTitle("Perhatian").setMessage("Gagal dalam menghubung ke perangkat, apakah anda ingin memindai perangkat baru?")
                .setPositiveButton("YA", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showScanActivity();
                    }
                }).setNegativeButton("TIDAK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogScanLagi.dismiss();
                    }
                }).create();
        // The print button is disabled on every click. It is re-enabled later by a service
        // message, a state change, or the enable-Bluetooth result.
        bPrintNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (liveService == null) return;
                // With Bluetooth off, the system enable prompt is shown instead of printing; its
                // result in onActivityResult re-enables the button.
                if (btAdapter.isEnabled()) {
                    // Runs setPrintData and print on a separate thread, keeping the call off the
                    // UI thread; the outcome reaches this activity through the action callbacks.
                    Thread printThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            liveService.setPrintData(dataPrint)
                                    .print();

                        }
                    });
                    printThread.start();
                } else {
                    askBluetooth();
                }
                bPrintNow.setEnabled(false);
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request is handled. A grant needs nothing further, but a denial shows
        // a toast, sets RESULT_CANCELED and closes the activity.
        switch (requestCode) {
            case PrintController.REQ_ACCESS_FINE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(this, "Aplikasi tidak dapat melanjutkan karena tidak diijinkan untuk melakukan pemindaian perangkat bluetooth", Toast.LENGTH_LONG).show();
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    /**
     * Opens the device list for a result; the chosen device is handled under REQ_SCAN_DEV in
     * onActivityResult.
     */
    public void showScanActivity() {
        startActivityForResult(new Intent(PrintController.this,
                        ActivityDeviceList.class),
                REQ_SCAN_DEV);
    }

    /**
     * Shows the system dialog that asks the user to turn Bluetooth on; the answer returns under
     * REQ_ENABLE_BT.
     */
    public void askBluetooth() {
        Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

        startActivityForResult(i, REQ_ENABLE_BT);
    }

    /**
     * The Bluetooth prompt is raised on every start, even when the adapter is already enabled.
     */
    @Override
    protected void onStart() {
        super.onStart();
        reqperm();
        askBluetooth();
        // Starting the service before binding makes it a started service, so unbinding in onStop
        // does not by itself end it.
        startService(intentService);
        bindService(intentService, svcConn, Context.BIND_AUTO_CREATE);
        reloadText();
    }

    /**
     * Requests fine location only when it is not already granted; the answer arrives in
     * onRequestPermissionsResult.
     */
    private void reqperm() {
        int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQ_ACCESS_FINE_LOCATION);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // startAutoDc runs before the callback is removed and the service unbound. The reference
        // is not nulled here; the next onStart binds again and onServiceConnected replaces it.
        if (liveService != null) {
            liveService.startAutoDc();
            liveService.removePrinterAction();
            unbindService(svcConn);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_ENABLE_BT:
                // A refusal only shows a toast. The print button is re-enabled either way so the
                // user can retry.
                if (resultCode != RESULT_OK) {
                    Toast.makeText(this,
                            "Mohon aktifkan bluetooth untuk melakukan pencetakan",
                            Toast.LENGTH_SHORT).show();
                }

                bPrintNow.setEnabled(true);
                break;
            case REQ_SCAN_DEV:
                if (resultCode == RESULT_OK) {
                    // Reads the "selectedBT" parcelable and saves its address and name with
                    // commit. The labels are then refreshed.
                    selectedDevice = data.getParcelableExtra("selectedBT");
                    sp.putString(Key.BT_ADDR, selectedDevice.getAddr())
                            .putString(Key.BT_NAME, selectedDevice.getName())
                            .commit();
                    reloadText();
                    // If the service is bound, its bluetoothService is stopped after a new device
                    // is saved.
                    if (liveService != null) liveService.bluetoothService.stop();
                }
                break;
        }
    }
}
