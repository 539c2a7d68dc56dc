/*
 * Shows a pull-to-refresh list of TerimaWorkshop records fetched through
 * APIProduksi.listTerimaWorkshop. Every list call uses one shared parameter map: its "q" entry
 * follows the search box, and its "limit" entry is 0 for a fresh load or the current row count
 * when more rows are appended at the list end. All loaded rows live in dataKirim, which is handed
 * to the adapter once and afterwards changed in place before notifyDataSetChanged. Tapping a row
 * opens a two-entry menu: the first entry fetches the full record by id and opens
 * ActivityDetailSuratTerima with it, and the second asks for confirmation, sends a
 * TerimaWorkshop.BATAL status change through APIKurir, then reloads. Network callbacks pass each
 * view change to uiRunner.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selrotor.workshopsinadme.APIClass.API;
import com.selrotor.workshopsinadme.APIClass.APIKurir;
import com.selrotor.workshopsinadme.APIClass.APIProduksi;
import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.Interface.OnItemClickListener;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityBuatTerimaWorkshop;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratTerima;
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.TerimaWorkshopAdapter2;
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop;
import com.selrotor.workshopsinadme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class FragmentKirimKeOutlet extends FragmentBase {
    /**
     * Entries of the row menu. A dialog click's which index equals the array index, so 0 leads to
     * fetchData and 1 to the confirmation dialog, and isEnabled disables index 1 for rows not in
     * TerimaWorkshop.ANTRI status.
     */
    public static final String[] menu = new String[]{
            "Detail",
            "Batal"
    };
    ActionBar actionBar;
    @BindView(R.id.tambahBaru)
    FloatingActionButton tambahBaru;
    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;
    @BindView(R.id.RVSurat)
    RecyclerView RVSurat;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Rows currently shown. initData replaces them after a successful load and the scroll-end load
     * appends to them, with notifyDataSetChanged after each change.
     */
    List<TerimaWorkshop> dataKirim = new ArrayList<>();
    /**
     * Request parameters shared by every list call: "q" holds the search text, "limit" the number
     * of rows already loaded (0 for a fresh load), and "status" stays an empty string in this
     * class.
     */
    HashMap<String, Object> map;
    TerimaWorkshopAdapter2 adapter;
    SearchView searchView;
    ArrayAdapter<String> adapterMenu;
    /**
     * Full record from the last successful fetchData. The detail callback reads it, so fetchData
     * must store it before that callback is posted.
     */
    private TerimaWorkshop downloaded;
    @BindView(R.id.vEmpty)
    View vEmpty;
    @BindView(R.id.tvFlavor)
    TextView tvFlavor;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_transaksi, container, false);
        ButterKnife.bind(this, view);
        // The map is rebuilt on each view creation, so search text from an earlier view is dropped
        // and the first load starts from limit 0.
        map = new HashMap<>();
        map.put("q", "");
        map.put("limit", 0);
        map.put("status", "");
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Pengiriman ke outlet");
        adapter = new TerimaWorkshopAdapter2();
        tvFlavor.setText("Tidak ada data pengiriman ke outlet");
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int pos) {
                // The menu adapter colors each entry by its isEnabled result, and ListView ignores
                // clicks on disabled positions, so a row whose status is not ANTRI cannot reach
                // the second entry.
                new AlertDialog.Builder(getContext())
                        .setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, menu){

                            @NonNull
                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // A fresh row view is inflated every time instead of reusing
                                // convertView, so the text color set below never carries over from
                                // another position.
                                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                                TextView tv = view.findViewById(android.R.id.text1);
                                tv.setText(menu[position]);

                                if (isEnabled(position)) {
                                    tv.setTextColor(Color.BLACK);
                                    return view;
                                }

                                tv.setTextColor(Color.GRAY);
                                return view;
                            }

                            @Override
                            public boolean isEnabled(int position) {
                                // pos is the tapped row and position is the menu entry. For
                                // example, a row with status ANTRI enables both entries; any other
                                // status gives true for 0 and false for 1.
                                return adapter.getData(pos).getStatus() == TerimaWorkshop.ANTRI ? true : position != 1;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case 0:
                                        // The detail screen opens only after the full record
                                        // arrives; if the request reports isSuccess false, the
                                        // callback never runs and the activity is not started.
                                        fetchData(adapter.getData(pos), new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent detail = new Intent(getContext(), ActivityDetailSuratTerima.class);
                                                detail.putExtra(ActivityDetailSuratTerima.Companion.getINTENT_DATA(), downloaded);
                                                startActivity(detail);
                                            }
                                        });
                                        break;
                                    case 1:
                                        // Confirmation step: the positive button sends the status
                                        // change for the same row, and the neutral button has no
                                        // listener, so it only closes the dialog.
                                        new AlertDialog.Builder(getContext())
                                                .setTitle("Konfirmasi pembatalan")
                                                .setMessage("Apakah anda ingin membatalkan pengiriman surat " + adapter.getData(pos).getIdSurat() + " ke outlet " + adapter.getData(pos).getOutlet().getNamaOutlet())
                                                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        batalSurat(adapter.getData(pos));
                                                    }
                                                })
                                                .setNeutralButton("Kembali", null)
                                                .show();
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
        // Only onChanged is overridden, which matches the notifyDataSetChanged calls used
        // throughout; it shows vEmpty when the adapter holds no rows.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                vEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        RVSurat.setLayoutManager(new LinearLayoutManager(getContext()));
        RVSurat.setAdapter(adapter);
        RVSurat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // load the next page once the list is scrolled to the bottom
                if(!recyclerView.canScrollVertically(1) && !swipeRefresh.isRefreshing() && dataKirim.size() >= 10){
                    swipeRefresh.setRefreshing(true);
                    // The current row count is sent as "limit": with 10 rows loaded the request
                    // carries 10, and its rows are appended after them. initData resets the entry
                    // to 0.
                    map.put("limit", dataKirim.size());
                    new APIProduksi()
                            .listTerimaWorkshop(map, new API.APICallback() {
                                @Override
                                public void onFail(Exception e) {
                                    // Failures only stop the indicator and leave the loaded rows
                                    // as they were, so scrolling to the end again retries with the
                                    // same count.
                                    uiRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefresh.setRefreshing(false);
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(Response response, final boolean isSuccess, String message, final String jsonArr, String jsonObj, String errInfo) {
                                    uiRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefresh.setRefreshing(false);
                                            if(isSuccess){
                                                List<TerimaWorkshop> d = new Gson().fromJson(jsonArr, new TypeToken<List<TerimaWorkshop>>(){}.getType());
                                                dataKirim.addAll(d);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onResponseFail(Response response) {
                                    uiRunner(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefresh.setRefreshing(false);
                                        }
                                    });
                                }
                            });
                }
            }
        });
        // Hands dataKirim to the adapter once; later loads change this same list and then notify
        // the adapter.
        adapter.replaceData(dataKirim);
        tambahBaru.show();
        tambahBaru.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), ActivityBuatTerimaWorkshop.class));
            }
        });
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first row each time the fragment resumes, such as after returning from
        // the detail or create activity.
        initData();
    }

    /**
     * Fresh load: resets "limit" to 0, keeps the current "q", and shows the refresh indicator
     * until a callback stops it. dataKirim is cleared only after a successful response, so a
     * failed reload leaves the previous rows visible.
     */
    public void initData() {
        map.put("limit", 0);
        swipeRefresh.setRefreshing(true);
        new APIProduksi().listTerimaWorkshop(map, new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new OnFail(e));
            }

            @Override
            public void onResponse(Response response, final boolean isSuccess, String message, final String jsonArr, String jsonObj, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefresh.setRefreshing(false);
                        if(isSuccess){
                            List<TerimaWorkshop> d = new Gson().fromJson(jsonArr, new TypeToken<List<TerimaWorkshop>>(){}.getType());
                            // The list is cleared and refilled rather than reassigned, because the
                            // adapter was given this list object.
                            dataKirim.clear();
                            dataKirim.addAll(d);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onResponseFail(Response response) {
                uiRunner(new OnRespFail(response));
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        searchView = (SearchView) menu.findItem(R.id.searchView).getActionView();
        // Both submitting and every text change store the text in "q" and restart from the first
        // row; returning false leaves SearchView's own default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                map.put("q", query);
                initData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                map.put("q", newText);
                initData();
                return false;
            }
        });
    }

    /**
     * Sends the status change built by getJsonPerubahanStatus(BATAL, getValid()) for the chosen
     * letter, then reloads the list.
     */
    private void batalSurat(TerimaWorkshop select){
        // The loading indicator shown here is hidden again in each of the three callbacks.
        showLoading();
        new APIKurir()
                .eStatusTerimaWorkshop(select.getJsonPerubahanStatus(TerimaWorkshop.BATAL, select.getValid()), new API.APICallback() {
                    @Override
                    public void onFail(final Exception e) {
                        uiRunner(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });
                    }

                    @Override
                    public void onResponse(Response response, boolean isSuccess, final String message, String jsonArr, String jsonObj, String errInfo) {
                        // Any server response, whether isSuccess is true or false, shows its
                        // message and reloads the list. An unsuccessful HTTP response in
                        // onResponseFail only shows the status text and code, without reloading.
                        uiRunner(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                                initData();
                            }
                        });
                    }

                    @Override
                    public void onResponseFail(final Response resp) {
                        uiRunner(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                Toast.makeText(getContext(), resp.message() + " " + resp.code(), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    /**
     * Shared failure handler for initData and fetchData: stops the pull indicator and shows the
     * exception message.
     */
    class OnFail implements Runnable {
        Exception e;

        public OnFail(Exception e) {
            this.e = e;
        }

        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared handler for an unsuccessful HTTP response: stops the pull indicator and shows the
     * response's status message followed by its numeric code, separated by a space.
     */
    class OnRespFail implements Runnable {
        Response resp;

        public OnRespFail(Response resp) {
            this.resp = resp;
        }

        @Override
        public void run() {
            swipeRefresh.setRefreshing(false);
            Toast.makeText(getContext(), resp.message() + " " + resp.code(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads one record by its id for the detail screen. On success it stores the parsed object
     * in downloaded and then posts callback, so the callback sees the new value. Every outcome
     * hides the loading indicator, and onFail and onResponseFail also post the shared error
     * handler.
     */
    private void fetchData(TerimaWorkshop data, final Runnable callback) {
        showLoading();
        new APIProduksi().getSuratTerimaWorkshop(data.getIdSurat(), new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                uiRunner(new OnFail(e));
            }

            @Override
            public void onResponse(Response response, boolean isSuccess, String message, String jsonArr, String jsonObj, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                if (isSuccess) {
                    // The record is parsed before callback is handed to uiRunner. It is read from
                    // jsonObj rather than jsonArr because a single record is returned.
                    downloaded = new Gson().fromJson(jsonObj, TerimaWorkshop.class);
                    uiRunner(callback);
                }
            }

            @Override
            public void onResponseFail(Response response) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
                uiRunner(new OnRespFail(response));
            }
        });
    }
}
