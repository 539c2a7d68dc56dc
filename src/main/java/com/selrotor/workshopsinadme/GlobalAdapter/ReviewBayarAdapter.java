/*
 * Lists payment records in a RecyclerView, each showing the method name and the formatted amount.
 * The detailed mode adds a bold payment-type line with its time. One adapter-wide mode picks both
 * the row layout and the holder class, so every row shares one layout. Items come from the
 * parent's getData, and only DBBayar items are filled in. Detailed rows pass clicks to the
 * parent's item click listener along with their adapter position.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.GlobalModel.DBBayar;
import com.selrotor.workshopsinadme.GlobalModel.MetodeBayar;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.DF;
import com.selrotor.workshopsinadme.Tools.Duwik;

public class ReviewBayarAdapter extends GlobalRecyclerAdapter<Object,RecyclerView.ViewHolder>{

    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_DATATR = 2;

    /**
     * This mode applies to all rows. Set it before holders are created: onBindViewHolder casts
     * each holder by the current mode, while existing holders keep the layout they were built
     * with.
     */
    public int itemViewtype = TYPE_SIMPLE;

    public void setItemViewtype(int itemViewtype)
    {
        this.itemViewtype = itemViewtype;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The viewType argument i is ignored. Any mode other than the two constants returns null.
        if (itemViewtype == TYPE_SIMPLE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_review_bayar, viewGroup, false);
            return new Holder(view);
        }else if (itemViewtype == TYPE_DATATR)
        {
            View view =  LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_detail_transaksi_daftar_bayar, viewGroup, false);
            return new DataHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        Object object = getData(i);
        // Objects of any other type leave the recycled holder showing its earlier content.
        if (object instanceof DBBayar)
        {
            DBBayar dbBayar = (DBBayar) object;
            if (itemViewtype == TYPE_SIMPLE) {
                Holder holder = (Holder) viewHolder;
                holder.tvJenisBayar.setText(MetodeBayar.getNama(dbBayar.getIdJenisBayar()));
                holder.tvNominal.setText(Duwik.format(dbBayar.fgetTotalBayar()));
            }else if (itemViewtype == TYPE_DATATR)
            {
                DataHolder holder = (DataHolder) viewHolder;
                holder.tvJenisBayar.setText(MetodeBayar.getNama(dbBayar.getIdJenisBayar()));
                holder.tvNominal.setText(Duwik.format(dbBayar.fgetTotalBayar()));
                holder.tvTipeBayar.setVisibility(View.VISIBLE);
                // The whole type text is made bold, because the span runs from 0 to its length,
                // for example 0 to 5 for a five-character string.
                SpannableString ss = new SpannableString(dbBayar.getStringTipeBayar());
                ss.setSpan(new StyleSpan(Typeface.BOLD),0,ss.length(),0);
                holder.tvTipeBayar.setText(TextUtils.concat("Dibayar ",
                        ss,
                        " Pada ",
                        DF.format(dbBayar.getWaktu())));
            }
        }
    }

    /**
     * Holder for simple rows. It sets no click listener, so simple rows report no clicks.
     */
    class Holder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvJenisBayar)
        TextView tvJenisBayar;
        @BindView(R.id.tvNominal)
        TextView tvNominal;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class DataHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.tvJenisBayar)
        TextView tvJenisBayar;
        @BindView(R.id.tvNominal)
        TextView tvNominal;
        @BindView(R.id.tvTipeBayar)
        TextView tvTipeBayar;

        public DataHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read at click time, so a row that has moved reports its current
            // index. getOnItemClickListener must return a listener by then.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }
    }
}
