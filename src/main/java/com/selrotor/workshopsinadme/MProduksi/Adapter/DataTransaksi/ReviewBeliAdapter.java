/*
 * Shows DBDetail service lines in a RecyclerView in one of four modes held in viewHolderType: a
 * purchase review, a transaction detail list, an ambil checklist and a pack checklist.
 * onCreateViewHolder inflates the row for the current mode and saves the parent's Context, which
 * the holders' bind methods and click handlers use later. onBindViewHolder fills the row from the
 * item, and for the first two modes the text also depends on jenisTransaksi. In the checklist
 * modes, toggling a box writes the state back into the DBDetail and calls checkTypeAmbilRunnable,
 * and the detail button opens dialogs built from the same item.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBDetail;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.GlobalModel.Satuan;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.Duwik;
import com.selrotor.workshopsinadme.Tools.NumF;

import org.jetbrains.anko.DimensionsKt;

/**
 * The mode field, not the position or viewType, picks both the layout and the bind branch, so
 * every row in one adapter is drawn the same way.
 */
public class ReviewBeliAdapter extends GlobalRecyclerAdapter<Object, RecyclerView.ViewHolder> {
    public static final int TYPE_SIMPLE = 1;
    public static final int TYPE_DATATR = 2;
    public static final int TYPE_CHECK_AMBIL = 3;
    public static final int TYPE_CHECK_PACK = 4;
    /**
     * Must be set before holders are created. onBindViewHolder casts each holder to the class that
     * matches the current mode, so a holder made under another mode fails the cast.
     */
    public int viewHolderType = TYPE_SIMPLE;
    /**
     * Null until the first onCreateViewHolder call, and replaced with each parent's context after
     * that. The holders' bind code and dialogs read it.
     */
    Context context;
    /**
     * Only REGULER and DEPOSIT have branches. With any other value, the SIMPLE and DATATR rows
     * still get their flexbox tags, but their text views keep their old contents.
     */
    int jenisTransaksi = DBTrx.TRANSAKSI_REGULER;

    public ReviewBeliAdapter() {
    }

    public void setJenisTransaksi(int jenisTransaksi) {
        this.jenisTransaksi = jenisTransaksi;
    }

