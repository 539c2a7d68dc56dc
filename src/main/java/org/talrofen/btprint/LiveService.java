/*
 * Keeps one Bluetooth printer connection in a bound, sticky service so that screens can reuse it.
 * Clients bind, take the instance from LiveBinder, register a PrinterAction, then call
 * setPrintData and print. print writes at once when already connected. Otherwise it connects to
 * the address saved in BluetoothPreferences, and BTHandler writes the pending bytes when the state
 * turns connected, while also passing each connection message to the listener. An auto-disconnect
 * timer is prepared from the start intent but runs only after startAutoDc is called.
 */
package org.talrofen.btprint;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.talrofen.btprint.MainSdk.BluetoothService;

public class LiveService extends Service {
    LiveBinder binder = new LiveBinder();
    public BluetoothService bluetoothService;
    BluetoothAdapter btAdapter;
    BTHandler handler = new BTHandler();
    /**
     * Single listener; setPrinterAction replaces any earlier one, and every callback is skipped
     * while it is null.
     */
    PrinterAction printerAction = null;
    byte[] printData = null;
    /**
     * Set by print when it had to connect first; cleared only after the pending data is written on
     * connection.
     */
    boolean printAfterConnect = false;
    public BluetoothPreferences pref;
    /**
     * Countdown length in milliseconds from the latest start intent, or -1 when none was given.
     */
    long autoDcTick = -1;
    CountDownTimer autoDcTimer;

    public int getState() {
        return bluetoothService.getState();
    }

    public void setPrinterAction(PrinterAction printerAction) {
        this.printerAction = printerAction;
    }

    public void removePrinterAction() {
        printerAction = null;
    }

    public LiveService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is passed in so that connection events reach BTHandler.
        bluetoothService = new BluetoothService(this, handler);
        pref = new BluetoothPreferences(this);
        btAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, in which case the
        // timer setup is skipped.
        if (intent != null) {
            // Cancelling first keeps an older countdown from disconnecting after a new start
            // request.
            if (autoDcTimer != null) {
                autoDcTimer.cancel();
            }
            autoDcTick = intent.getLongExtra("flag.auto.dc", -1);
            if (autoDcTick > 0) {
                // The timer is only created here and startAutoDc starts it; it logs once a second
                // and disconnects when the time runs out.
                autoDcTimer = new CountDownTimer(intent.getLongExtra("flag.auto.dc", -1), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        Log.i("AUTO_DC", millisUntilFinished + "");
                    }

                    @Override
                    public void onFinish() {
                        disconnect();
                    }
                };
            }
        }
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothService != null) {
            bluetoothService.stop();
        }
    }

    public void disconnect() {
        if (bluetoothService != null) {
            bluetoothService.stop();
        }
    }

    public void startAutoDc() {
        // Does nothing unless the latest start intent carried a positive auto-disconnect time.
        if (autoDcTick > 0) {
            if (autoDcTimer != null) {
                autoDcTimer.start();
            }
        }
    }

    class BTHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String msg_status = "";
            switch (msg.what) {
                // state change
                case BluetoothService.MESSAGE_STATE_CHANGE:
                    if (printerAction != null) printerAction.onStateChange(msg.arg1);
                    // 3 = connected
                    if (msg.arg1 == BluetoothService.STATE_CONNECTED && printAfterConnect) {
                        if(printData!=null) {
                            bluetoothService.write(printData);
                            printAfterConnect=false;
                        }
                    }
                    break;
                // device name
                case BluetoothService.MESSAGE_DEVICE_NAME:
                    msg_status = msg.getData().getString("device_name");
                    break;
                case 5:
                    msg_status = msg.getData().getString("toast");
                    break;
                case BluetoothService.MESSAGE_UNABLE_CONNECT:
                    msg_status = msg.getData().getString("toast");
                    break;
                // connection lost
                case BluetoothService.MESSAGE_CONNECTION_LOST:
                    // Joins two bundle entries, and a missing entry appears as "null".
                    msg_status = msg.getData().getString("toast") + ": " + msg.getData().getString("device_name");
                    break;

            }
            // Every message is forwarded with its code, including unlisted codes, which carry an
            // empty status.
            if (printerAction != null) printerAction.onMessage(msg.what, msg_status);
        }
    }

    public void connect() {
        String addr = pref.getString(BluetoothPreferences.Key.BT_ADDR);
        // A missing saved address is reported to the listener and no connection is attempted.
        if (addr == null) {
            if (printerAction != null)
                printerAction.onMiscMessage(false, "Belum ada printer disimpan. Harap melakukan pemindaian perangkat");
            return;
        }
        // The address format is checked first because getRemoteDevice rejects malformed addresses
        // with an exception.
        if (BluetoothAdapter.checkBluetoothAddress(addr)) {

            BluetoothDevice device = btAdapter.getRemoteDevice(addr);
            bluetoothService.connect(device);
        } else {
            Toast.makeText(this, "Alamat bluetooth tidak valid", Toast.LENGTH_SHORT).show();
            if (printerAction != null) printerAction.onMiscMessage(false, "Alamat bluetooth tidak valid");
            return;
        }
    }
    public LiveService setPrintData(byte[] data){
        this.printData=data;
        return this;
    }
    public void print(){
        // 3 = connected
        if(getState()==BluetoothService.STATE_CONNECTED&&printData!=null){
            bluetoothService.write(printData);
        }else {
            connect();
            printAfterConnect=true;
        }
    }

    /**
     * onStateChange and onMessage come from BTHandler; onMiscMessage comes from connect when no
     * usable address exists.
     */
    interface PrinterAction {
        void onStateChange(int state);

        void onMessage(int msgCode, String caption);

        void onMiscMessage(boolean isSuccess, String msg);
    }

    class LiveBinder extends Binder {
        /**
         * Returns the running service itself, so bound clients call its methods directly.
         */
        public LiveService getInstance() {
            return LiveService.this;
        }
    }
}
