/*
 * Shows a dialog that lists raw-material stock fetched from the server and lets the user pick one
 * entry. onCreate inflates the layout and wires a click listener that stores the tapped item in
 * selected and dismisses the dialog. It then calls initData, which posts the stored token and
 * workshop id as a multipart form. The network callback parses the returned list with Gson and
 * hands it to the adapter on the UI thread. Callers read the choice through getSelected after
 * dismissal; it stays null if the dialog closes without a tap.
 */
package com.selrotor.workshopsinadme.MProduksi.Dialog;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrotor.workshopsinadme.Conf;
import com.selrotor.workshopsinadme.Interface.OnItemClickListener;
import com.selrotor.workshopsinadme.MProduksi.Adapter.DaftarBahanBakuAdapter;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.BahanBaku;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.OkFetcher;
import com.selrotor.workshopsinadme.Tools.ResponseHandler;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.Response;

public class DialogDaftarBahanBaku extends Dialog {
    /**
     * Log tag shared by both network callbacks.
     */
    final String TAG = "Pesan";
    /**
     * Kept apart from getContext() because the callbacks cast it to Activity to reach
     * runOnUiThread, so the dialog must be built with an Activity context.
     */
    Context context;

    @BindView(R.id.RVDaftarItem)
    RecyclerView RVDaftar;
    @BindView(R.id.searchItem)
    SearchView searchView;
    @BindView(R.id.dialogTitle)
    TextView dialogTitle;
    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;

    DaftarBahanBakuAdapter adapter;
    /**
     * Holds the last list delivered by the server; the click handler indexes into it, so it must
     * match what the adapter shows.
     */
    List<BahanBaku> daftarBahanBaku;

    OkFetcher okFetcher;
    /**
     * Null until the user taps a row.
     */
    BahanBaku selected;

    public DialogDaftarBahanBaku(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pilih);
        // Must run after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        dialogTitle.setText("Pilih Bahan Baku");

        adapter = new DaftarBahanBakuAdapter();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The position comes from the adapter, which was filled from this same list in the
                // success callback, so the index lines up.
                selected = daftarBahanBaku.get(position);
                dismiss();
            }
        });
        RVDaftar.setLayoutManager(new LinearLayoutManager(getContext()));
        RVDaftar.setAdapter(adapter);

        // Starts the first load with an empty keyword as soon as the dialog is created.
        initData("");
    }

    /**
     * Shows the spinner, then sends the request asynchronously; each callback path hides the
     * spinner again.
     */
    public void initData(final String keyword){
        loadingIcon.setVisibility(View.VISIBLE);
        String token = Conf.get(getContext(), "token");
        String idWorkshop = Conf.get(getContext(), "idworkshop");
        // Each call builds its own fetcher holding only the two form fields added below.
        okFetcher = new OkFetcher();
        okFetcher.setType(MultipartBody.FORM);
        okFetcher.addData("token", token);
        okFetcher.addData("idworkshop", idWorkshop);

        okFetcher.setUrl("https://workshop.example/app/index.php/WorkshopController/daftarStokBahanBaku/");
        okFetcher.enqueueHandler(new OkFetcher.HandlerCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getContext(), "Gagal menghubungi server", Toast.LENGTH_SHORT).show();
                        loadingIcon.setVisibility(View.GONE);
                    }
                });
                Log.i(TAG, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response, final ResponseHandler responseHandler, String rawJson) {
                Log.i(TAG, responseHandler.getMessage());
                // Success is decided by the server's flag in responseHandler, not only by the HTTP
                // exchange completing.
                if(responseHandler.isSuccess()){
                    // TypeToken captures the generic List<BahanBaku> type, which Gson needs in
                    // order to build typed elements rather than generic maps.
                    Type listType = new TypeToken<List<BahanBaku>>() {}.getType();
                    // getData() is converted to a string and parsed again, so its toString must
                    // yield the JSON array of items.
                    final List<BahanBaku> hasil = new Gson().fromJson(responseHandler.getData().toString(),
                        listType);
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The field is replaced on the UI thread together with the adapter, so
                            // the click handler reads the same list that is displayed.
                            daftarBahanBaku = hasil;
                            adapter.replaceData(daftarBahanBaku);
                            adapter.notifyDataSetChanged();
                            loadingIcon.setVisibility(View.GONE);
                        }
                    });
                }
                else{
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shows the server's own message when it reports failure.
                            Toast.makeText(context, responseHandler.getMessage(), Toast.LENGTH_SHORT).show();
                            loadingIcon.setVisibility(View.GONE);
                        }
                    });

                }
            }
        });

    }

    /**
     * Returns the tapped item, or null if nothing was chosen.
     */
    public BahanBaku getSelected() {
        return selected;
    }
}
