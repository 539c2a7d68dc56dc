package com.selrotor.workshopsinadme.GlobalAdapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.R;

/**
 * One row per employee: the name, and the phone under it. A tap reports the row's position to the
 * item click listener.
 */
public class AdapterKaryawan extends GlobalRecyclerAdapter<Karyawan, AdapterKaryawan.Holder> {

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_karyawan, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Karyawan data = getData(position);
        holder.tvNama.setText(data.getNamaKaryawan());
        holder.tvInfo.setText(data.getTelp());
        holder.tvInfo.setVisibility(data.getTelp() == null || data.getTelp().isEmpty() ? View.GONE : View.VISIBLE);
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
