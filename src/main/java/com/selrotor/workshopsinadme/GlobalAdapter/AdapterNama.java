/*
 * Shows list rows as a name with an optional second line. Subclasses supply the two texts through
 * nama and info. onCreateViewHolder inflates row_nama, and onBindViewHolder fills it from
 * GlobalRecyclerAdapter's getData. Each Holder keeps a reference to the adapter, so its click
 * handler reads the item click listener when the tap happens; a listener set after the rows were
 * created still gets taps.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrotor.workshopsinadme.R;

/**
 * One row per item: its name, and under it a second line that is hidden when empty. A tap reports
 * the row's position to the item click listener.
 */
public abstract class AdapterNama<T> extends GlobalRecyclerAdapter<T, AdapterNama.Holder> {

    protected abstract String nama(T item);

    protected abstract String info(T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_nama, parent, false);
        return new Holder(v, this);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        T data = getData(position);
        String info = info(data);
        holder.tvNama.setText(nama(data));
        holder.tvInfo.setText(info);
        // Visibility is set on every bind because holders are recycled, and a row with null or ""
        // info stays one line tall.
        holder.tvInfo.setVisibility(TextUtils.isEmpty(info) ? View.GONE : View.VISIBLE);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView tvNama;
        TextView tvInfo;

        public Holder(@NonNull View itemView, final GlobalRecyclerAdapter<?, ?> adapter) {
            super(itemView);
            tvNama = itemView.findViewById(R.id.tvNama);
            tvInfo = itemView.findViewById(R.id.tvInfo);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION while the row is being removed or a data
                    // change awaits layout, so such taps are dropped.
                    if (adapter.getOnItemClickListener() != null && getAdapterPosition() != RecyclerView.NO_POSITION)
                        adapter.getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
