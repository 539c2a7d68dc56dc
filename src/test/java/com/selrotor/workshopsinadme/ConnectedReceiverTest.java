/*
 * Checks that ConnectedReceiver's static connected flag follows the mobile data state. Each step
 * sets the network info in the Robolectric ConnectivityManager, sends the connectivity broadcast
 * and idles the main looper, so the receiver declared in the manifest has run before the flag is
 * read.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selrotor.workshopsinadme.Receiver.ConnectedReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

/** S09: the manifest's receiver hears connectivity changes and keeps the connected flag. */
public class ConnectedReceiverTest extends AppTestBase {

    @Test
    public void flagFollowsTheConnection() {
        // Disconnected comes first, so the true that follows can only come from the second
        // broadcast.
        setMobile(NetworkInfo.State.DISCONNECTED);
        assertFalse(ConnectedReceiver.isConnected());
        setMobile(NetworkInfo.State.CONNECTED);
        assertTrue(ConnectedReceiver.isConnected());
    }

    /** Wi-Fi stays off; mobile data changes and the system broadcasts it. */
    private void setMobile(NetworkInfo.State state) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Wi-Fi is marked disconnected on every call, so the flag depends only on the mobile
        // entry.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_MOBILE, 0, true, state));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper; without idling, the receiver would not have
        // run yet.
        idle();
    }
}
