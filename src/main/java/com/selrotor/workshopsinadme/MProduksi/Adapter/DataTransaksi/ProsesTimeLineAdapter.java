/*
 * Shows a list of Proses records as a vertical timeline in a RecyclerView. getItemViewType picks a
 * row kind from each record's stage id and its position in the list. onCreateViewHolder inflates
 * one shared row layout and passes that kind to Holder, which styles the timeline indicator once.
 * onBindViewHolder then fills the four text fields for each record. The indicator colors live in
 * static fields that onCreateViewHolder sets before any Holder is built.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alorma.timeline.TimelineView;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.Proses;
import com.selrotor.workshopsinadme.R;

import java.util.Date;

public class ProsesTimeLineAdapter extends GlobalRecyclerAdapter<Proses,ProsesTimeLineAdapter.Holder> {

    /**
     * Row kind codes returned by getItemViewType and compared in the Holder constructor to choose
     * the timeline style.
     */
    static final int ALONE = 1;
    static final int START = 2;
    static final int END = 3;
    static final int MID = 4;
    static final int START_DONE=5;
    private static final int AMBIL = 5 ;
    /**
     * Resolved color ints shared by every holder, filled in onCreateViewHolder.
     */
    static int PRIMARY,GREEN,YELLOW,TRANSPARENT;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_proses_mid, parent, false);
        // The colors are read here, on every holder creation, so the static fields hold values
        // before the Holder constructor below reads them.
        PRIMARY = parent.getContext().getResources().getColor(R.color.blue);
        GREEN = parent.getContext().getResources().getColor(R.color.green);
        YELLOW = parent.getContext().getResources().getColor(R.color.yellow);
        TRANSPARENT = Color.TRANSPARENT;
        return new Holder(view,viewType);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.tvKaryawan.setText(getData(position).getNamaKaryawan());
        // new Date(long) treats getWaktu as milliseconds since the epoch before C.DateFormatter
        // turns it into text.
        holder.tvTanggal.setText(C.DateFormatter.format(new Date(getData(position).getWaktu())));
        holder.tvKeterangan.setText(getData(position).getKeterangan());
        holder.tvProses.setText(getData(position).getTahapan());
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order: a record whose stage id equals C.Tahapan.Ambil gets AMBIL at any
        // position; otherwise a one-item list gives ALONE.
        if(getData(position).getIdTahapan()==C.Tahapan.Ambil)
            return AMBIL;
        if(getData().size()==1)
            return ALONE;
        // Example with three records and no Ambil stage: positions 0, 1 and 2 give AMBIL, MID and
        // END.
        if(position==0)
            if(getData().size()>1)
                return AMBIL;
            else
                return START;
        else if(position==getData().size()-1)
            return END;
        else
            return MID;

    }

    /**
     * The timeline style is set only at creation, because RecyclerView reuses a holder only for
     * rows of the same view type.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvProses)
        TextView tvProses;
        @BindView(R.id.tvTanggal)
        TextView tvTanggal;
        @BindView(R.id.tvKaryawan)
        TextView tvKaryawan;
        @BindView(R.id.tvKeterangan)
        TextView tvKeterangan;
        @BindView(R.id.timeline)
        TimelineView timeline;
        public Holder(View itemView,int viewType) {
            super(itemView);
            // Binding must come first, because timeline stays null until ButterKnife fills it.
            ButterKnife.bind(this,itemView);
            if(viewType==AMBIL){
                timeline.setIndicatorColor(PRIMARY);
                timeline.setTimelineType(0);
            }else if(viewType == ALONE){
                // ALONE rows keep the default timeline type and only hide the connecting line.
                timeline.setLineColor(TRANSPARENT);
            }else if(viewType == AMBIL){
                timeline.setTimelineType(0);
                timeline.setIndicatorColor(GREEN);
            }else if(viewType == START){
                timeline.setTimelineType(0);
                timeline.setIndicatorColor(YELLOW);
            }else if(viewType == MID){
                // MID rows use type 1 and END rows use type 3, with green and yellow indicators.
                timeline.setTimelineType(1);
                timeline.setIndicatorColor(GREEN);
            }else if(viewType == END){
                timeline.setTimelineType(3);
                timeline.setIndicatorColor(YELLOW);
            }
        }
    }
}
