/*
 * Shows a list of DBTrx transactions in a RecyclerView, with each row held by EvolutedHolder2.
 * onCreateViewHolder inflates the row layout, stores the parent's Context and reads the highlight
 * color. onBindViewHolder then takes the transaction at the position and fills the row: it
 * highlights the first match of highLightText in the id, name and phone, and it shows or hides
 * status tags based on the record's flags and times. Taps on a row or on its popup view go to the
 * listener returned by getOnItemClickListener, together with the adapter position. context and
 * color are set only when a holder is created, so binding relies on creation having run first.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.DF;
import com.selrotor.workshopsinadme.Tools.Duwik;

public class EvoDaftarTransaksiKerja extends GlobalRecyclerAdapter<DBTrx, EvoDaftarTransaksiKerja.EvolutedHolder2> {
    /**
     * Search text to mark in each row; it is lowercased in place on every bind, which makes
     * matching case-insensitive.
     */
    String highLightText = "";
    /**
     * Background color for highlighted matches, read from R.color.yellow each time a holder is
     * created.
     */
    int color;

    @Override
    public EvolutedHolder2 onCreateViewHolder(ViewGroup parent, int viewType) {
        EvolutedHolder2 holder = new EvolutedHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evo_daftar_transaksi2, parent, false));
        // Stored because onBindViewHolder uses it for colors and the Holder uses it for its error
        // toast.
        context = parent.getContext();
        color = ContextCompat.getColor(context, R.color.yellow);
        return holder;
    }

    /**
     * Null until the first holder is created.
     */
    Context context;

    @Override
    public void onBindViewHolder(EvolutedHolder2 holder, int position) {
        // The progress value is scaled to a whole percent, and the int cast truncates it: 0.755
        // becomes 75.
        int progress = (int) (getData(position).getProgress() * 100);
        DBTrx x = getData(position);
        holder.cProgress.setValueAnimated(progress);
        // A null id, name or phone becomes empty text, so the span and lowercase calls below never
        // receive null.
        String idTrx = x.idTransaksi == null ? "" : x.idTransaksi;
        String nama = x.getNamaCustomer() == null ? "" : x.getNamaCustomer();
        String telp = x.getTelpCustomer() == null ? "" : x.getTelpCustomer();
        SpannableString spanIdTrx = new SpannableString(idTrx);
        SpannableString spanNama = new SpannableString(nama);
        SpannableString spanTelp = new SpannableString(telp == null ? "" : telp);

        highLightText = highLightText.toLowerCase();
        // Only the first match is marked. The indexes come from the lowercased text but are
        // applied to the original text. Example: highlighting "ab" in the id "XAB-ab" gives
        // indexOf 1, so the span runs from 1 to 3 and covers "AB".
        if (idTrx.toLowerCase().contains(highLightText)) {
            spanIdTrx.setSpan(new BackgroundColorSpan(color), idTrx.toLowerCase().indexOf(highLightText),
                    idTrx.toLowerCase().indexOf(highLightText) + highLightText.length(), 0);
        }

        if (nama.toLowerCase().contains(highLightText)) {
            spanNama.setSpan(new BackgroundColorSpan(color), nama.toLowerCase().indexOf(highLightText),
                    nama.toLowerCase().indexOf(highLightText) + highLightText.length(), 0);
        }

        if (telp.toLowerCase().contains(highLightText)) {
            spanTelp.setSpan(new BackgroundColorSpan(color), telp.toLowerCase().indexOf(highLightText),
                    telp.toLowerCase().indexOf(highLightText) + highLightText.length(), 0);
        }

        holder.tvIdTransaksi.setText(spanIdTrx);
        holder.tvNama.setText(spanNama);
        holder.tvTelp.setText(spanTelp);
        holder.tvUang.setText(Duwik.format(x.getGrandTotal()));
        // Only the reguler and deposit types set this tag; any other value leaves the tag's text
        // and tint unchanged.
        switch (x.getJenisTransaksi()) {
            case DBTrx.TRANSAKSI_REGULER:
                holder.tagJenisTransaksi.setText("Transaksi reguler");
                // The tint is applied to the tag's background drawable with SRC_ATOP, so the
                // drawable keeps its shape and only its color changes.
                holder.tagJenisTransaksi.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.reguler), PorterDuff.Mode.SRC_ATOP);
                break;
            case DBTrx.TRANSAKSI_DEPOSIT:
                holder.tagJenisTransaksi.setText("Transaksi deposit");
                holder.tagJenisTransaksi.getBackground().setColorFilter(ContextCompat.getColor(context, R.color.green), PorterDuff.Mode.SRC_ATOP);
                break;
        }
        holder.tagLunas.setVisibility(x.getLunas() == 1 ? View.VISIBLE : View.GONE);
        holder.tagAntar.setVisibility(x.getAntar() == 1 ? View.VISIBLE : View.GONE);

        // The tag appears only when the multiplier is above 1; a value of 2 reads "Express 2X".
        holder.tagExpress.setVisibility(x.getTarifKali() > 1 ? View.VISIBLE : View.GONE);
        holder.tagExpress.setText("Express " + x.getTarifKali() + "X");
        holder.tagHapus.setVisibility(x.getStatusHapus() > 0 ? View.VISIBLE : View.GONE);
        // 1 means waiting for delete confirmation and 2 means deleted or cancelled; any other
        // positive value shows the tag with empty text.
        holder.tagHapus.setText(x.getStatusHapus() == 1 ? "Menunggu konfirmasi hapus" : x.getStatusHapus() == 2 ? "Dihapus/Dibatalkan" : "");

        holder.tagSelesai.setVisibility(x.getStatusSelesai() > 0 ? View.VISIBLE : View.GONE);
        // The view is made visible first so that a row shown after the hidden case appears again;
        // the last branch below hides it when there is neither link.
        holder.tvGanti.setVisibility(View.VISIBLE);

        // The old transaction id takes precedence: when a record has both an old id and a
        // replacing transaction, only the old id is shown, in blue.
        if (!TextUtils.isEmpty(x.getIdTransaksiLama())) {
            SpannableString span = new SpannableString(x.getIdTransaksiLama());
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue)), 0, span.length(), 0);
            holder.tvGanti.setText(TextUtils.concat("Pengganti nota ", span));
        } else if (x.getTransaksiBaru() != null) {
            SpannableString span = new SpannableString(x.getTransaksiBaru().getIdTransaksi());
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red)), 0, span.length(), 0);
            holder.tvGanti.setText(TextUtils.concat("Diganti dengan nota ", span));
        } else {
            holder.tvGanti.setVisibility(View.GONE);
        }


        // The text is set only for 1 and 2; visibility was already decided above from any positive
        // value.
        if (x.getStatusSelesai() == 1) {
            holder.tagSelesai.setText("Selesai sebagian");
        } else if (x.getStatusSelesai() == 2) {
            holder.tagSelesai.setText("Selesai");
        }

        holder.tagAmbil.setVisibility(x.getStatusAmbil() > 0 ? View.VISIBLE : View.GONE);
        if (x.getStatusAmbil() == 1) {
            holder.tagAmbil.setText("Diambil sebagian");
        } else if (x.getStatusAmbil() == 2) {
            holder.tagAmbil.setText("Diambil");
        }

        if (x.getOutlet() != null) {
            SpannableString span = new SpannableString(x.getOutlet().getNamaOutlet());
            // The outlet name color comes from ColorGenerator keyed by the outlet id, so each
            // outlet keeps the same color across rows.
            span.setSpan(new ForegroundColorSpan(ColorGenerator.MATERIAL.getColor(x.getOutlet().getIdOutlet())), 0, span.length(), 0);
            holder.tvOutlet.setText(TextUtils.concat("Diterima di outlet ", span));
            holder.tvOutlet.setVisibility(View.VISIBLE);
        } else {
            holder.tvOutlet.setVisibility(View.GONE);
        }

        // A row counts as late when its due time in milliseconds has passed, getHapus() is 0, and
        // the work is not fully finished (status 2); the due time is then drawn in red.
        if (x.getTanggalSelesai() < System.currentTimeMillis() &&
                x.getHapus() == 0 &&
                x.getStatusSelesai() != 2) {
            holder.tagTelat.setVisibility(View.VISIBLE);
            holder.tvWaktuSelesai.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            holder.tagTelat.setVisibility(View.GONE);
            holder.tvWaktuSelesai.setTextColor(ContextCompat.getColor(context, R.color.grey_400));
        }
        holder.tvWaktuTerima.setText(DF.format(x.getTanggalTerima()));
        holder.tvWaktuSelesai.setText(DF.format(x.getTanggalSelesai()));
        // The pickup line is the parent of tvWaktuAmbil. It is hidden as a whole unless a pickup
        // record exists and the pickup status is at least 1, and its text is cleared when hidden.
        if (x.getAmbil() != null && x.getStatusAmbil() >= 1) {
            ((ViewGroup) holder.tvWaktuAmbil.getParent()).setVisibility(View.VISIBLE);
            holder.tvWaktuAmbil.setText(DF.format(x.getAmbil().getWaktu()));
        } else {
            ((ViewGroup) holder.tvWaktuAmbil.getParent()).setVisibility(View.GONE);
            holder.tvWaktuAmbil.setText(null);
        }

        // vOpt groups the completion and delivery lines. It is hidden when there is neither a
        // completion record nor delivery; otherwise each inner line shows only for its own case.
        if (x.getSelesai() == null && x.isAntar() != 1) {
            holder.vOpt.setVisibility(View.GONE);
        } else {
            holder.vOpt.setVisibility(View.VISIBLE);
            holder.vDiselesaikan.setVisibility(x.getSelesai() != null ? View.VISIBLE : View.GONE);
            holder.vAntar.setVisibility(x.isAntar() == 1 ? View.VISIBLE : View.GONE);
            if (x.isAntar() == 1) {
                // Times are written only when their line is shown, so a hidden line keeps whatever
                // text it had.
                holder.tvWaktuAntar.setText(DF.format(x.getTanggalAntar()));
            }
            if (x.getSelesai() != null) {
                holder.tvWaktuDiselesaikan.setText(DF.format(x.getSelesai().getWaktu()));
            }
        }

        holder.tvPosisi.setText(x.strPosisi());
        // The text color is derived from the position string itself, so equal strings share a
        // color.
        holder.tvPosisi.setTextColor(ColorGenerator.DEFAULT.getColor(x.strPosisi()));
    }

    /**
     * A simpler row holder with a card, an id, a name, a date and a number progress bar; it
     * reports taps to the item click listener.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.cardSlip)
        View cardSlip;
        @BindView(R.id.tvIdTransaksi)
        TextView tvId;
        @BindView(R.id.tvNama)
        TextView tvNama;
        @BindView(R.id.tvTanggal)
        TextView tvTanggal;
        @BindView(R.id.progress)
        NumberProgressBar progress;


        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens when no listener is set. Any exception from the listener is
                    // caught and shown as a short retry message instead of propagating.
                    if (getOnItemClickListener() != null) {
                        try {
                            getOnItemClickListener().onItemClick(v, getAdapterPosition());
                        } catch (Exception e) {
                            Toast.makeText(context, "Terjadi kesalahan, Coba lagi.", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }


    /**
     * Holder for row_evo_daftar_transaksi2; ButterKnife binds all of its fields in the constructor
     * before the listeners below use popup and tagOffline.
     */
    class EvolutedHolder2 extends RecyclerView.ViewHolder {
        @BindView(R.id.tvIdTransaksi)
        TextView tvIdTransaksi;
        @BindView(R.id.tvNama)
        TextView tvNama;
        @BindView(R.id.tvTelp)
        TextView tvTelp;
        @BindView(R.id.tvWaktuTerima)
        TextView tvWaktuTerima;
        @BindView(R.id.tvWaktuSelesai)
        TextView tvWaktuSelesai;
        @BindView(R.id.tvWaktuAmbil)
        TextView tvWaktuAmbil;
        @BindView(R.id.tvUang)
        TextView tvUang;
        @BindView(R.id.cProgress)
        CircleProgressView cProgress;
        @BindView(R.id.tagJenisTransaksi)
        TextView tagJenisTransaksi;
        @BindView(R.id.tagLunas)
        TextView tagLunas;
        @BindView(R.id.tagExpress)
        TextView tagExpress;
        @BindView(R.id.tagAntar)
        TextView tagAntar;
        @BindView(R.id.tagSelesai)
        TextView tagSelesai;
        @BindView(R.id.tagAmbil)
        TextView tagAmbil;
        @BindView(R.id.tagHapus)
        TextView tagHapus;
        @BindView(R.id.tagOffline)
        TextView tagOffline;
        @BindView(R.id.tagTelat)
        TextView tagTelat;
        @BindView(R.id.tvOutlet)
        TextView tvOutlet;
        @BindView(R.id.tvGanti)
        TextView tvGanti;
        @BindView(R.id.tvWaktuAntar)
        TextView tvWaktuAntar;
        @BindView(R.id.vOpt)
        View vOpt;
        @BindView(R.id.tvWaktuDiselesaikan)
        TextView tvWaktuDiselesaikan;
        @BindView(R.id.vAntar)
        View vAntar;
        @BindView(R.id.vDiselesaikan)
        View vDiselesaikan;
        @BindView(R.id.tvPosisi)
        TextView tvPosisi;
        @BindView(R.id.popup)
        View popup;


        public EvolutedHolder2(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row tap passes the tapped view and the current adapter position to the
                    // listener.
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
            // The popup view is passed as the clicked view, which lets the listener tell a popup
            // tap apart from a row tap at the same position.
            popup.setOnClickListener(v -> getOnItemClickListener().onItemClick(popup, getAdapterPosition()));
            // tagOffline is hidden once here, and onBindViewHolder never changes it.
            tagOffline.setVisibility(View.GONE);
        }
    }

}
