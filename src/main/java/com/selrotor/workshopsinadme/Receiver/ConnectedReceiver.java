/*
 * Tracks whether Wi-Fi or mobile data is connected and passes each connectivity broadcast on to
 * listeners registered under string keys. The system calls onReceive, which reads both network
 * types, stores the combined result in the static connected flag, and hands that result and the
 * raw NetworkInfo objects to every listener. The listener map and the flag are static, so any
 * receiver instance updates the state that callers read through isConnected.
 */
package com.selrotor.workshopsinadme.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.HashMap;

public class ConnectedReceiver extends BroadcastReceiver {
    /**
     * Keyed so a caller can replace or remove its own listener; putting an existing key replaces
     * the earlier listener. The map is iterated directly, so listeners must not put or remove
     * entries from inside their callback.
     */
    private static HashMap<String, OnConnectionChange> listenerMap = new HashMap<>();
    /**
     * Starts true, so isConnected reports connected until the first broadcast arrives.
     */
    public static boolean connected = true;
    final String TAG_UP_WIFI = "UPLOAD_WIFI";
    final String TAG_UP_MOBILE = "UPLOAD_MOBILE";
    private static void executeListener(NetworkInfo infoWifi, NetworkInfo infoMobile, boolean connected) {
        for (String key : listenerMap.keySet()) {
            if (listenerMap.get(key) != null) {
                listenerMap.get(key).onConnectionChange(infoWifi, infoMobile, connected);
            }
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void putConnectionChangeListener(String key, OnConnectionChange onConnectionChange) {
        listenerMap.put(key, onConnectionChange);
    }

    public static void removeConnectionChangeListener(String key) {
        listenerMap.remove(key);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        Log.i(TAG_UP_WIFI, (wifi != null ? wifi.getExtraInfo() : null)+" WIFI");
        Log.i(TAG_UP_MOBILE, (mobile != null ? mobile.getExtraInfo() : null)+" MOBILE");

        // Either network being connected counts. A null NetworkInfo, which is returned when the
        // device lacks that network type, counts as not connected.
        connected = ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected()));

        executeListener(wifi, mobile, connected);
    }

    public interface OnConnectionChange {
        void onConnectionChange(NetworkInfo wifi, NetworkInfo mobile, boolean connected);
    }
}
