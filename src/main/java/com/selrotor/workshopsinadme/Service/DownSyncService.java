/*
 * Builds and posts a high-priority notification from the JSON in an incoming message's data, and
 * picks the screen it opens from that JSON's type field. For the kirim_workshop and kirim_outlet
 * types, misc holds a serialized model that Gson turns into KirimWorkshop or TerimaWorkshop and
 * attaches to an intent for the matching detail activity. The antar, jemput and transfer types
 * show text only, and any other type shows nothing. Title and body come from the same JSON and are
 * set after the switch.
 */
package com.selrotor.workshopsinadme.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratKirim;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratTerima;
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop;
import com.selrotor.workshopsinadme.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a data message carrying a JSON "notif" payload into a system notification. Messages
 * without that key are ignored. New tokens go to the server through FirebaseTokenService, as
 * this is the one service registered for MESSAGING_EVENT.
 */
public class DownSyncService extends FirebaseTokenService {
    public static final int CODE_ANTAR = 1;
    public static final int CODE_JEMPUT = 2;
    public static final int CODE_KIRIM = 3;
    public static final int CODE_TERIMA = 4;
    public static final String TYPE_TABEL = "tabel";
    public static final String TYPE_NOTIF = "notif";
    public static final String CODE = "code";
    public static final String TYPE = "type";
    public static final String TITLE = "title";
    public static final String BODY = "body";
    public static final String MISC = "misc";
    public static final String NOTIF_ANTAR = "antar";
    public static final String NOTIF_JEMPUT = "jemput";
    public static final String NOTIF_KIRIM_WORKSHOP = "kirim_workshop";
    public static final String NOTIF_KIRIM_OUTLET = "kirim_outlet";
    public static final String NOTIF_TRANSFER_BIAYA_OUTLET = "biaya_outlet";
    public static final String NOTIF_TRANSFER_BIAYA_WORKSHOP = "biaya_workshop";
    public static final String NOTIF_TRANSFER_BERI = "transfer_beri_workshop";
    public static final String NOTIF_TRANSFER_SETOR = "transfer_setor_workshop";

    /**
     * Set to the service itself on each message and used to reach system services and to create
     * builders and intents.
     */
    Context context;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        context = this;
        String notif = message.getData().get("notif");
        if (notif != null) {
            NotificationManager managerNotif = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder;
            // Android 8 and later need a channel. Creating the "notif" channel on every message
            // still leaves a single channel with that id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("notif", "Notifikasi", NotificationManager.IMPORTANCE_HIGH);
                managerNotif.createNotificationChannel(channel);
                builder = new Notification.Builder(context, "notif");
            } else {
                builder = new Notification.Builder(context);
            }
            builder.setSmallIcon(R.mipmap.launcher2);
            // Only devices before Android 8 use this priority; newer ones use the channel's high
            // importance.
            builder.setPriority(Notification.PRIORITY_MAX);

            int PENDING_FLAG = PendingIntent.FLAG_CANCEL_CURRENT;
            // Android 12 and later reject a PendingIntent that states neither mutable nor
            // immutable, so FLAG_MUTABLE is added there. With request code 0, FLAG_CANCEL_CURRENT
            // cancels the previous tap target, so only the latest notification's tap opens its
            // screen.
            PENDING_FLAG = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE : PENDING_FLAG;
            try {
                JSONObject object = new JSONObject(notif);
                Intent notifIntent = null;
                // A missing "type" key throws here and skips the switch. The builder then has only
                // its icon and priority set, and it is still posted after the catch.
                switch (object.getString("type")) {
                    case NOTIF_ANTAR:
                    case NOTIF_JEMPUT:
                        break;
                    case NOTIF_KIRIM_WORKSHOP:
                        String kirimWorkshopJson = object.getString("misc");
                        notifIntent = new Intent(this, ActivityDetailSuratKirim.class);
                        KirimWorkshop kirimWorkshop = new Gson().fromJson(kirimWorkshopJson, KirimWorkshop.class);
                        notifIntent.putExtra(ActivityDetailSuratKirim.Companion.getINTENT_DATA(), kirimWorkshop);
                        builder.setContentIntent(PendingIntent.getActivity(this, 0, notifIntent, PENDING_FLAG));
                        break;
                    case NOTIF_KIRIM_OUTLET:
                        String terimaWorkshopJson = object.getString("misc");
                        notifIntent = new Intent(this, ActivityDetailSuratTerima.class);
                        TerimaWorkshop terima_workshop = new Gson().fromJson(terimaWorkshopJson, TerimaWorkshop.class);
                        notifIntent.putExtra(ActivityDetailSuratTerima.Companion.getINTENT_DATA(), terima_workshop);
                        builder.setContentIntent(PendingIntent.getActivity(this, 0, notifIntent, PENDING_FLAG));
                    // kirim_outlet has no break and falls into these cases, which only break. It
                    // therefore ends with its content intent set, as kirim_workshop does.
                    case NOTIF_TRANSFER_BERI:
                    case NOTIF_TRANSFER_SETOR:
                    case NOTIF_TRANSFER_BIAYA_WORKSHOP:
                    case NOTIF_TRANSFER_BIAYA_OUTLET:
                        break;
                    default:
                        // Clearing the builder is what skips both the text setup below and the
                        // notify call for unknown types.
                        builder = null;
                        break;
                }
                if (builder != null) {
                    builder.setContentTitle(object.getString(TITLE));
                    builder.setContentText(object.getString(BODY));
                    builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
                    // The pattern waits 0 ms, then gives three 1000 ms buzzes separated by 200 ms
                    // pauses.
                    builder.setVibrate(new long[]{0, 1000, 200, 1000, 200, 1000});
                    builder.setStyle(new Notification.BigTextStyle().bigText(object.getString(BODY)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (builder != null) {
                // The id is always 0, so each new notification replaces the one still showing.
                managerNotif.notify(0, builder.build());
            }
        }
    }
}
