/*
 * Shows a dialog with a search box, a list and a loading spinner, and asks the server for the
 * courier list on open and on every search change. onCreate sets up the layout and binds the views
 * before the first initData call. initData reads the stored token and idowner, posts them as a
 * form and hides the spinner when the reply comes. Reply handling reaches the UI thread through
 * the Activity, so the Context given to the constructor must be an Activity.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.Conf;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.OkFetcher;
import com.selrotor.workshopsinadme.Tools.ResponseHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Response;

public class DialogPilihKurir extends Dialog {
    @BindView(R.id.dialogTitle)
    TextView dialogTitle;
    @BindView(R.id.search)
    SearchView searchView;
    @BindView(R.id.RVDaftar)
    RecyclerView RVDaftar;
    @BindView(R.id.icLoading)
    ProgressBar icLoading;

    /**
     * Cast to Activity in the network callbacks to reach runOnUiThread.
     */
    Context context;

    public DialogPilihKurir(Context context) {
        super(context);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pilih_produk);
        // Binding needs the content view to exist, so it follows setContentView. RVDaftar gets its
        // layout manager only after this.
        ButterKnife.bind(this);
        RVDaftar.setLayoutManager(new LinearLayoutManager(context));
        // Submit and every text change both start a new request, so typing a word sends one
        // request per keystroke. Returning false leaves the SearchView's default handling in
        // place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                initData(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                initData(newText);
                return false;
            }
        });
        initData("");
    }

    public void initData(String txt) {
        // The spinner shows at once and is hidden on each reply path: success, failure or server
        // error.
        icLoading.setVisibility(View.VISIBLE);
        String token = Conf.get(getContext(), "token");
        String idowner = Conf.get(getContext(), "idowner");

        OkFetcher fetcher = new OkFetcher();
        fetcher.setType(MultipartBody.FORM);
        fetcher.addData("token", token);
        fetcher.addData("idowner", idowner);
        fetcher.setUrl("https://courier.example/app/index.php/KurirController/daftarKurir/");
        // Views and Toasts in these callbacks are touched only inside runOnUiThread, keeping UI
        // work on the main thread.
        fetcher.enqueueHandler(new OkFetcher.HandlerCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("AmbilKurir", e.getMessage());
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        icLoading.setVisibility(View.GONE);
                        Toast.makeText(context, "Gagal menghubungi server", Toast
                                .LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response, ResponseHandler handler, String
                    json) {
                Log.i("AmbilKurir", handler.getMessage());
                // handler reports the server's verdict on a reply that did arrive. A false result
                // shows its message as a Toast, while a network failure is handled in onFailure
                // above.
                if (handler.isSuccess()) {

                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            icLoading.setVisibility(View.GONE);
                        }
                    });

                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            icLoading.setVisibility(View.GONE);
                            Toast.makeText(context, handler.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

}
