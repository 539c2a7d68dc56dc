package com.selrotor.workshopsinadme.MProduksi.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.BahanBaku;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.NumF;

/**
 * One row per raw material: the name, and the stock under it. A tap reports the row's position to
 * the item click listener.
 */
public class DaftarBahanBakuAdapter extends GlobalRecyclerAdapter<BahanBaku, DaftarBahanBakuAdapter.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_bahan_baku, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BahanBaku data = getData(position);
        holder.tvNama.setText(data.getNamaBahanBaku());
        holder.tvStok.setText("Stok: " + NumF.format(data.getStok()));
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvNama;
        TextView tvStok;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvNama = itemView.findViewById(R.id.tvNama);
            tvStok = itemView.findViewById(R.id.tvStok);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnItemClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
