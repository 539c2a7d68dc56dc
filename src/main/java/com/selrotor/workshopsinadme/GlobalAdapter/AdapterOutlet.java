package com.selrotor.workshopsinadme.GlobalAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotor.workshopsinadme.GlobalModel.Outlet;
import com.selrotor.workshopsinadme.R;

/**
 * One row per outlet: the name, and the address under it. A tap reports the row's position to the
 * item click listener.
 */
public class AdapterOutlet extends GlobalRecyclerAdapter<Outlet, AdapterOutlet.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_outlet, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Outlet data = getData(position);
        holder.tvNama.setText(data.getNamaOutlet());
        holder.tvInfo.setText(data.getAlamat());
        holder.tvInfo.setVisibility(data.getAlamat() == null || data.getAlamat().isEmpty() ? View.GONE : View.VISIBLE);
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvNama;
        TextView tvInfo;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvNama = itemView.findViewById(R.id.tvNama);
            tvInfo = itemView.findViewById(R.id.tvInfo);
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
