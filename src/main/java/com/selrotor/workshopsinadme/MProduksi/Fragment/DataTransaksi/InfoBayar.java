/*
 * Shows the payment summary of a transaction passed in the fragment arguments. onCreateView reads
 * the DBTrx parcel, fills a review adapter with its payment entries, then calls setContent.
 * setContent decides paid or unpaid from grand total minus amount paid, writes the money figures,
 * the percentage labels and the express-rate label, and attaches the list last. The arguments must
 * hold the parcel under the activity's data key.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.DataTransaksi;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.GlobalAdapter.ReviewBayarAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.Interface.OnItemClickListener;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityDataTransaksi;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.Duwik;
import com.selrotor.workshopsinadme.Tools.NumF;

public class InfoBayar extends FragmentBase {
    @BindView(R.id.tvLunas)
    TextView tvLunas;
    @BindView(R.id.tvTagihan)
    TextView tvTagihan;
    @BindView(R.id.iDiskon)
    TextView tvDiskon;
    @BindView(R.id.tvPajak)
    TextView tvPajak;
    @BindView(R.id.tvGrandTotal)
    TextView tvGrandTotal;
    @BindView(R.id.tvBayar)
    TextView tvBayar;
    @BindView(R.id.tvDelta)
    TextView tvDelta;
    @BindView(R.id.tvDeltaTitle)
    TextView tvDeltaTitle;
    @BindView(R.id.rvReviewBayar)
    RecyclerView rvReviewBayar;
    @BindView(R.id.vTarif)
    View vTarif;
    @BindView(R.id.tvTarif)
    TextView tvTarif;
    @BindView(R.id.tvDiskonTitle)
    TextView tvDiskonTitle;
    @BindView(R.id.tvPajakTitle)
    TextView tvPajakTitle;
    @BindView(R.id.tvTarifTitle)
    TextView tvTarifTitle;

    /**
     * Transaction parcel read from the arguments; every figure shown comes from it.
     */
    DBTrx dataTr;
    ReviewBayarAdapter adapterBayar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_transaksi_info_bayar, container, false);
        ButterKnife.bind(this, view);

        // Requires arguments set by the caller with the transaction stored under this key.
        dataTr = getArguments().getParcelable(ActivityDataTransaksi.Companion.getINTENT_DATA());


        adapterBayar = new ReviewBayarAdapter();
        adapterBayar.setItemViewtype(ReviewBayarAdapter.TYPE_DATATR);
        // Copies each payment entry into the adapter in order.
        for(int i = 0; i < dataTr.getBayar().size(); i++){
            adapterBayar.addData(dataTr.getBayar().get(i));
        }
        adapterBayar.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }
        });

    // Runs after binding and after dataTr is set, since it reads both.
    setContent();

        return view;
    }

    private void setContent(){
        // The extra-fee row is always made visible here.
        vTarif.setVisibility(View.VISIBLE);

        // Outstanding amount; for example, a grand total of 100000 with 60000 paid gives 40000,
        // shown as the remaining sum.
        double delta = dataTr.getGrandTotal() - dataTr.fgetTerbayar();
        // Strictly greater than zero, so an exact payment (delta 0) falls into the paid branch.
        if(delta > 0){
            tvDeltaTitle.setText("Sisa bayar");
            tvLunas.setText("Belum lunas");
            tvLunas.setTextColor(Color.RED);
            tvDelta.setText(Duwik.format(delta));

        }
        else{
            tvDeltaTitle.setText("Kembalian");
            tvLunas.setText("Lunas");
            tvLunas.setTextColor(getResources().getColor(R.color.green));
            // In the paid branch, the shown change comes from fgetKembalian, not from the negative
            // of delta.
            tvDelta.setText(Duwik.format(dataTr.fgetKembalian()));
        }
        tvBayar.setText(Duwik.format(dataTr.fgetTerbayar()));

        tvGrandTotal.setText(Duwik.format(dataTr.getGrandTotal()));
        tvTagihan.setText(Duwik.format(dataTr.fgetTotalTagihanLayanan()));
        tvPajak.setText(Duwik.format(dataTr.getPajak()));
        // The discount is wrapped in parentheses to mark it as a deduction.
        tvDiskon.setText("(" + Duwik.format(dataTr.getDiskon()) +")");
        tvTarif.setText(Duwik.format(dataTr.getTarifTambahan()));

        // Rates are stored as fractions and shown as percentages, so 0.1 becomes 10 before
        // formatting.
        tvDiskonTitle.setText("Diskon (" + NumF.format(dataTr.getPersenDiskon()*100) + "%)");
        tvPajakTitle.setText("Pajak (" + NumF.format(dataTr.getPersenPajak()*100) + "%)");
        // A multiplier above 1 is added to the label in parentheses followed by X; a value of 1 or
        // less shows the bare label.
        if(dataTr.getTarifKali() > 1){
            tvTarifTitle.setText("Tarif Express (" + NumF.format(dataTr.getTarifKali()) + "X)");
        }
        else{
            tvTarifTitle.setText("Tarif Express");
        }

        // The list is attached last, after the adapter already holds every payment entry.
        rvReviewBayar.setLayoutManager(new LinearLayoutManager(getContext()));
        rvReviewBayar.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvReviewBayar.setAdapter(adapterBayar);


    }

}
