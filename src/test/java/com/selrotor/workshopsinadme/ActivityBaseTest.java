package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.selrotor.workshopsinadme.News.Activity.ActivityNews;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** What every ActivityBase screen runs: S02 the session check and reports, S10 the permission gate. */
public class ActivityBaseTest extends AppTestBase {

    @Test
    public void screensReportStartAndLeaveAndARefusedTokenSignsOut() {
        ActivityMain main = launch(ActivityMain.class, signIn("budi", "budi123")).get();
        waitFor("the start report", () -> reported("sesi_aktivitas", "activity", ActivityMain.class.getName()));
        assertTrue(reported("sesi_stat", "status", "1"));
        main.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        waitFor("the leave report", () -> reported("sesi_stat", "status", "0"));

        // The server ends the session; the next screen (the news that the dashboard opens) checks it.
        waitFor("the news", () -> started(main) != null);
        Intent news = shadowOf(main).getNextStartedActivity();
        store.revoke(App.getToken());
        // The server answers once the screen has started, as a remote one does: ActivityBase drops
        // a reply that comes before onStart.
        ActivityNews screen;
        synchronized (store) {
            screen = launch(ActivityNews.class, news).get();
        }
        waitFor("the login screen", () -> started(screen) != null);
        assertTrue(ShadowToast.showedToast("Sesi tidak valid"));
        assertEquals(ActivityLogin.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals(null, App.getToken());
    }

    @Test
    public void refusingAPermissionClosesTheScreenUnlessItMayBeRefused() {
        Intent toMain = signIn("budi", "budi123");
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ActivityMain main = launch(ActivityMain.class, toMain).get();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();

        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers(asked.requestedPermissions, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(main.isFinishing());
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers(asked.requestedPermissions, Manifest.permission.CAMERA));
        assertTrue(main.isFinishing());
        assertEquals("Harap ijinkan seluruh izin aplikasi untuk menggunakan fitur " + app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }

    /** The user's answers: all granted but the refused one. */
    private static int[] answers(String[] asked, String refused) {
        int[] results = new int[asked.length];
        for (int i = 0; i < asked.length; i++)
            results[i] = asked[i].equals(refused) ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
        return results;
    }

    /** Whether the server recorded this for budi. */
    private boolean reported(String list, String key, String value) {
        for (JsonObject o : store.records(list))
            if ("KRY001".equals(Store.str(o, "idkaryawan")) && value.equals(Store.str(o, key)))
                return true;
        return false;
    }
}
