/*
 * Tests signing in. A correct password sets the token and worker id in App and opens the
 * dashboard, a wrong one shows the server's message and leaves no token, an empty password sends
 * nothing, and a Google account result signs in by its email. The stub server's request log and
 * store confirm what was sent and that the token is live.
 */
package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J02: signing in with a username and password, or with a Google account. */
public class LoginTest extends AppTestBase {

    @Test
    public void rightPasswordOpensTheDashboardWithTheWorkshopName() {
        Intent toMain = signIn("budi", "budi123");
        assertEquals(ActivityMain.class.getName(), toMain.getComponent().getClassName());
        // The intent marks the dashboard as a first start through INTENT_IS_INIT.
        assertTrue(toMain.getBooleanExtra(ActivityLogin.INTENT_IS_INIT, false));
        assertTrue(store.isLive(App.getToken()));
        assertEquals("KRY001", App.getIdKaryawan());

        ActivityMain main = openDashboard(toMain).get();
        assertEquals("Workshop Sinar Bersih", text(main, R.id.tvNamaOutlet));
        // The start-up sync fills the in-memory workers and stages from the data slot.
        waitFor("the workers and stages", () -> !App.getPekerjaWorkshop().isEmpty() && !App.getTahapan().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndAnEmptyFieldSendsNothing() {
        ActivityLogin login = launch(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.iUser)).setText("budi");
        ((EditText) login.findViewById(R.id.iPassword)).setText("salah");
        login.findViewById(R.id.bUserPassword).performClick();
        waitFor("the failure dialog", () -> dialogTexts().contains("Gagal masuk"));
        assertTrue(dialogTexts().contains("Password salah"));
        // A failed sign-in leaves no token and starts no activity.
        assertEquals(null, App.getToken());
        assertEquals(null, started(login));

        // Clearing the log first lets the empty-password attempt show that it sent no request at
        // all.
        server.clearRequestLog();
        ((EditText) login.findViewById(R.id.iPassword)).setText("");
        login.findViewById(R.id.bUserPassword).performClick();
        idle();
        assertEquals("Password kosong", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getRequestLog().isEmpty());
    }

    @Test
    public void googleAccountSignsInByItsEmail() throws Exception {
        ActivityLogin login = launch(ActivityLogin.class);
        login.findViewById(R.id.bSignIn).performClick();
        idle();
        // The button starts the account picker for a result; the same start is also taken off the
        // plain started-activity queue.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).getNextStartedActivity();

        // What Play services hands back for the chosen account.
        String claims = Base64.encodeToString("{\"email\":\"siti.rahma@example.com\"}".getBytes("UTF-8"),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        GoogleSignInAccount account = new GoogleSignInAccount("1", "e30." + claims + ".sig", "siti.rahma@example.com");
        Intent result = new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, result);

        waitFor("the dashboard", () -> started(login) != null);
        assertEquals(ActivityMain.class.getName(), started(login).getComponent().getClassName());
        // The account's email maps to the worker KRY002 in the store.
        assertEquals("KRY002", App.getIdKaryawan());
        assertTrue(store.isLive(App.getToken()));
        // No request went to authAppPassword2, so this path signs in without the password
        // endpoint.
        assertFalse(server.getRequestLog().stream().anyMatch(l -> l.contains("authAppPassword2")));
    }
}
