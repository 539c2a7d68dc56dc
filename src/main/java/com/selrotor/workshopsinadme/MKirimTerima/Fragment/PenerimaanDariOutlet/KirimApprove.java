/*
 * Loads KirimWorkshop records from APIProduksi.listKirimWorkshop into a swipe-refreshable
 * RecyclerView, filtered by workshop id, a search text and status "2". The shared map holds the
 * request filters. initData resets its limit to 0 and replaces the list. Scrolling to the bottom
 * sets limit to the current list size and appends the next batch. requestSeq lets a newer reload
 * discard responses that arrive late from earlier requests. Tapping a row downloads the full
 * record with getSuratKirimWorkshop and then opens ActivityDetailSuratKirim with it; callback
 * results are handed to uiRunner before they touch views.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.PenerimaanDariOutlet;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.GlobalModel.Valid;
import com.selrotor.workshopsinadme.Interface.OnItemClickListener;
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityDetailSuratKirim;
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.KirimWorkshopAdapter2;
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

public class KirimApprove extends FragmentBase {
    public static final String[] menu = {
            "Detail",
    };
    @BindView(R.id.tambahBaru)
    FloatingActionButton tambahBaru;

    @BindView(R.id.loadingIcon)
    ProgressBar loadingIcon;

    @BindView(R.id.RVCategory)
    RecyclerView RVSurat;

    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.vEmpty)
    View vEmpty;

    @BindView(R.id.tvFlavor)
    TextView tvFlavor;

    ActionBar actionBar;


    HashMap<String, Object> map;

    /**
     * Rows shown by the adapter: initData clears and refills it only on a successful response, and
     * paging appends to it, so its size is the count already loaded.
     */
    List<KirimWorkshop> dataKirim = new ArrayList<>();
    KirimWorkshopAdapter2 adapter;
    /**
     * Only initData increments this; each response handler compares it with the value captured
     * when its request was sent and ignores the response if they differ.
     */
    int requestSeq;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View lay = inflater.inflate(R.layout.fragment_data_transaksi, container, false);
        ButterKnife.bind(this, lay);

        // Requires the host to be an AppCompatActivity with a support action bar; otherwise the
        // cast or the setTitle call throws.
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setTitle("Histori penerimaan barang");

        tambahBaru.hide();

        map = new HashMap<>();
        map.put("idworkshop", App.getCfg("idworkshop"));
        map.put("q", "");
        // limit carries how many rows are already loaded: 0 for a fresh load, the list size when
        // paging.
        map.put("limit", 0);
        map.put("status", "2");

        tvFlavor.setText("Tidak ada data histori penerimaan barang dari outlet");
        adapter = new KirimWorkshopAdapter2();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // The tapped row is only a summary; the detail screen gets the record fetchData
                // stores in downloaded just before it posts this Runnable.
                fetchData(adapter.getData(pos), new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getContext(), ActivityDetailSuratKirim.class);
                        intent.putExtra(ActivityDetailSuratKirim.Companion.getINTENT_DATA(), downloaded);
                        startActivity(intent);
                    }
                });
            }
        });
        adapter.replaceData(dataKirim);
        // Only onChanged is handled, which notifyDataSetChanged triggers; both loaders use that
        // call, so the empty view follows every reload and appended page.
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
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only when the list cannot scroll further down, no load is running
                // (the refresh spinner acts as the busy flag) and at least 10 rows exist; e.g. 10
                // rows loaded and scrolled to the end sends limit=10 and appends the result.
                if (!recyclerView.canScrollVertically(1) && !swipe.isRefreshing() && dataKirim.size() >= 10) {
                    swipe.setRefreshing(true);
                    map.put("limit", dataKirim.size());
                    // The sequence is captured without incrementing, so a reload started by
                    // initData while this page is in flight makes its response be dropped.
                    final int seq = requestSeq;
                    new APIProduksi().listKirimWorkshop(map, new API.APICallback() {
                        @Override
                        public void onFail(Exception e) {
                            uiRunner(new Runnable() {
                                @Override
                                public void run() {
                                    swipe.setRefreshing(false);
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response resp, boolean success, String msg, String data, String row, String errInfo) {
                            uiRunner(new Runnable() {
                                @Override
                                public void run() {
                                    if (seq != requestSeq) return;
                                    swipe.setRefreshing(false);
                                    if (success) {
                                        ArrayList<KirimWorkshop> tmpList = new Gson().fromJson(data, new TypeToken<List<KirimWorkshop>>() {
                                        }.getType());
                                        // Appends rather than replaces, keeping the rows already
                                        // shown above the new page.
                                        dataKirim.addAll(tmpList);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onResponseFail(Response resp) {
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

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // First load; later reloads come from swipe, search text changes and search submits.
        initData();

        return lay;
    }

    public void initData() {
        // reset limit
        map.put("limit", 0);
        // Turning the spinner on also blocks the scroll listener from starting a page load during
        // the reload.
        swipe.setRefreshing(true);
        // Incrementing invalidates every earlier pending response, from both reloads and page
        // loads, so only the latest reload can change the list.
        final int seq = ++requestSeq;
        new APIProduksi().listKirimWorkshop(map, new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                uiRunner(new OnFail(e));
            }

            @Override
            public void onResponse(Response resp, boolean success, String msg, String data, String row, String errInfo) {
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != requestSeq) return;
                        swipe.setRefreshing(false);
                        if (success) {
                            // Cleared only on success, so a failed reload leaves the previous rows
                            // on screen.
                            dataKirim.clear();
                            ArrayList<KirimWorkshop> tmpList = new Gson().fromJson(data, new TypeToken<List<KirimWorkshop>>() {
                            }.getType());
                            dataKirim.addAll(tmpList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onResponseFail(Response resp) {
                uiRunner(new OnRespFail(resp));
            }
        });
    }

    /**
     * Runs on failures that carry an exception: stops the spinner and toasts the exception's
     * message.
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
     * Runs on failures that carry an HTTP response: stops the spinner and toasts its status text
     * and code, for example "Not Found 404".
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

    SearchView searchView;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);

        searchView = (SearchView) menu.findItem(R.id.searchView).getActionView();
        // Each keystroke and each submit writes q and restarts from limit 0; quick typing sends
        // several requests, and the requestSeq check keeps only the last one's result. Returning
        // false leaves the SearchView's default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // do search action
                map.put("q", query);
                initData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // filter search result
                map.put("q", newText);
                initData();
                return false;
            }
        });
    }


    /**
     * Written in fetchData's response callback and read by the Runnable it posts, which opens the
     * detail screen.
     */
    KirimWorkshop downloaded;

    /**
     * hideLoading touches the UI, so callback code calls it through uiRunner.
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
     * Every outcome hides the loading indicator first; failures then toast through OnFail or
     * OnRespFail, and onSuccess is posted only after downloaded holds the parsed record.
     */
    private void fetchData(KirimWorkshop data, Runnable onSuccess) {
        showLoading();
        new APIProduksi().getSuratKirimWorkshop(data.getIdSurat(), new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                hideLoadingOnUi();
                uiRunner(new OnFail(e));
            }

            @Override
            public void onResponse(Response resp, boolean success, String msg, String data, String row, String errInfo) {
                hideLoadingOnUi();
                // This check runs on the callback thread. The record comes from row, not data,
                // and onSuccess is posted only when success is true.
                if (success) {
                    downloaded = new Gson().fromJson(row, KirimWorkshop.class);
                    uiRunner(onSuccess);
                }
            }

            @Override
            public void onResponseFail(Response resp) {
                hideLoadingOnUi();
                uiRunner(new OnRespFail(resp));
            }
        });
    }

    /**
     * Shows loading, then sends a status change built by getJsonPerubahanStatus(TOLAK, BELUM). The
     * server's message is toasted on success.
     */
    private void tolakSurat(KirimWorkshop data) {
        showLoading();
        new APIKurir().eStatusKirimWorkshop(data.getJsonPerubahanStatus(KirimWorkshop.TOLAK, Valid.BELUM), new API.APICallback() {
            @Override
            public void onFail(Exception e) {
                hideLoadingOnUi();
                uiRunner(new OnFail(e));
            }

            @Override
            public void onResponse(Response resp, boolean success, String msg, String data, String row, String errInfo) {
                // msg is toasted whether success is true or false; the loading indicator is hidden
                // inside this same Runnable.
                uiRunner(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponseFail(Response resp) {
                hideLoadingOnUi();
                uiRunner(new OnRespFail(resp));
            }
        });
    }

}
