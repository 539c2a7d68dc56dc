/*
 * Reads and writes the app's default SharedPreferences in two styles: a Conf instance keeps one
 * Editor, collects chained typed put calls on it and writes them all with commit(), while each
 * static helper opens a fresh Editor and applies a single string change.
 */
package com.selrotor.workshopsinadme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Conf {

    Context context;
    SharedPreferences spo;
    SharedPreferences.Editor spedit;

    /**
     * The editor is created once here, so every put on this instance builds up on it until
     * commit() runs; the annotation silences the lint check for edit() without a commit.
     */
    @SuppressLint("CommitPrefEdits")
    public Conf(Context context) {
        this.context = context;
        spo = PreferenceManager.getDefaultSharedPreferences(context);
        spedit = spo.edit();
    }

    /**
     * Returns null for a missing key, while the static get falls back to "". Values still pending
     * on spedit are not visible here until commit() runs.
     */
    public String getString(String key) {
        return spo.getString(key,null);
    }

    public int getInt(String key) {
        return spo.getInt(key,0);
    }

    public long getLong(String key) {
        return spo.getLong(key,0);
    }

    public float getFloat(String key) {
        return spo.getFloat(key, 0);
    }

    public boolean getBoolean(String key) {
        return spo.getBoolean(key, false);
    }

    public Conf put(String key, String val) {
        spedit.putString(key, val);
        return this;
    }

    public Conf put(String key, int val) {
        spedit.putInt(key, val);
        return this;
    }

    public Conf put(String key, long val) {
        spedit.putLong(key, val);
        return this;
    }

    public Conf put(String key, float val) {
        spedit.putFloat(key, val);
        return this;
    }
    public Conf put(String key, boolean val) {
        spedit.putBoolean(key, val);
        return this;
    }

    /**
     * Writes synchronously on the calling thread; the boolean result is not passed back to the
     * caller.
     */
    public void commit() {
        spedit.commit();
    }

    public static SharedPreferences sp;

    /**
     * Each static helper reassigns the shared field sp. apply() updates the in-memory values at
     * once, so later reads see the change even while the disk write is still pending.
     */
    public static void put(final Context context, String key, String value) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.apply();
    }

    public static void remove(final Context context, String key) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.apply();
    }

    public static String get(Context context,String key) {
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getString(key,"");
    }

    public static void clearAll(Context context) {
        remove(context, C.CFG_TOKEN);
    }

    /**
     * This is the density scale factor, for example 2.0 on an extra-high-density screen, so a
     * value in dp times this factor gives pixels.
     */
    public static float getDPI(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
