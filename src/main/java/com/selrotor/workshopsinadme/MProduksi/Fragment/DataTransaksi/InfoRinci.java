/*
 * Shows delivery and extra details of a transaction taken from the fragment arguments.
 * onCreateView reads the DBTrx parcel, and setContent fills the perfume and notes fields. It shows
 * the delivery block with address and time only when the delivery flag equals 1.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.DataTransaksi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.MProduksi.Activity.ActivityDataTransaksi;
import com.selrotor.workshopsinadme.R;

import java.util.Date;

public class InfoRinci extends FragmentBase {
    @BindView(R.id.tvParfum)
    TextView tvParfum;
    @BindView(R.id.tvKeterangan)
    TextView tvKeterangan;
    @BindView(R.id.tvStatusAntar)
    TextView tvStatusAntar;
    @BindView(R.id.vRinciAntar)
    View vRinciAntar;
    @BindView(R.id.tvWaktuAntar)
    TextView tvWaktuAntar;
    @BindView(R.id.tvAlamatAntar)
    TextView tvAlamatAntar;

    DBTrx dataTr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail_transaksi_info_rinci, container, false);
        ButterKnife.bind(this, view);

        dataTr = getArguments().getParcelable(ActivityDataTransaksi.Companion.getINTENT_DATA());
        setContent();
        return view;
    }

    private void setContent(){
        tvParfum.setText(dataTr.getNamaParfum());
        tvKeterangan.setText(dataTr.getKeterangan());
        // Only the value 1 means delivery; any other value shows "TIDAK" and leaves the delivery
        // block as the layout set it.
        if(dataTr.isAntar() == 1){
            tvStatusAntar.setText("YA");

            vRinciAntar.setVisibility(View.VISIBLE);

            tvAlamatAntar.setText(dataTr.getAlamatAntar());
            // The delivery date is treated as milliseconds since the epoch, as the Date
            // constructor expects, then formatted with the shared formatter.
            Date date = new Date(dataTr.getTanggalAntar());
            tvWaktuAntar.setText(C.DateFormatter.format(date));

        }
        else{
            tvStatusAntar.setText("TIDAK");
        }

    }
}
