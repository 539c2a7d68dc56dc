/*
 * Lists the services of a transaction passed in the fragment arguments and opens a detail dialog
 * for a tapped service. onCreateView reads the DBTrx parcel and sets the adapter to its
 * transaction mode. It installs a click listener that inflates a fresh detail layout, fills it
 * from the tapped DBDetail, and wires two rows that open further dialogs, one for the item names
 * and one for a process timeline. The adapter is then emptied and refilled from the transaction
 * before the list is attached.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.DataTransaksi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.GlobalModel.DBDetail;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.GlobalModel.Satuan;
import com.selrotor.workshopsinadme.Interface.OnItemClickListener;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityDataTransaksi;
import com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi.ProsesTimeLineAdapter;
import com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi.ReviewBeliAdapter;
import com.selrotor.workshopsinadme.R;

public class InfoTransaksi extends FragmentBase {
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Adapter whose entries are read back as DBDetail in the click handler.
     */
    ReviewBeliAdapter reviewAdapter;
    DBTrx dataTr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_transaksi_info_transaksi, container, false);
        ButterKnife.bind(this, view);

        dataTr = getArguments().getParcelable(ActivityDataTransaksi.Companion.getINTENT_DATA());
        // The transaction mode is given both to the constructor and through setViewHolderType.
        reviewAdapter = new ReviewBeliAdapter(ReviewBeliAdapter.TYPE_DATATR);
        reviewAdapter.setViewHolderType(ReviewBeliAdapter.TYPE_DATATR);
        reviewAdapter.setOnItemClickListener(new OnItemClickListener() {
            // These fields live on the listener and are reassigned on each tap, each time pointing
            // into the newly inflated layout.
            TextView tvNamaLayanan, tvKeterangan, tvTahapan, tvJmlItem, tvRinciLuas;
            View vDetLuas, vTahapan, vItem;

            @Override
            public void onItemClick(View v, final int position) {

                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent because the dialog supplies its own container; each
                // tap builds new views.
                View detailView = inflater.inflate(R.layout.alert_detail_layanan, null, false);

                tvNamaLayanan = detailView.findViewById(R.id.tvNamaLayanan);
                tvKeterangan = detailView.findViewById(R.id.tvKeterangan);
                tvTahapan = detailView.findViewById(R.id.tvTahapan);
                tvJmlItem = detailView.findViewById(R.id.tvJmlItem);
                tvRinciLuas = detailView.findViewById(R.id.tvRinciLuas);
                vDetLuas = detailView.findViewById(R.id.vDetLuas);
                vTahapan = detailView.findViewById(R.id.vTahapan);
                vItem = detailView.findViewById(R.id.vItem);

                // The adapter was filled with the transaction's layanan entries, which are cast
                // back to DBDetail here.
                final DBDetail detail = (DBDetail) reviewAdapter.getData(position);
                tvNamaLayanan.setText(detail.getNama());
                tvKeterangan.setText(detail.getKeterangan());
                // Progress is a fraction, so 0.456 becomes 45.6 and is rounded to 46 for the
                // percentage.
                tvTahapan.setText(detail.getTahapan() + " (" + Math.round(detail.getProgress()*100) + "%)");
                // The first number counts item kinds from the list size; the second total comes
                // from fgetTotalItem.
                tvJmlItem.setText(detail.getItem().size() + " Jenis, " + detail.fgetTotalItem() +" Total item");
                // The size row is shown only for area units; otherwise vDetLuas keeps its layout
                // visibility.
                if(Satuan.getType(detail.getSatuan()) == Satuan.Type.LUAS){
                    vDetLuas.setVisibility(View.VISIBLE);
                    // Joins the L and P sizes in metres with the Q count of pieces.
                    tvRinciLuas.setText(detail.getLuasL() + "m x "
                            + detail.getLuasP() + "m, "
                            + detail.getLuasQ() + " Buah");

                }

                // detail is final so the nested listener opens the item names of the same tapped
                // service.
                vItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new AlertDialog.Builder(getContext())
                                .setItems(detail.getItemArray(), null)
                                .setTitle("Daftar itemset")
                                .show();
                    }
                });
                // A new adapter and RecyclerView are built on each tap, so the timeline reflects
                // detail.getProses() at that moment.
                vTahapan.setOnClickListener(new View.OnClickListener() {
                    ProsesTimeLineAdapter adapterProses;
                    @Override
                    public void onClick(View view) {
                        adapterProses = new ProsesTimeLineAdapter();
                        adapterProses.replaceData(detail.getProses());

                        RecyclerView rv = new RecyclerView(getContext());
                        rv.setAdapter(adapterProses);
                        // Padding comes from a dimension resource converted to pixels and is
                        // applied on all four sides.
                        int paddig = getContext().getResources().getDimensionPixelSize(R.dimen.big_size);
                        rv.setPadding(paddig, paddig, paddig, paddig);
                        rv.setLayoutManager(new LinearLayoutManager(getContext()));

                        new AlertDialog.Builder(getContext())
                                .setTitle("Timeline pengerjaan")
                                .setView(rv)
                                .show();
                    }
                });

                // The outer dialog; the item and timeline dialogs open on top of it.
                new AlertDialog.Builder(getContext())
                        .setTitle("Detail Layanan")
                        .setView(detailView)
                        .setPositiveButton("Tutup", null)
                        .show();

            }
        });
        // Empties the adapter before copying each service in order.
        reviewAdapter.clearData();
        for(int i = 0; i < dataTr.getLayanan().size(); i++){
            reviewAdapter.addData(dataTr.getLayanan().get(i));
        }
        // Attached after filling, so the first layout pass already has every service.
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(reviewAdapter);



        return view;
    }
}
