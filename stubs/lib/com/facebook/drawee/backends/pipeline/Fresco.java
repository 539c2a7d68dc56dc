// Stand-in for Fresco (served, but its native SoLoader cannot start under Robolectric: the app's
// nativeLibraryDir is null there): only the initialize call that App makes; no view uses Fresco.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
    private static Context context;

    public static void initialize(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
