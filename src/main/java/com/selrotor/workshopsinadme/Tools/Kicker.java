/*
 * Lets any code make every registered Kicker subclass run onKick, using a broadcast with a fixed
 * action. kick sends the broadcast, and each instance receives it only between register and
 * unRegister, on the main thread.
 */
package com.selrotor.workshopsinadme.Tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

public abstract class Kicker {
    static String ACTION = "action.kick.to.everything";
    Context context;
    BroadcastReceiver receiver;
    public Kicker(Context context) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals(ACTION)) {
                    Log.i("KICKING", "Kick and Hack");
                    onKick();
                }
            }
        };
    }

    public static void kick(Context context) {
        context.sendBroadcast(new Intent(ACTION));
    }

    public void register() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13 added this flag; RECEIVER_NOT_EXPORTED accepts only broadcasts sent by
            // this app.
            context.registerReceiver(receiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, new IntentFilter(ACTION));
        }
    }

    public void unRegister() {
        // Throws IllegalArgumentException if register was never called or unRegister has already
        // run.
        context.unregisterReceiver(receiver);
    }

    public abstract void onKick();
}
