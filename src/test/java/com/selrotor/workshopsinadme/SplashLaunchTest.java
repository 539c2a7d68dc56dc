package com.selrotor.workshopsinadme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashLaunchTest {

    @Before
    public void setUp() {
        Backend.start().getStore().reload();
    }

    @Test
    public void launcherActivityShowsItsLayout() throws Exception {
        App app = ApplicationProvider.getApplicationContext();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
        assertEquals(1, launchers.size());
        Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);
        assertEquals(ActivitySplash.class, launcher);

        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        assertEquals("v2.2-49-g8b2a2c3", ((TextView) splash.findViewById(R.id.tvVersion)).getText().toString());
        assertTrue(splash.findViewById(R.id.imgLogo).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) splash.findViewById(R.id.loadingText)).getText().toString().startsWith("."));
    }
}
