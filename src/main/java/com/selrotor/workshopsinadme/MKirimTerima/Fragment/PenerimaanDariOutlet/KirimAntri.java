/*
 * Shows the workshop's list of shipments from outlets that are still in progress, and lets the
 * user accept or reject one. Every list load goes through listKirimWorkshop with the shared map of
 * request parameters. initData replaces dataKirim using limit 0, while the scroll listener appends
 * the next page. Both end with notifyDataSetChanged, which drives the empty-state view. Tapping a
 * row opens a two-item menu: fetchData stores the full record in downloaded before opening the
 * confirmation screen, and tolak sends the rejection. Network callbacks hand their UI work to
 * uiRunner, and each failure callback clears the refresh spinner or the loading indicator.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet;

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
import androidx.appcompat.app.AlertDialog;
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
import com.selrotor.workshopsinadme.APIClass.APIProduksi;
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.Interface.OnItemClickListener;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityKonfirmasiKirimWorkshop;
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.KirimWorkshopAdapter2;
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class KirimAntri extends FragmentBase {

    /**
     * KirimAntri_ViewBinding sets these fields from the fragment_data_transaksi layout when
     * ButterKnife.bind runs in onCreateView, and clears them on unbind.
     */
    @BindView(R.id.tambahBaru)
    FloatingActionButton tambahBaru;
    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;
    @BindView(R.id.RVSurat)
    RecyclerView RVSurat;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.vEmpty)
    View vEmpty;
    @BindView(R.id.tvFlavor)
    TextView tvFlavor;
    ActionBar actionBar;

    SearchView searchView;
    /**
     * Request parameters sent with every list call: idworkshop from config, the search text q,
     * limit (0 for a fresh load, the current row count for the next page) and status fixed at
     * "01". Search, refresh and paging all change this same map.
     */
    HashMap<String, Object> map;

    /**
     * Rows currently shown; initData clears and refills it, and the scroll listener extends it,
     * both inside uiRunner callbacks.
     */
    List<KirimWorkshop> dataKirim = new ArrayList<>();
    KirimWorkshopAdapter2 adapter;
    /**
     * Full record fetched by fetchData; the Runnable passed to fetchData reads this field, so it
     * is assigned before that Runnable is posted.
     */
    KirimWorkshop downloaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_data_transaksi, container, false);
        ButterKnife.bind(this, v);
        // The host must be an AppCompatActivity with a support action bar, or the cast or setTitle
        // fails.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Dalam proses");
        // The add button from the shared layout is hidden on this screen.
        tambahBaru.hide();

        map = new HashMap<>();
        map.put("idworkshop", App.getCfg("idworkshop"));
        map.put("q", "");
        // A "search" argument overrides the empty query; onCreateOptionsMenu also puts it into the
        // SearchView.
        if (getArguments() != null) {
            map.put("q", getArguments().getString("search"));
        }
        map.put("limit", 0);
        map.put("status", "01");

        // Message shown through vEmpty when the list has no rows.
        tvFlavor.setText("Tidak ada data penerimaan yang sedang aktif dari outlet ke workshop ini");

        adapter = new KirimWorkshopAdapter2();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Shipments still in the ANTRI state cannot be handled yet, so the user gets a
                // toast and no menu.
                if (dataKirim.get(pos).getStatus() == KirimWorkshop.ANTRI) {
                    Toast.makeText(getContext(), "Tunggu kurir melakukan konfirmasi", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Builds the list from the static menu array; the index passed to onClick matches
                // that array, 0 for Terima and 1 for Tolak.
                new AlertDialog.Builder(getContext())
                        .setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, menu) {
                            @NonNull
                            @Override
                            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                                // Each row is inflated fresh so its text colour follows the
                                // enabled state checked below.
                                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
                                TextView tv = view.findViewById(android.R.id.text1);

                                tv.setText(menu[position]);

                                if (isEnabled(position)) {
                                    tv.setTextColor(Color.BLACK);
                                } else {
                                    tv.setTextColor(Color.GRAY);
                                }
                                return view;
                            }

                            @Override
                            public boolean isEnabled(int position) {
                                // The same check applies to every row, so both options are enabled
                                // only when the tapped shipment is DIANTAR; otherwise both are
                                // grey and do not respond to clicks.
                                return adapter.getData(pos).getStatus() == KirimWorkshop.DIANTAR;
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // Downloads the full shipment first, because the
                                        // confirmation activity receives downloaded rather than
                                        // the list row.
                                        fetchData(adapter.getData(pos), new Runnable() {
                                            @Override
                                            public void run() {
                                                Intent intent = new Intent(getContext(), ActivityKonfirmasiKirimWorkshop.class);
                                                intent.putExtra(ActivityKonfirmasiKirimWorkshop.Companion.getINTENT_DATA(), downloaded);
                                                startActivity(intent);
                                            }
                                        });
                                        break;
                                    case 1:
                                        // Asks for a second confirmation before sending the
                                        // rejection.
                                        new AlertDialog.Builder(getContext())
                                                .setTitle("Penolakan")
                                                .setMessage("Apakah anda yakin ingin menolak pengiriman dari outlet?")
                                                .setPositiveButton("YA", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        tolak(adapter.getData(pos));
                                                    }
                                                })
                                                .setNegativeButton("BATAL", null)
                                                .show();
                                        break;
                                }
                            }
                        })
                        .show();
            }
        });
        // Only onChanged is overridden, so the empty view updates on notifyDataSetChanged, which
        // is what initData and paging call.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getData().isEmpty()) {
                    vEmpty.setVisibility(View.VISIBLE);
                } else {
                    vEmpty.setVisibility(View.GONE);
                }
            }
        });
        // Hands the still-empty list to the adapter before the first load.
        adapter.replaceData(dataKirim);
        RVSurat.setLayoutManager(new LinearLayoutManager(getContext()));
        RVSurat.setAdapter(adapter);
        RVSurat.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs when the scroll state changes while the list cannot scroll further down;
                // the isRefreshing check stops a second page request from starting while one is
                // still running.
                if (!recyclerView.canScrollVertically(1) && !swipe.isRefreshing()) {
                    // Fewer than 10 rows is treated as the whole list, so no further page is
                    // requested; for example, 7 rows stops here while 10 rows goes on.
                    if (dataKirim.size() < 10)
                        return;
                    swipe.setRefreshing(true);
                    // The number of rows already held is sent as limit, for example 20 after two
                    // pages of 10, and the returned rows are appended rather than replacing the
                    // list.
                    map.put("limit", dataKirim.size());
                    new APIProduksi().listKirimWorkshop(map, new API.APICallback() {
                        @Override
                        public void onFail(Exception e) {
                            uiRunner(new Runnable() {
                                @Override
                                public void run() {
                                    // A failed page request only stops the spinner; no message is
                                    // shown and the current rows stay.
                                    swipe.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                            uiRunner(new Runnable() {
                                @Override
                                public void run() {
                                    swipe.setRefreshing(false);
                                    if (success) {
                                        // Gson parses data as a JSON array of KirimWorkshop.
                                        List<KirimWorkshop> tmp = new Gson().fromJson(data, new TypeToken<List<KirimWorkshop>>() {
                                        }.getType());
                                        dataKirim.addAll(tmp);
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
                                    swipe.setRefreshing(false);
                                }
                            });
                        }
                    });

                }
            }
        });
        // Pull-to-refresh reloads through initData, which resets limit to 0.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        initData();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads every time the fragment resumes, so rows are fetched again after returning from
        // the confirmation screen; on first display this runs after the load started in
        // onCreateView.
        initData();
    }

    /**
     * Fresh load: shows the spinner and resets limit to 0, then on success clears dataKirim before
     * adding the parsed rows. When success is false, the old rows stay and no message is shown.
     */
    public void initData() {
        swipe.setRefreshing(true);
        map.put("limit", 0);
        new APIProduksi().listKirimWorkshop(map, new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new OnFail(e));
            }

            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        swipe.setRefreshing(false);
                        if (success) {
                            dataKirim.clear();
                            List<KirimWorkshop> tmp = new Gson().fromJson(data, new TypeToken<List<KirimWorkshop>>() {
                            }.getType());
                            dataKirim.addAll(tmp);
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
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting and each text change both update q and reload, so typing sends one
                // request per keystroke; returning false keeps the SearchView's default handling.
                map.put("q", s);
                initData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                map.put("q", s);
                initData();
                return false;
            }
        });

        // Passing true to setQuery submits the search argument, which fires the listener above and
        // runs initData again; setIconified(false) opens the field so the query is visible.
        if (getArguments() != null) {
            searchView.setQuery(getArguments().getString("search"), true);
            searchView.setIconified(false);
        }
    }

    /**
     * Failure handlers posted through uiRunner; each stops the refresh spinner and shows a toast,
     * with the exception message here.
     */
    class OnFail implements Runnable {

        Exception e;

        public OnFail(Exception e) {
            this.e = e;
        }

        @Override
        public void run() {
            swipe.setRefreshing(false);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the HTTP reason phrase followed by the status code, for example "Not Found 404".
     */
    class OnRespFail implements Runnable {

        Response resp;

        public OnRespFail(Response resp) {
            this.resp = resp;
        }

        @Override
        public void run() {
            swipe.setRefreshing(false);
            Toast.makeText(getContext(), resp.message() + " " + resp.code(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs hideLoading through uiRunner, the same route the other callback UI work takes.
     */
    private void hideLoadingOnUi() {
        uiRunner(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    /**
     * Shows the loading indicator and fetches the shipment by its idSurat. On success it parses
     * the row field, not data, into downloaded and then runs r through uiRunner. When success is
     * false, only the indicator is hidden and r never runs.
     */
    private void fetchData(KirimWorkshop kirim, Runnable r) {
        showLoading();
        new APIProduksi().getSuratKirimWorkshop(kirim.getIdSurat(), new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new OnFail(e));
                hideLoadingOnUi();
            }

            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                hideLoadingOnUi();
                if (success) {
                    downloaded = new Gson().fromJson(row, KirimWorkshop.class);
                    uiRunner(r);
                }
            }

            @Override
            public void onResponseFail(Response response) {
                uiRunner(new OnRespFail(response));
                hideLoadingOnUi();
            }
        });
    }

    /**
     * Sends the rejection for the shipment's idSurat. Any response, successful or not, hides the
     * loading indicator and shows the server's msg. The list is not reloaded here, so the row
     * changes on the next refresh, resume or search.
     */
    private void tolak(KirimWorkshop kirim) {
        showLoading();
        new APIProduksi().kirimWorkshopTolak(kirim.getIdSurat(), new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new OnFail(e));
                hideLoadingOnUi();
            }

            @Override
            public void onResponse(Response response, boolean success, String msg, String data, String row, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponseFail(Response response) {
                uiRunner(new OnRespFail(response));
                hideLoadingOnUi();
            }
        });
    }

    /**
     * Order matters: the dialog click handler treats index 0 as accept and index 1 as reject.
     */
    public static final String[] menu = new String[]{
            "Terima",
            "Tolak"
    };
}
