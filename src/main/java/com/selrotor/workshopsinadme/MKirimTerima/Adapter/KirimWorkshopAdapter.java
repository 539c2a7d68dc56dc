/*
 * Shows KirimWorkshop items in a RecyclerView, one card per item with the letter id, outlet id,
 * note count, send time, two status texts and two tinted dots. Items are read through getData from
 * GlobalRecyclerAdapter. Clicks go back to that class's item-click listener together with the
 * row's current position.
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
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop;
import com.selrotor.workshopsinadme.R;

import java.util.Date;

public class KirimWorkshopAdapter extends GlobalRecyclerAdapter<KirimWorkshop, KirimWorkshopAdapter.Holder> {

    Context context;
    int RED, GREEN, YELLOW, GREY;
    @Override
    public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_evo_daftar_terima_surat_kirim, viewGroup, false);

        // The context is taken from the parent when a holder is created and kept for
        // onBindViewHolder, which needs it to resolve the dot colours; RecyclerView always creates
        // a holder before binding one.
        context = viewGroup.getContext();

        RED = context.getResources().getColor(R.color.red);
        GREEN = context.getResources().getColor(R.color.green);
        YELLOW = context.getResources().getColor(R.color.yellow);
        GREY = context.getResources().getColor(R.color.aaa);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int i) {
        holder.tvId.setText(getData(i).getIdSurat());
        holder.tvNama.setText(getData(i).getIdOutlet());
        holder.tvNota.setText(getData(i).getJumlahNota() + " Nota");
        // tanggalKirim goes into new Date, so it is read as milliseconds since the epoch and then
        // shown through C.DateFormatter.
        holder.tvWaktu.setText(C.DateFormatter.format(new Date(getData(i).getTanggalKirim())));
        holder.tvStatus1.setText(StatusSuratKurir.Kirim.getStatus(getData(i).getStatus()));
        holder.tvStatus2.setText(Valid.getValid(getData(i).getValid()));

        // The dot colours are chosen as resource ids and resolved later through
        // ContextCompat.getColor. oval1 follows the valid value: BELUM is yellow, SUDAH is green
        // and TIDAK is red.
        int color1 = 0, color2 = R.color.red;
        KirimWorkshop item = getData(i);

        if (item.getValid() == Valid.BELUM)
            color1 = R.color.yellow;
        else if (item.getValid() == Valid.SUDAH)
            color1 = R.color.green;
        else if (item.getValid() == Valid.TIDAK)
            color1 = R.color.red;

        holder.oval1.setColorFilter(ContextCompat.getColor(context, color1));

        // oval2 starts red and follows the status: ANTRI or DIANTAR give yellow, DITERIMA gives
        // green, and any other status stays red.
        if (item.getStatus() == KirimWorkshop.ANTRI || item.getStatus() == KirimWorkshop.DIANTAR)
            color2 = R.color.yellow;
        else if (item.getStatus() == KirimWorkshop.DITERIMA)
            color2 = R.color.green;

        holder.oval2.setColorFilter(ContextCompat.getColor(context, color2));
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardSlip)
        View slip;
        @BindView(R.id.tvNama)
        TextView tvNama;
        @BindView(R.id.tvId)
        TextView tvId;
        @BindView(R.id.tvJumlahNota)
        TextView tvNota;
        @BindView(R.id.tvWaktu)
        TextView tvWaktu;
        @BindView(R.id.imgOval1)
        ImageView oval1;
        @BindView(R.id.tvStatus1)
        TextView tvStatus1;
        @BindView(R.id.imgOval2)
        ImageView oval2;
        @BindView(R.id.tvStatus2)
        TextView tvStatus2;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // getAdapterPosition is read when the click happens, so the position reflects any
            // moves or removals since the row was bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
