package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** J03: the Logout tile ends the session on the server and returns to the login screen. */
public class LogoutTest extends AppTestBase {

    @Test
    public void logoutTileReturnsToLoginAndTheOldTokenIsRefused() {
        ActivityMain main = openDashboard(signIn("budi", "budi123")).get();
        String token = App.getToken();
        assertTrue(store.isLive(token));

        clickTile(main, "Logout");
        waitFor("the login screen", () -> started(main) != null
                && ActivityLogin.class.getName().equals(started(main).getComponent().getClassName()));
        assertTrue(main.isFinishing());
        assertEquals(null, App.getToken());
        assertFalse(store.isLive(token));

        // A later session check with the old token fails: the splash clears it again.
        App.putCfg("token", token);
        launch(ActivitySplash.class);
        waitFor("the session check", () -> App.getToken() == null);
    }
}
