/*
 * Shows TerimaWorkshop records as rows, each with idSurat, idOutlet, nota count, send time and two
 * coloured status dots. onCreateViewHolder inflates a row and captures the Context, which
 * onBindViewHolder later needs to resolve colours, so binding relies on a create having run first.
 * Row taps go through Holder to the click listener held by GlobalRecyclerAdapter.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.StatusSuratKurir;
import com.selrotor.workshopsinadme.GlobalModel.Valid;
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop;
import com.selrotor.workshopsinadme.R;

import java.util.Date;

public class TerimaWorkshopAdapter extends GlobalRecyclerAdapter<TerimaWorkshop, TerimaWorkshopAdapter.Holder> {

    int RED, GREEN, YELLOW, GREY;
    Context context;

    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_evo_daftar_terima_surat_kirim, viewGroup, false);
        // Stored for onBindViewHolder, which has no parent view of its own to take a Context from.
        // Every row of one RecyclerView shares this parent's Context.
        context = viewGroup.getContext();
        RED = context.getResources().getColor(R.color.red);
        GREEN = context.getResources().getColor(R.color.green);
        YELLOW = context.getResources().getColor(R.color.yellow);
        GREY = context.getResources().getColor(R.color.aaa);

        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        holder.tvId.setText(getData(i).getIdSurat());
        holder.tvNama.setText(getData(i).getIdOutlet());
        // The count is joined with a suffix, so 3 gives "3 Nota".
        holder.tvNota.setText(getData(i).getJumlahNota() + " Nota");
        // getTanggalKirim is read as milliseconds since the epoch and shown with the shared
        // C.DateFormatter.
        holder.tvWaktu.setText(C.DateFormatter.format(new Date(getData(i).getTanggalKirim())));
        holder.tvStatus1.setText(StatusSuratKurir.Terima.getStatus(getData(i).getStatus()));
        holder.tvStatus2.setText(Valid.getValid(getData(i).getValid()));

        TerimaWorkshop data = getData(i);
        // Both start as red, so any valid or status code other than 0, 1 or 2 shows red.
        int color1 = R.color.red, color2 = R.color.red;

        // oval1 follows the valid code and oval2 below follows the status code. Valid maps BELUM
        // to yellow, SUDAH to green and TIDAK to red; status maps ANTRI or DIANTAR to yellow and
        // DITERIMA to green.
        if (data.getValid() == Valid.BELUM) color1 = R.color.yellow;
        else if (data.getValid() == Valid.SUDAH) color1 = R.color.green;
        else if (data.getValid() == Valid.TIDAK) color1 = R.color.red;

        if (data.getStatus() == TerimaWorkshop.ANTRI || data.getStatus() == TerimaWorkshop.DIANTAR) color2 = R.color.yellow;
        else if (data.getStatus() == TerimaWorkshop.DITERIMA) color2 = R.color.green;

        // color1 and color2 hold resource ids, so they are turned into colour ints before tinting.
        // Both ovals are set on every bind, so a recycled row never keeps the previous item's
        // colours.
        holder.oval1.setColorFilter(ContextCompat.getColor(context, color1));
        holder.oval2.setColorFilter(ContextCompat.getColor(context, color2));
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNama)
        TextView tvNama;
        @BindView(R.id.tvId)
        TextView tvId;
        @BindView(R.id.tvWaktu)
        TextView tvWaktu;
        @BindView(R.id.tvJumlahNota)
        TextView tvNota;
        @BindView(R.id.imgOval1)
        ImageView oval1;
        @BindView(R.id.imgOval2)
        ImageView oval2;
        @BindView(R.id.tvStatus1)
        TextView tvStatus1;
        @BindView(R.id.tvStatus2)
        TextView tvStatus2;
        @BindView(R.id.cardSlip)
        View slip;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than bind time, so taps stay
                    // correct after items move. It can be RecyclerView.NO_POSITION while the row
                    // is being removed.
                    getOnItemClickListener().onItemClick(view, getAdapterPosition());
                }
            });
        }
    }
}
