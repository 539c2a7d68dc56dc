/*
 * Tests the push handling of DownSyncService and the push-token hand-off, with the test playing
 * Firebase's servers. Messages are built as RemoteMessage objects whose "notif" data field holds
 * JSON and are passed straight to onMessageReceived. The posted notifications are then read
 * through the NotificationManager shadow. For tokens, the test installs a fake Play services
 * package and answers the instance-id library's token-request broadcasts through their reply
 * Messenger. It also sends new-token broadcasts to FirebaseInstanceIdReceiver, and the store's
 * fcm_token table shows what reached the server.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Message;
import android.os.Messenger;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;
import com.google.firebase.messaging.RemoteMessage;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratKirim;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratTerima;
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop;
import com.selrotor.workshopsinadme.Service.DownSyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.HashSet;
import java.util.Set;

/** S04 push messages and S05 the push token; the tests do the part of Firebase's message and token servers. */
public class PushTest extends AppTestBase {
    /**
     * getBroadcastIntents returns every broadcast sent so far. Without this set, each poll of
     * waitFor would answer the same request again.
     */
    private final Set<Intent> answered = new HashSet<>();

    @Test
    public void messagesPostNotificationsWhoseTapOpensTheLetter() throws Exception {
        DownSyncService service = Robolectric.buildService(DownSyncService.class).create().get();
        NotificationManager manager = app.getSystemService(NotificationManager.class);

        // A kirim_workshop message carrying a letter record as misc posts a notification whose
        // text is "isi " plus the title. Tapping it opens ActivityDetailSuratKirim with the parsed
        // letter.
        service.onMessageReceived(notif("kirim_workshop", "Kiriman dari outlet", store.record("kirim_workshop", "idsurat", "KSB240529110000000").toString()));
        Notification n = shadowOf(manager).getNotification(0);
        assertEquals("Kiriman dari outlet", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("isi Kiriman dari outlet", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = tap(n);
        assertEquals(ActivityDetailSuratKirim.class.getName(), tap.getComponent().getClassName());
        assertEquals("KSB240529110000000", tap.<KirimWorkshop>getParcelableExtra(ActivityDetailSuratKirim.Companion.getINTENT_DATA()).getIdSurat());

        // A kirim_outlet message carrying a terima_workshop record opens ActivityDetailSuratTerima
        // instead.
        service.onMessageReceived(notif("kirim_outlet", "Terima dari workshop", store.record("terima_workshop", "idsurat", "TWA240531160000000").toString()));
        tap = tap(shadowOf(manager).getNotification(0));
        assertEquals(ActivityDetailSuratTerima.class.getName(), tap.getComponent().getClassName());
        assertEquals("TWA240531160000000", tap.<TerimaWorkshop>getParcelableExtra(ActivityDetailSuratTerima.Companion.getINTENT_DATA()).getIdSurat());

        // transfer_setor_workshop carries no misc, and its notification has no content intent.
        service.onMessageReceived(notif("transfer_setor_workshop", "Setoran diterima", null));
        n = shadowOf(manager).getNotification(0);
        assertEquals("Setoran diterima", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNull(n.contentIntent);

        // cancelAll empties the list first, so an empty result proves that the "promo" type posts
        // nothing.
        manager.cancelAll();
        service.onMessageReceived(notif("promo", "Tidak dikenal", null));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void newTokenReachesTheServerOnlyForASignedInEmployee() {
        // This token arrives before sign-in and before Play services are installed. It is handled,
        // but the later count of one updateToken request shows it was never sent.
        newToken("fcm-tanpa-sesi");

        installPlayServices();
        openDashboard(signIn("budi", "budi123"));
        // Start-up asks the instance-id library for a token. Each poll answers the pending
        // requests until the store holds "fcm-saat-buka" for KRY001.
        waitFor("AU6 from the start-up", () -> {
            answerTokenRequests("fcm-saat-buka");
            return "fcm-saat-buka".equals(fcmToken("KRY001"));
        });

        // A token that arrives during a signed-in session reaches the store.
        newToken("fcm-baru");
        waitFor("AU5", () -> "fcm-baru".equals(fcmToken("KRY001")));
        assertEquals(1, server.getRequestLog().stream().filter(l -> l.contains("FirebaseController/updateToken")).count());
    }

    /**
     * A new token as firebase-iid hands it on: a broadcast to its receiver, which binds the service
     * that the package manager resolves for MESSAGING_EVENT (Robolectric binds the real one).
     */
    private void newToken(String token) {
        // With bindRealServices set, Robolectric binds the real service the receiver resolves. The
        // finally block clears the property even when waitFor fails.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            app.sendBroadcast(new Intent(app, FirebaseInstanceIdReceiver.class).setAction("com.google.firebase.MESSAGING_EVENT")
                    .putExtra("wrapped_intent", new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token)));
            // The handler is taken as done once the "FIREBASE CFG_TOKEN" log tag records this
            // exact token.
            waitFor("the token handled", () -> ShadowLog.getLogsForTag("FIREBASE CFG_TOKEN").stream().anyMatch(l -> token.equals(l.msg)));
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    private static RemoteMessage notif(String type, String title, String misc) throws Exception {
        // The handler's fields are type, title, body ("isi " + title) and misc, the last only when
        // given. The object is sent as a JSON string under "notif".
        org.json.JSONObject o = new org.json.JSONObject().put("type", type).put("title", title).put("body", "isi " + title);
        if (misc != null)
            o.put("misc", misc);
        return new RemoteMessage.Builder("workshop@fcm.googleapis.com").addData("notif", o.toString()).build();
    }

    /** Taps the notification: the screen it starts. */
    private Intent tap(Notification n) throws Exception {
        // send fires the PendingIntent, and idle runs it. The started activity is then read from
        // the application shadow. A notification without a content intent makes this throw.
        n.contentIntent.send();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private String fcmToken(String idkaryawan) {
        com.google.gson.JsonObject o = store.find("fcm_token", "idkaryawan", idkaryawan);
        // A missing row gives null, so the waits above keep polling.
        return o == null ? null : o.get("token").getAsString();
    }

    /** Play services, present so that the instance-id library asks it for the token. */
    private void installPlayServices() {
        // The package is given the c2dm SEND permission, granted.
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.requestedPermissions = new String[]{"com.google.android.c2dm.permission.SEND"};
        gms.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    /** The token server's part: each token request (a broadcast with a reply messenger) is answered with the token. */
    private void answerTokenRequests(String token) {
        for (Intent request : shadowOf(app).getBroadcastIntents()) {
            // Other broadcasts are skipped, and so are requests already answered, because add
            // returns false for a duplicate.
            if (!"com.google.iid.TOKEN_REQUEST".equals(request.getAction()) || !answered.add(request))
                continue;
            Message reply = Message.obtain();
            // The reply's registration_id is the request's "kid" extra followed by the token.
            reply.obj = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", request.getStringExtra("kid") + token);
            try {
                request.<Messenger>getParcelableExtra("google.messenger").send(reply);
            } catch (android.os.RemoteException e) {
                // A failed send becomes an assertion failure so the test stops instead of waiting
                // out waitFor.
                throw new AssertionError(e);
            }
        }
    }
}
