package com.selrotor.workshopsinadme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.Store;
import stubserver.StubServer;

/** Starts the stand-in backend for each test, fresh from its seed, and grants what the app asks for. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StubServer server;
    protected Store store;
    protected Application app;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        server = Backend.start();
        store = server.getStore();
        store.reload();
        store.setClockOffset(0);
        server.clearRequestLog();
        app = ApplicationProvider.getApplicationContext();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    /** Starts a screen as Android would; it is closed again after the test. */
    protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        opened.add(c);
        return c;
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, null).get();
    }

    /** Starts a screen that drops replies coming before its onStart (ActivityBase.uiRunner): the server answers once it has started. */
    protected <T extends Activity> T launchStarted(Class<T> screen, Intent intent) {
        synchronized (store) {
            return launch(screen, intent).get();
        }
    }

    /** Closes what the test opened, so no screen of it still listens to the sign-in state. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app itself
            }
        }
        FirebaseAuth.getInstance().signOut();
        idle();
    }

    /** Runs what the main thread has queued. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (replies come on OkHttp and Rx threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Every text that a dialog (or any view tree) shows: the visible, non-empty ones. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE)
            return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0)
            out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** The latest dialog's button (AppCompat's or the framework's). */
    protected static View button(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof androidx.appcompat.app.AlertDialog ? ((androidx.appcompat.app.AlertDialog) d).getButton(which) : ((android.app.AlertDialog) d).getButton(which);
    }

    /** The first view of the type in the tree, or null. */
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root))
            return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null)
                return found;
        }
        return null;
    }

    protected static List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? new ArrayList<>() : texts(d.getWindow().getDecorView());
    }

    /** Signs in through the login screen as a user would; returns the intent that opens the dashboard. */
    protected Intent signIn(String user, String password) {
        ActivityLogin login = launch(ActivityLogin.class);
        ((EditText) login.findViewById(R.id.iUser)).setText(user);
        ((EditText) login.findViewById(R.id.iPassword)).setText(password);
        login.findViewById(R.id.bUserPassword).performClick();
        waitFor("the dashboard", () -> started(login) != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Opens the dashboard with the sign-in's intent, waits for the start-up sync and closes the news as a user would. */
    protected ActivityController<ActivityMain> openDashboard(Intent intent) {
        ActivityController<ActivityMain> main = launch(ActivityMain.class, intent);
        waitFor("the start-up sync", () -> App.getCfg("nama_workshop") != null && started(main.get()) != null);
        shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().restart().start().resume();
        idle();
        return main;
    }

    private static GridView grid(ActivityMain main) {
        return main.findViewById(R.id.gridMenu);
    }

    /** The tile's view as the grid shows it. */
    protected static View tile(ActivityMain main, String label) {
        GridView g = grid(main);
        g.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 1080, 4000);
        for (int i = 0; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            if (c.findViewById(R.id.tvText) != null && label.equals(text(c, R.id.tvText)))
                return c;
        }
        throw new AssertionError("no tile " + label);
    }

    protected static void clickTile(ActivityMain main, String label) {
        GridView g = grid(main);
        View v = tile(main, label);
        int p = g.getPositionForView(v);
        g.performItemClick(v, p, g.getItemIdAtPosition(p));
        idle();
    }

    /** The next screen the activity started, or null; the intent stays queued. */
    protected static Intent started(Activity a) {
        return shadowOf(a).peekNextStartedActivity();
    }
}
