/*
 * Keeps process-wide state in static fields. These are the default shared preferences with typed
 * read and write helpers, plus cached lists of workshop workers and production stages loaded from
 * the workshop API. onCreate sets these fields and initializes Firebase, Fresco, TransaksiFoto and
 * PrinterSetting, so the static helpers assume onCreate has already run. Before that, pm, edit and
 * instance are null. The fetch methods replace a cached list asynchronously when a call succeeds.
 */
package com.selrotor.workshopsinadme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.APIClass.APIWorkshop;
import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.GlobalModel.PrinterSetting;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.Tahapan;
import com.selrotor.workshopsinadme.Tools.TransaksiFoto;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class App extends Application {

    /**
     * A single editor, created in onCreate and shared by every putCfg overload.
     */
    static SharedPreferences.Editor edit;
    private static App instance;
    public static SharedPreferences pm;
    private static final int MAX_FAIL = 10;
    /**
     * Counts failed worker fetches across all calls and is only ever incremented in this class.
     */
    public static int fetchPekerjaFail;

    public static List<Karyawan> pekerjaWorkshop;
    public static List<Tahapan> tahapan;

    public static Context getContext(){
        return instance.getApplicationContext();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getCfg(String config){
        return pm.getString(config, null);
    }

    public static List<Karyawan> getPekerjaWorkshop() {
        return pekerjaWorkshop;
    }

    public static void setPekerjaWorkshop(List<Karyawan> pekerjaWorkshop1) {
        pekerjaWorkshop = pekerjaWorkshop1;
    }

    public static void putCfg(String config, String val){
        edit.putString(config, val);
        // commit writes synchronously on the calling thread; its boolean result is not used here.
        edit.commit();
    }

    public static void putCfg(String config, float val){
        edit.putFloat(config, val);
        edit.commit();
    }

    public static void putCfg(String config, int val){
        edit.putInt(config, val);
        edit.commit();
    }

    public static void putCfg(String config, long val){
        edit.putLong(config, val);
        edit.commit();
    }

    public static List<Tahapan> getTahapan() {
        return tahapan;
    }

    public static void setTahapan(List<Tahapan> tahapan1) {
        tahapan = tahapan1;
    }

    /**
     * A missing key reads as 0 in the float and int getters, while getCfgLong takes its default
     * from the caller.
     */
    public static float getCfgFloat(String config){
        return pm.getFloat(config, 0);
    }

    public static int getCfgInt(String config){
        return pm.getInt(config, 0);
    }

    public static long getCfgLong(String config, long defaultval){
        return pm.getLong(config, defaultval);
    }

    /**
     * Only onResponseFail and onFail retry; an onResponse with success false leaves the list
     * unchanged. Example starting from a count of 0: failures raise the count to 1 through 9, each
     * followed by another call, and the tenth failure stops the chain, giving ten attempts at
     * most.
     */
    public static void fetchPekerja(){
        new APIWorkshop().eGetPekerjaanKaryawan(new API.APICallback() {
            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                if(success){
                    // Gson uses the TypeToken to build a new List<Karyawan> from the JSON text and
                    // replaces the cached list.
                    pekerjaWorkshop = new Gson().fromJson(data, new TypeToken<List<Karyawan>>(){}.getType());
                }
            }

            @Override
            public void onResponseFail(Response response) {
                fetchPekerjaFail++;
                if(fetchPekerjaFail<MAX_FAIL) fetchPekerja();
            }

            @Override
            public void onFail(Exception e) {
                fetchPekerjaFail++;
                if(fetchPekerjaFail<MAX_FAIL) fetchPekerja();
            }
        });
    }

    /**
     * Unlike fetchPekerja, a failure here is not retried and the current list stays in place.
     */
    public static void fetchTahapan(){
        new APIWorkshop().eGetTahapan(new API.APICallback() {
            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                if(success){
                    tahapan = new Gson().fromJson(data, new TypeToken<List<Tahapan>>(){}.getType());
                }
            }

            @Override
            public void onResponseFail(Response response) {

            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so that classes outside the main dex can be
        // loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate(){
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Empty lists mean callers get non-null values before the first fetch completes.
        pekerjaWorkshop = new ArrayList<>();
        tahapan = new ArrayList<>();

        pm = PreferenceManager.getDefaultSharedPreferences(this);
        edit = pm.edit();

        Fresco.initialize(this);
        TransaksiFoto.init(this);

        PrinterSetting.Companion.init(this);

        // getContext reads this field, so the initializers above cannot use getContext during
        // onCreate.
        instance = this;
    }

    private void initCloudinary() {
    }

    /**
     * These read fixed keys through getCfg, so each returns null until putCfg has stored that key.
     */
    public static String getIdKaryawan(){
        return getCfg("idkaryawan");
    }

    public static String getToken(){
        return getCfg("token");
    }

    public static String getIdOwner(){
        return getCfg("idowner");
    }

    public static String getIdWorkshop(){
        return getCfg("idworkshop");
    }

}
