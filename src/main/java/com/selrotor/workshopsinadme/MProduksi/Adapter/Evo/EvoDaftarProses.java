/*
 * Shows a list of Proses steps as timeline rows, filling each row with the step's name, worker,
 * date, time, note and packing counts. The view type of each row comes from the timeline library,
 * based on the row's position and the current item count. Each row's card is yellow with a clear
 * button when the step is not marked as existing, or green without the button otherwise. Pressing
 * the clear button removes that row's item from the adapter's list and redraws every row.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.vipulasri.timelineview.TimelineView;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.Proses;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.DF;

public class EvoDaftarProses extends GlobalRecyclerAdapter<Proses, EvoDaftarProses.Holder> {
    /**
     * Colors read from resources whenever a holder is created; binding runs only after creation,
     * so they are already set when onBindViewHolder uses them.
     */
    int yellow, green;

    @Override
    public int getItemViewType(int position) {
        // The type depends on getItemCount(), so removing an item can change the type of the rows
        // that become first or last.
        return TimelineView.getTimeLineViewType(position, getItemCount());
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        yellow = parent.getContext().getResources().getColor(R.color.yellow);
        green = parent.getContext().getResources().getColor(R.color.green);
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evo_produksi_proses, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Proses data = getData(position);
        holder.tvTahapan.setText(getData(position).getTahapan());
        holder.tvKeterangan.setText(getData(position).getKeterangan());
        holder.tvPekerja.setText(getData(position).getNamaKaryawan());
        // The same time value is shown twice, once as the date and once as hours and minutes.
        holder.tvTanggal.setText(DF.format("dd/MM/yyyy", getData(position).getWaktu()));
        holder.tvWaktu.setText(DF.format("HH:mm", getData(position).getWaktu()));
        if (!getData(position).isExist()) {
            holder.fabClear.setVisibility(View.VISIBLE);
            holder.cardSlip.setBackgroundColor(yellow);
        } else {
            holder.cardSlip.setBackgroundColor(green);
            holder.fabClear.setVisibility(View.GONE);
        }
        // The packing block, and the completion info below, are shown only for the step whose id
        // equals C.Tahapan.Kemas.
        holder.vPck.setVisibility(getData(position).getIdTahapan() == C.Tahapan.Kemas ? View.VISIBLE : View.GONE);
        // Appending an empty string turns the count into text for the CharSequence form of
        // setText.
        holder.tvLipat.setText(getData(position).getPackLipat() + "");
        holder.tvGantung.setText(getData(position).getPackGantung() + "");
        // A null or empty note hides its view instead of leaving a blank line.
        holder.tvKeterangan.setVisibility((getData(position).getKeterangan() != null && !getData(position).getKeterangan().isEmpty()) ? View.VISIBLE : View.GONE);
        holder.tvGulung.setText(data.getPackGulung() + "");
        holder.vInfoSelesai.setVisibility(data.getIdTahapan() == C.Tahapan.Kemas ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner, non-static class, so its click handler can reach the adapter's list and notify
     * methods.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvPekerja)
        TextView tvPekerja;
        @BindView(R.id.cardSlip)
        View cardSlip;
        @BindView(R.id.fabClear)
        View fabClear;
        @BindView(R.id.tvGantung)
        TextView tvGantung;
        @BindView(R.id.tvKeterangan)
        TextView tvKeterangan;
        @BindView(R.id.vInfoSelesai)
        View vInfoSelesai;
        @BindView(R.id.tvGulung)
        TextView tvGulung;
        @BindView(R.id.tvTahapan)
        TextView tvTahapan;
        @BindView(R.id.tvTanggal)
        TextView tvTanggal;
        @BindView(R.id.tvLipat)
        TextView tvLipat;
        @BindView(R.id.vPack)
        View vPck;
        @BindView(R.id.tvWaktu)
        TextView tvWaktu;

        public Holder(@NonNull View itemView, int viewType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            fabClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the holder is no longer tied to an item, so there is
                    // nothing to remove.
                    if (pos == RecyclerView.NO_POSITION) return;
                    getData().remove(pos);
                    // A full refresh rebinds every row; this also recomputes the timeline types
                    // that changed with the item count.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
