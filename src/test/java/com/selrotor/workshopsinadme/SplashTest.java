/*
 * Tests ActivitySplash, the launcher screen, which checks the device clock and the app version and
 * then either starts ActivityLogin or holds the user back. The store's clock offset and extra
 * version rows shape what the server answers, and started reads the activity the splash launched.
 * One test calls the version endpoint through OkModelFetcher directly, to check that the response
 * parses into CheckUpdate.Update.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.selrotor.workshopsinadme.Job.CheckUpdate;
import com.selrotor.workshopsinadme.RetroClass.RetroApi;
import com.selrotor.workshopsinadme.Tools.OkModelFetcher;
import com.selrotor.workshopsinadme.Tools.RetroUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J01: the splash checks the device clock and the app version before the login screen. */
public class SplashTest extends AppTestBase {

    @Test
    public void utilsSessionCheckIsBuiltAndTheVersionParsesIntoItsModel() {
        RetroUtils.Companion.instance().sessionCheck(C.APP_TYPE, "KRY001", "token");
        OkModelFetcher<CheckUpdate.Update> fetcher = new OkModelFetcher<>(CheckUpdate.Update.class);
        fetcher.addData("app_type", "2");
        // The fetcher is pointed at the version path under ROOT with segments 2 and 72, and
        // version code 73 is expected back.
        fetcher.setUrl(RetroApi.Companion.getROOT() + "utils/version/2/72");
        // A one-element array lets the anonymous callback hand its result back to the test.
        int[] code = {0};
        // The assertion follows straight after, so the callback must have run by then. onFailure
        // leaves 0, which fails the check.
        fetcher.executeHandler(new OkModelFetcher.ModelCallback<CheckUpdate.Update>() {
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            public void onResponse(okhttp3.Call call, okhttp3.Response response, CheckUpdate.Update update) {
                code[0] = update.getVersionCode();
            }
        });
        assertEquals(73, code[0]);
    }

    @Test
    public void launcherChecksTheClockAndGoesOnToLogin() {
        // Resolving the launcher intent confirms that the manifest's launcher entry is the splash.
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(home, 0);
        assertEquals(ActivitySplash.class.getName(), launcher.activityInfo.name);

        ActivitySplash splash = launch(ActivitySplash.class);
        assertEquals("v2.2-49-g8b2a2c3", text(splash, R.id.tvVersion));
        waitFor("the login screen", () -> started(splash) != null);
        assertEquals(ActivityLogin.class.getName(), started(splash).getComponent().getClassName());
        // When both checks pass, the loading text ends with "...OK" and the splash finishes after
        // starting login.
        assertEquals("...OK", text(splash, R.id.loadingText));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void clockMoreThanADayOffBlocksTheApp() {
        // One day plus one hour, in seconds, puts the clock past the limit of more than a day.
        store.setClockOffset(86_400 + 3_600);
        ActivitySplash splash = launch(ActivitySplash.class);
        waitFor("the clock dialog", () -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Waktu tidak sesuai", text(dialog.getWindow().getDecorView(), R.id.alertTitle));
        // Confirming the clock dialog closes the splash without starting login.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(null, started(splash));
    }

    @Test
    public void newerVersionShowsItsNotesAndAForcedOneAllowsNoLater() {
        // Version 74 is not forced, so its title is shown with the version name in brackets, along
        // with its note and changelog. The later button stays enabled.
        store.addVersion("{\"app_type\":2,\"version_code\":74,\"version_name\":\"2.3.0\",\"title\":\"Versi baru\","
                + "\"note\":\"Harap perbarui\",\"changelog\":\"Cetak label lebih cepat\","
                + "\"release_time\":\"2024-06-01T09:00:00+07:00\",\"force_update\":0}");
        ActivitySplash splash = launch(ActivitySplash.class);
        waitFor("the update notes", () -> splash.findViewById(R.id.vUpdateInfo).getVisibility() == View.VISIBLE);
        assertEquals("Versi baru (2.3.0)", text(splash, R.id.tvTitle));
        assertEquals("Harap perbarui", text(splash, R.id.tvNote));
        assertEquals("Cetak label lebih cepat", text(splash, R.id.tvChangeLog));
        Button later = splash.findViewById(R.id.bUpdateLater);
        assertTrue(later.isEnabled());
        later.performClick();
        waitFor("the login screen", () -> started(splash) != null);
        // This consumes the intent the first splash started, clearing it from that splash's
        // shadow.
        shadowOf(splash).getNextStartedActivity();

        // Version 75 is forced, so the later button is disabled and nothing is started.
        store.addVersion("{\"app_type\":2,\"version_code\":75,\"version_name\":\"2.4.0\",\"title\":\"Wajib\","
                + "\"release_time\":\"2024-07-01T09:00:00+07:00\",\"force_update\":1}");
        ActivitySplash forced = launch(ActivitySplash.class);
        waitFor("the forced update", () -> forced.findViewById(R.id.vUpdateInfo).getVisibility() == View.VISIBLE);
        assertEquals("Wajib (2.4.0)", text(forced, R.id.tvTitle));
        assertFalse(forced.findViewById(R.id.bUpdateLater).isEnabled());
        assertEquals(null, started(forced));
    }
}
