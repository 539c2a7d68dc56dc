/*
 * Hosts the main screen after login: it shows V2FragmentDashboard in mainContainer, or stacks
 * FragmentPenerimaanDariOutlet for a KirimWorkshop when launched with code 3. It also fetches the
 * latest news item and opens ActivityNews depending on News.Conf. Session status 0 is reported to
 * the backend when the UI is hidden or the activity is destroyed. App.fetchPekerja and
 * App.fetchTahapan run on each start once an idowner is stored.
 */
package com.selrotor.workshopsinadme;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.APIClass.APIAppSession;
import com.selrotor.workshopsinadme.GlobalAdapter.NavAdapter;
import com.selrotor.workshopsinadme.Job.DoAtOpen;
import com.selrotor.workshopsinadme.MDashboard.Fragment.V2FragmentDashboard;
import com.selrotor.workshopsinadme.MKirimTerima.Fragment.FragmentPenerimaanDariOutlet;
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.News.API.APINews;
import com.selrotor.workshopsinadme.News.Activity.ActivityNews;
import com.selrotor.workshopsinadme.News.Model.News;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class ActivityMain extends ActivityBase {

    public static final String SEARCH = "search";

    List<String> menuGroup;
    HashMap<String, List<String>> menuChild;

    FragmentManager fm;
    FragmentTransaction ft;

    NavAdapter adapter;

    // Mark the session inactive when the UI is hidden
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        // Only TRIM_MEMORY_UI_HIDDEN, sent when the app's UI moves to the background, reports
        // session status 0; other trim levels are ignored.
        if ( level == TRIM_MEMORY_UI_HIDDEN ) {
            new APIAppSession().sessionStat(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroy reports status 0 as well, and also sends this class's fully qualified name
        // through sessionActivity.
        new APIAppSession().sessionStat(0);
        new APIAppSession().sessionActivity(this.getClass().getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.app_bar_main);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setElevation(0);
        }

        new APINews().getLatestNews(new API.APICallback() {
            @Override
            public void onResponse(Response response, boolean responseOK, String msg, String data, final String row, String errInfo) {
                // Parsing the reply and possibly launching ActivityNews are posted to the UI
                // thread; failed replies and exceptions are ignored, so no news is shown.
                if ( responseOK ){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            News news = new Gson().fromJson(row, News.class);

                            News.Conf conf = new News.Conf(context);
                            // A news id higher than the last one stored is saved and flagged to
                            // show, so each new item is flagged once.
                            if ( conf.readNews() < news.id ) {
                                conf.putNews(news.id);
                                conf.show();
                            }

                            // isShow is read on every successful reply, not only after a newer id,
                            // so whatever show state News.Conf holds decides whether ActivityNews
                            // opens.
                            if ( conf.isShow() ) {
                                ActivityNews.Companion.start(ActivityMain.this, news);
                            }
                        }
                    });
                }
            }

            @Override
            public void onResponseFail(Response resp) {

            }

            @Override
            public void onFail(Exception e) {

            }
        });

        // Starting Point is a fragment
        DoAtOpen.Companion.go(this);

        fm = getSupportFragmentManager();

        // The dashboard is committed without a back stack entry, which makes it the root screen
        // that Back returns to.
        fm.beginTransaction()
                .replace(
                        R.id.mainContainer,
                        new V2FragmentDashboard()
                )
                .commit();

        int codeApp = getIntent().getIntExtra("code", 0);
        Bundle bundle = new Bundle();

        // Launch code 3 with a non-null kirim_workshop extra stacks FragmentPenerimaanDariOutlet
        // over the dashboard, passing its idSurat under SEARCH, and addToBackStack lets Back
        // return to the dashboard. Any other code, including the default 0, keeps the dashboard.
        if ( codeApp == 3 ){

            KirimWorkshop kirimWorkshop = getIntent().getParcelableExtra("kirim_workshop");

            if ( kirimWorkshop != null ){
                bundle.putString(SEARCH, kirimWorkshop.getIdSurat());

                fm.beginTransaction()
                        .replace(
                                R.id.mainContainer,
                                new FragmentPenerimaanDariOutlet().setCustomArg(bundle)
                        )
                        .addToBackStack(null)
                        .commit();
            }

        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Fetch both pekerja & tahapan
        if ( App.getCfg("idowner") != null ){
            App.fetchPekerja();
            App.fetchTahapan();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the options menu be shown, though nothing is inflated into it.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        return super.onOptionsItemSelected(item);
    }

}
