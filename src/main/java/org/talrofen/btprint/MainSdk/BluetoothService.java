/*
 * Keeps at most one RFCOMM link to a printer and reports its life cycle through the Handler.
 * connect() starts a ConnectThread that opens the socket and then calls connected() or
 * connectionFailed(). connected() hands the socket to a ConnectedThread, whose read loop ends in
 * connectionLost() when the link drops. write() queues bytes on that thread's single-worker
 * executor. After construction, the state and both thread references change only in synchronized
 * methods, and callbacks carry the thread they come from so that a stopped or replaced thread
 * cannot overwrite newer state.
 */
package org.talrofen.btprint.MainSdk;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Bluetooth SPP (RFCOMM) client for one printer. Connecting, reading and writing run on their own
 * threads; every change is reported to the handler given in the constructor, as LiveService reads
 * it: what 1 = state in arg1, 3 = write done, 4 = device name, 6 = unable to connect ("toast"),
 * 7 = connection lost ("toast" and "device_name"), 10 = busy.
 */
public class BluetoothService {
    /**
     * This is the standard Serial Port Profile service UUID; the printer must offer this service
     * for the RFCOMM socket to find its channel.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;
    public static final int STATE_LOST = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_BT_OFF = 5;

    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_UNABLE_CONNECT = 6;
    public static final int MESSAGE_CONNECTION_LOST = 7;
    public static final int MESSAGE_BUSY = 10;

    public static final String DEVICE_NAME = "device_name";
    public static final String TOAST = "toast";

    private final BluetoothAdapter adapter;
    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private int state;

    public BluetoothService(Context context, Handler handler) {
        this.adapter = BluetoothAdapter.getDefaultAdapter();
        this.handler = handler;
        // No adapter (a device without Bluetooth) or a disabled one starts as STATE_BT_OFF, and no
        // state message is sent for this first value.
        this.state = (adapter != null && adapter.isEnabled()) ? STATE_NONE : STATE_BT_OFF;
    }

    public synchronized int getState() {
        return state;
    }

    /**
     * The new state goes out in arg1 with -1 in arg2; holding the lock keeps the messages in the
     * same order as the state changes.
     */
    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    /**
     * Drops any current connection and connects to device on a new thread. A second call while
     * connecting only reports busy.
     */
    public synchronized void connect(BluetoothDevice device) {
        // This is rechecked on every call, so Bluetooth turned on after construction is picked up
        // here.
        if (adapter == null || !adapter.isEnabled()) {
            setState(STATE_BT_OFF);
            return;
        }
        // The pending attempt keeps running; the caller gets only MESSAGE_BUSY, with no arguments.
        if (state == STATE_CONNECTING && connectThread != null) {
            handler.obtainMessage(MESSAGE_BUSY).sendToTarget();
            return;
        }
        // An existing link is closed first; its read loop then fails, but connectionLost finds the
        // field cleared and sends no lost message.
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_CONNECTING);
        // The field is set before start() so that the thread's own callbacks see it as current.
        connectThread = new ConnectThread(device);
        connectThread.start();
    }

    /**
     * Sends the bytes to the connected printer on a separate thread: busy (10) first, write done (3)
     * once they are out. Ignored when not connected.
     */
    public void write(byte[] out) {
        // Only the lookup holds the lock; the bytes go out on the executor, so this returns at
        // once.
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED || connectedThread == null) {
                return;
            }
            r = connectedThread;
        }
        r.write(out);
    }

    /**
     * Closes the connection or the attempt in progress; the state becomes 0 without a lost message.
     */
    public synchronized void stop() {
        // Closing the sockets makes the threads call back later, and they find these fields null
        // and return silently, which is why no lost or failed message follows.
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(STATE_NONE);
    }

    /**
     * This runs on the ConnectThread; a socket from an attempt that was stopped or replaced is
     * closed and dropped.
     */
    private synchronized void connected(ConnectThread from, BluetoothSocket socket, String name) {
        if (connectThread != from) {
            closeQuietly(socket);
            return;
        }
        connectThread = null;
        ConnectedThread ct;
        try {
            // Getting the streams fails if the socket was closed meanwhile, and that is reported
            // as a failed connect.
            ct = new ConnectedThread(socket, name);
        } catch (IOException e) {
            closeQuietly(socket);
            // null skips the current-thread check, since connectThread was already cleared above.
            connectionFailed(null);
            return;
        }
        connectedThread = ct;
        ct.start();

        // The name message is queued before STATE_CONNECTED, so the handler has the name by the
        // time it sees the state.
        Message msg = handler.obtainMessage(MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(DEVICE_NAME, name);
        msg.setData(bundle);
        handler.sendMessage(msg);

        setState(STATE_CONNECTED);
    }

    private synchronized void connectionFailed(ConnectThread from) {
        // Only a null caller or the current ConnectThread gets through to the report.
        if (from != null && connectThread != from) {
            return;
        }
        connectThread = null;
        setState(STATE_NONE);
        Message msg = handler.obtainMessage(MESSAGE_UNABLE_CONNECT);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Tidak dapat terhubung ke perangkat");
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Lost message before the state 1, so the state's five-second lockout in PrintController comes
     * last.
     */
    private synchronized void connectionLost(ConnectedThread from) {
        // A second call from the same link (a failed write, then its read loop ending) returns
        // here, so the link gets one lost message.
        if (connectedThread != from) {
            return;
        }
        connectedThread = null;
        // When a write noticed the loss, closing the socket also ends the read loop.
        from.cancel();
        Message msg = handler.obtainMessage(MESSAGE_CONNECTION_LOST);
        Bundle bundle = new Bundle();
        bundle.putString(TOAST, "Koneksi perangkat terputus");
        bundle.putString(DEVICE_NAME, from.deviceName);
        msg.setData(bundle);
        handler.sendMessage(msg);
        setState(STATE_LOST);
    }

    /**
     * This accepts null because ConnectThread can fail before its socket exists.
     */
    private static void closeQuietly(BluetoothSocket socket) {
        if (socket == null) return;
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        /**
         * The field is volatile because cancel() reads it on the caller's thread while run()
         * assigns it.
         */
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            String name;
            try {
                adapter.cancelDiscovery();
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                name = device.getName();
            } catch (IOException | SecurityException e) {
                closeQuietly(socket);
                connectionFailed(this);
                return;
            }
            // The address stands in when the device reports no name; this text also goes into the
            // lost message.
            connected(this, socket, name != null ? name : device.getAddress());
        }

        void cancel() {
            closeQuietly(socket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream in;
        private final OutputStream out;
        final String deviceName;
        /**
         * One worker with an unbounded queue sends writes in call order, one at a time, and
         * allowCoreThreadTimeOut lets it end after a second idle.
         */
        private final ThreadPoolExecutor writer = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());

        ConnectedThread(BluetoothSocket socket, String deviceName) throws IOException {
            writer.allowCoreThreadTimeOut(true);
            this.socket = socket;
            this.deviceName = deviceName;
            this.in = socket.getInputStream();
            this.out = socket.getOutputStream();
        }

        /**
         * Reads (and drops) what the printer sends; the read fails when the link drops.
         */
        @Override
        public void run() {
            byte[] buffer = new byte[256];
            try {
                // The loop ends either on end of stream (-1) or on an exception; both lead to
                // connectionLost.
                while (in.read(buffer) >= 0) {
                    // printer status bytes are not used
                }
            } catch (IOException e) {
                // link closed
            }
            connectionLost(this);
        }

        void write(final byte[] data) {
            // Busy is posted on the caller's thread before queueing, so each write gives busy,
            // then write done or a lost message.
            handler.obtainMessage(MESSAGE_BUSY).sendToTarget();
            writer.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (out) {
                        try {
                            out.write(data);
                            out.flush();
                            // arg1 carries the number of bytes sent.
                            handler.obtainMessage(MESSAGE_WRITE, data.length, -1).sendToTarget();
                        } catch (IOException e) {
                            connectionLost(ConnectedThread.this);
                        }
                    }
                }
            });
        }

        void cancel() {
            // Closing the socket makes the blocked read in run() throw, ending the thread.
            closeQuietly(socket);
        }
    }
}