    public ReviewBeliAdapter(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewHolderType == TYPE_SIMPLE) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_pembelian, parent, false);
            return new Holder(v);
        } else if (viewHolderType == TYPE_DATATR) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_transaksi_daftar_layanan, parent, false);
            return new HolderDataTr(v);
        } else if (viewHolderType == TYPE_CHECK_AMBIL) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_check_transaksi_layanan_apik, parent, false);
            return new CheckHolder(v);
        }else if(viewHolderType == TYPE_CHECK_PACK){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_check_transaksi_layanan_apik, parent, false);
            return new CheckHolder(v);
        }
        // Only reached when viewHolderType is none of the four constants.
        return null;
    }

    public void setViewHolderType(int viewHolderType) {
        this.viewHolderType = viewHolderType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object object = getData(position);
        if (object instanceof DBDetail) {
            DBDetail data = (DBDetail) object;

            if (viewHolderType == TYPE_SIMPLE) {
                Holder holderType = (Holder) holder;
                // bind rebuilds the condition tags first, and the branch below then sets the text.
                holderType.bind(data);
                if (jenisTransaksi == DBTrx.TRANSAKSI_REGULER) {
                    // The name, formatted quantity and unit are joined with spaces, and the price
                    // is shown through Duwik.
                    holderType.tvNama.setText(data.getNama() + " " + NumF.format(data.getJumlahBeli()) + " " + data.getNamaSatuan());
                    holderType.tvDetail.setText(data.getDetail());
                    holderType.tvTotal.setText(Duwik.format(data.getHargaTotal()));
                    // A null or empty keterangan hides the view, so a recycled row does not show
                    // the previous item's note.
                    if(data.getKeterangan() == null || data.getKeterangan().isEmpty()){
                        holderType.tvKeterangan.setVisibility(View.GONE);
                    }else{
                        holderType.tvKeterangan.setVisibility(View.VISIBLE);
                        holderType.tvKeterangan.setText(data.getKeterangan());
                    }
                } else if (jenisTransaksi == DBTrx.TRANSAKSI_DEPOSIT) {
                    // For deposits the detail line lists the quota and what is left instead of the
                    // price.
                    StringBuilder sb = new StringBuilder();
                    sb.append(data.getNama());
                    sb.append("\n");
                    sb.append("Quota: " + NumF.format(data.getQuotaDeposit()) + " " + data.getNamaSatuan());
                    sb.append("\n");
                    // Remaining = quota minus quantity bought; for example, a quota of 10 with 3
                    // bought shows 7, formatted by NumF.
                    sb.append("Sisa: " + NumF.format(data.getQuotaDeposit() - data.getJumlahBeli()) + " " + data.getNamaSatuan());
                    if(data.getKeterangan() != null && !data.getKeterangan().isEmpty()){
                        sb.append("\n");
                        sb.append(data.getKeterangan());
                    }

                    holderType.tvNama.setText(data.getNama());
                    holderType.tvDetail.setText(sb.toString());
                    // The total column shows the quantity and unit, not an amount of money.
                    holderType.tvTotal.setText(NumF.format(data.getJumlahBeli()) + " " + data.getNamaSatuan());
                }
            } else if (viewHolderType == TYPE_DATATR) {
                HolderDataTr holderType = (HolderDataTr) holder;
                holderType.bind(data);
                if(jenisTransaksi == DBTrx.TRANSAKSI_REGULER) {
                    holderType.tvNama.setText(data.getNama() + " " + NumF.format(data.getJumlahBeli()) + " " + data.getNamaSatuan());
                    holderType.tvTahapan.setText(data.getTahapan());
                    holderType.tvTotal.setText(Duwik.format(data.getHargaTotal()));
                }else if(jenisTransaksi == DBTrx.TRANSAKSI_DEPOSIT){
                    holderType.tvTotal.setText(NumF.format(data.getJumlahBeli()) + " " + data.getNamaSatuan());
                    // A null keterangan is replaced with an empty string so that no text is
                    // carried over from a recycled row.
                    holderType.tvTahapan.setText(data.getKeterangan() == null ? "" : data.getKeterangan());
                    holderType.tvNama.setText(data.getNama());
                }
            } else if(viewHolderType == TYPE_CHECK_AMBIL) {
                CheckHolder holderType = (CheckHolder) holder;

                // The status label compares the stage id with C.Tahapan.Rak. Below Rak the row
                // shows "(Belum selesai)" in red, above Rak it shows "(Sudah diambil)" in green,
                // and at exactly Rak the label is hidden.
                if(data.getIdTahapan() < C.Tahapan.Rak) {
                    holderType.tvStatus.setVisibility(View.VISIBLE);
                    holderType.tvStatus.setText("(Belum selesai)");
                    holderType.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.red));
                }else if(data.getIdTahapan() > C.Tahapan.Rak){
                    holderType.tvStatus.setVisibility(View.VISIBLE);
                    holderType.tvStatus.setText("(Sudah diambil)");
                    holderType.tvStatus.setTextColor(ContextCompat.getColor(context, R.color.green));
                }else{
                    holderType.tvStatus.setVisibility(View.GONE);
                }

                holderType.text1.setText(data.getNama() + " " + NumF.format(data.getJumlahBeli()) + " " + data.getNamaSatuan());
                // This can fire the holder's checked listener, which writes the same state back to
                // the item and runs checkTypeAmbilRunnable.
                holderType.checkLayanan.setChecked(data.isCheck());
                // The box can be toggled only at stage Rak itself. Past Rak it is INVISIBLE, which
                // keeps its space in the row, and before Rak it is visible but disabled.
                holderType.checkLayanan.setEnabled(data.getIdTahapan() == C.Tahapan.Rak);
                holderType.checkLayanan.setVisibility(data.getIdTahapan() > C.Tahapan.Rak ? View.INVISIBLE : View.VISIBLE);

                // Green text marks items that are already past the Rak stage.
                holderType.text1.setTextColor(data.getIdTahapan() > C.Tahapan.Rak ? Color.GREEN : Color.BLACK);
                holderType.tvTahapan.setText(data.getTahapan());
                holderType.tvHarga.setText(Duwik.format(data.getHargaTotal()));
            }else if(viewHolderType == TYPE_CHECK_PACK){
                // The pack checklist follows the same rules as the ambil checklist, but uses
                // C.Tahapan.Kemas as the stage and shows no status label.
                CheckHolder holderType = (CheckHolder) holder;
                holderType.text1.setText(data.getNama() + " " + NumF.format(data.getJumlahBeli()) + " " + data.getNamaSatuan());
                holderType.checkLayanan.setChecked(data.isCheck());
                holderType.checkLayanan.setEnabled(data.getIdTahapan() == C.Tahapan.Kemas);
                holderType.checkLayanan.setVisibility(data.getIdTahapan() > C.Tahapan.Kemas ? View.INVISIBLE : View.VISIBLE);

                holderType.text1.setTextColor(data.getIdTahapan() > C.Tahapan.Kemas ? Color.GREEN : Color.BLACK);
                holderType.tvTahapan.setText(data.getTahapan());
                holderType.tvHarga.setText(Duwik.format(data.getHargaTotal()));
            }
        }
    }

    /**
     * Row for the transaction detail list: text views plus a flexbox of condition tags.
     */
    class HolderDataTr extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNama)
        TextView tvNama;
        @BindView(R.id.tvTahapan)
        TextView tvTahapan;
        @BindView(R.id.tvTotal)
        TextView tvTotal;
        @BindView(R.id.flex)
        FlexboxLayout flexboxLayout;

        public HolderDataTr(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes itemView, which is the view the listener sits on, together with the
                    // position, to the adapter's item click listener.
                    getOnItemClickListener().onItemClick(itemView, getAdapterPosition());
                }
            });
        }

        /**
         * Turns the item's kondisiBarang JSON string array into one grey chip per entry; for
         * example, ["a","b"] gives two chips. A null string makes Gson return null, and the
         * container is then left empty.
         */
        public void bind(DBDetail data) {
            // Clearing first stops chips from an earlier item piling up in a recycled row.
            flexboxLayout.removeAllViews();
            String[] kondisi = new Gson().fromJson(data.getKondisiBarang(), String[].class);
            if (kondisi != null) {
                for (String item : kondisi) {
                    TextView tv = new TextView(context);
                    // Anko's dip converts 4 dp to pixels for the screen density, so a density of
                    // 2.0 gives 8 px.
                    tv.setPadding(DimensionsKt.dip(context, 4), DimensionsKt.dip(context, 4), DimensionsKt.dip(context, 4), DimensionsKt.dip(context, 4));
                    Drawable background = context.getDrawable(R.drawable.button_white);
                    // Tints the white button drawable grey_600 with SRC_ATOP so the white chip
                    // text stays readable.
                    background.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), PorterDuff.Mode.SRC_ATOP);
                    tv.setBackground(background);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(DimensionsKt.dip(context, 2),DimensionsKt.dip(context, 2),DimensionsKt.dip(context, 2),DimensionsKt.dip(context, 2));
                    tv.setLayoutParams(params);
                    // The size is in sp, the default unit for setTextSize.
                    tv.setTextSize(12);
                    tv.setTextColor(Color.WHITE);
                    tv.setText(item);
                    flexboxLayout.addView(tv);
                }
            }
        }
    }

    /**
     * Row for the purchase review. It builds the same condition chips as HolderDataTr and also has
     * detail and keterangan text views.
     */
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvNama)
        TextView tvNama;
        @BindView(R.id.tvDetail)
        TextView tvDetail;
        @BindView(R.id.tvTotal)
        TextView tvTotal;
        @BindView(R.id.tvKeterangan)
        TextView tvKeterangan;
        @BindView(R.id.flex)
        FlexboxLayout flexboxLayout;

        public Holder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOnItemClickListener().onItemClick(v, getAdapterPosition());
                }
            });
        }

        public void bind(DBDetail data) {
            flexboxLayout.removeAllViews();
            String[] kondisi = new Gson().fromJson(data.getKondisiBarang(), String[].class);
            if (kondisi != null) {
                for (String item : kondisi) {
                    TextView tv = new TextView(context);
                    tv.setPadding(DimensionsKt.dip(context, 4), DimensionsKt.dip(context, 4), DimensionsKt.dip(context, 4), DimensionsKt.dip(context, 4));
                    Drawable background = context.getDrawable(R.drawable.button_white);
                    background.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), PorterDuff.Mode.SRC_ATOP);
                    tv.setBackground(background);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    params.setMargins(DimensionsKt.dip(context, 2),DimensionsKt.dip(context, 2),DimensionsKt.dip(context, 2),DimensionsKt.dip(context, 2));
                    tv.setLayoutParams(params);
                    tv.setTextSize(12);
                    tv.setTextColor(Color.WHITE);
                    tv.setText(item);
                    flexboxLayout.addView(tv);
                }
            }
        }
    }

    /**
     * Checklist row used by both the AMBIL and PACK modes: a checkbox, name, stage, price, a
     * status label and a detail button.
     */
    class CheckHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.checkLayanan)
        IndeterminateCheckBox checkLayanan;
        @BindView(R.id.tvTahapan)
        TextView tvTahapan;
        @BindView(R.id.tvTotal)
        TextView tvHarga;
        @BindView(R.id.imageView2)
        View bView;
        @BindView(R.id.tvStatus)
        TextView tvStatus;

        public CheckHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Forces the box into the plain two-state mode, so isChecked maps directly onto
            // DBDetail.setCheck.
            checkLayanan.setIndeterminate(false);
            checkLayanan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes the new state into the item at the holder's current adapter position.
                    // This runs for user taps and also when setChecked in onBindViewHolder changes
                    // the state.
                    if(ReviewBeliAdapter.this.getData(getAdapterPosition()) instanceof DBDetail){
                        ((DBDetail)ReviewBeliAdapter.this.getData(getAdapterPosition())).setCheck(isChecked);
                    }
                    // Lets the owner react to each toggle, for example by recounting checked
                    // items. Without a runnable, only the item is updated.
                    if(ReviewBeliAdapter.this.checkTypeAmbilRunnable != null){
                        checkTypeAmbilRunnable.run();
                    }
                }
            });
            // Klik detail layanan
            bView.setOnClickListener(new View.OnClickListener() {
                // Fields of the anonymous listener, filled again on every click from a freshly
                // inflated dialog view.
                int pos;
                TextView tvNamaLayanan, tvKeterangan, tvTahapan, tvJmlItem, tvRinciLuas;
                View vDetLuas, vTahapan, vItem;

                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it points to the item the row
                    // currently shows.
                    pos = getAdapterPosition();
                    View alertView = LayoutInflater.from(context).inflate(R.layout.alert_detail_layanan, null, false);
                    tvNamaLayanan = alertView.findViewById(R.id.tvNamaLayanan);
                    tvKeterangan = alertView.findViewById(R.id.tvKeterangan);
                    tvTahapan = alertView.findViewById(R.id.tvTahapan);
                    tvJmlItem = alertView.findViewById(R.id.tvJmlItem);
                    tvRinciLuas = alertView.findViewById(R.id.tvRinciLuas);
                    vDetLuas = alertView.findViewById(R.id.vDetLuas);
                    vTahapan = alertView.findViewById(R.id.vTahapan);
                    vItem = alertView.findViewById(R.id.vItem);

                    // detail is final so that the nested item and timeline listeners can use it
                    // after this method returns.
                    final DBDetail detail = (DBDetail) getData(pos);
                    tvNamaLayanan.setText(detail.getNama());
                    tvKeterangan.setText(detail.getKeterangan());
                    // Progress is a fraction rounded to a whole percent, so 0.456 is shown as
                    // "(46%)" after the stage name.
                    tvTahapan.setText(detail.getTahapan() + " (" + Math.round(detail.getProgress() * 100.0) + "%)");
                    // Shows the number of item kinds, taken from the item list size, next to the
                    // total item count from fgetTotalItem.
                    tvJmlItem.setText(detail.getItem().size() + " Jenis, " + detail.fgetTotalItem() + " Total item");
                    // The area breakdown, width x length and quantity, is shown only for area-type
                    // units. Otherwise vDetLuas keeps its visibility from the freshly inflated
                    // layout.
                    if (Satuan.getType(detail.getSatuan()) == Satuan.Type.LUAS) {
                        vDetLuas.setVisibility(View.VISIBLE);
                        tvRinciLuas.setText(detail.getLuasL() + "m x " + detail.getLuasP() + "m, " + detail.getLuasQ() + " Buah");
                    }

                    vItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Lists the itemset names. The null listener means tapping a name only
                            // closes the list.
                            new AlertDialog.Builder(context)
                                    .setItems(detail.getItemArray(), null)
                                    .setTitle("Daftar itemset")
                                    .show();
                        }
                    });

                    vTahapan.setOnClickListener(new View.OnClickListener() {
                        ProsesTimeLineAdapter adapterProses;
                        @Override
                        public void onClick(View v) {
                            // A new timeline adapter and RecyclerView are built on each tap from
                            // the item's proses list, padded by big_size on every side.
                            adapterProses = new ProsesTimeLineAdapter();
                            adapterProses.replaceData(detail.getProses());
                            RecyclerView recyclerView = new RecyclerView(context);
                            recyclerView.setAdapter(adapterProses);
                            int padding = context.getResources().getDimensionPixelSize(R.dimen.big_size);
                            recyclerView.setPadding(padding, padding, padding, padding);
                            recyclerView.setLayoutManager(new LinearLayoutManager(context));
                            new AlertDialog.Builder(context)
                                    .setTitle("Timeline pengerjaan")
                                    .setView(recyclerView)
                                    .show();
                        }
                    });

                    // The detail dialog is shown last, after its views are filled and its
                    // listeners are attached; "Tutup" only dismisses it.
                    new AlertDialog.Builder(context)
                            .setTitle("Detail Layanan")
                            .setView(alertView)
                            .setPositiveButton("Tutup", null)
                            .show();
                }
            });
        }
    }

    /**
     * Set by the owner to be run after every checkbox toggle in a CheckHolder. It stays null if no
     * owner sets it, and then toggles only update the item.
     */
    public Runnable checkTypeAmbilRunnable = null;
}
