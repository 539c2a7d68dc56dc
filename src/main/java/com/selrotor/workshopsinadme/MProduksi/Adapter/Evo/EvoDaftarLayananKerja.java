/*
 * RecyclerView adapter over DBDetail records that shows one service line per row: its ID, name,
 * quantity, a progress ring, the current stage, condition markers, and two nested lists for items
 * and recorded work processes. onCreateViewHolder stores the parent context and the Workshop
 * settings in shared fields. The Holder constructor, bind and the add-process dialog all read
 * those fields later. Each Holder owns its own item and process adapters, and onBindViewHolder
 * refills them for its position. The add button opens a dialog that builds a new Proses from a
 * chosen worker, stage, date and pack counts. It checks the input and then inserts the Proses at
 * the front of that row's process list.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import at.grabner.circleprogress.CircleProgressView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.selrotor.workshopsinadme.App;
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBDetail;
import com.selrotor.workshopsinadme.GlobalModel.Karyawan;
import com.selrotor.workshopsinadme.GlobalModel.Proses;
import com.selrotor.workshopsinadme.GlobalModel.Workshop;
import com.selrotor.workshopsinadme.MProduksi.Model.Produksi.Tahapan;
import com.selrotor.workshopsinadme.R;
import com.selrotor.workshopsinadme.Tools.DateTimePicker;
import com.selrotor.workshopsinadme.Tools.NumF;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.anko.DimensionsKt;

public class EvoDaftarLayananKerja extends GlobalRecyclerAdapter<DBDetail, EvoDaftarLayananKerja.Holder> {
    /**
     * Unit code for which the row ID is prefixed with getInfoLuas(). Rows with any other unit code
     * show the ID alone.
     */
    public static final int SAT_M2 = 2;

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evo_produksi_daftar_layanan, parent, false);
        // This must run before new Holder(v), because the Holder constructor passes context to its
        // layout managers and divider decoration.
        context = parent.getContext();
        // Re-read on every holder creation. It may come back null, so each dialog setting checks
        // for null before applying it.
        workshop = Workshop.Companion.read(context);
        return new Holder(v);
    }

    /**
     * Shared by all holders and overwritten with the latest parent context each time a holder is
     * created.
     */
    Context context;
    Workshop workshop;

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // For example, a unit code of 2 with area info X and ID Y shows "X - Y".
        if (getData(position).getSatuan() == SAT_M2) {
            holder.tvIdLayanan.setText(getData(position).getInfoLuas()+" - "+getData(position).getIdLayanan());
        } else {
            holder.tvIdLayanan.setText(getData(position).getIdLayanan());
        }
        holder.tvNamaLyn.setText(getData(position).getNama());
        holder.tvQtySatuan.setText(NumF.format(getData(position).getJumlahBeli())+" "+getData(position).getNamaSatuan());
        // The nested adapters belong to a recycled holder, so they must be refilled and redrawn on
        // every bind or they keep the previous row's data.
        holder.adapterItem.replaceData(getData(position).getItem());
        holder.adapterItem.notifyDataSetChanged();

        holder.adapterProses.replaceData(getData(position).getProses());
        holder.adapterProses.notifyDataSetChanged();

        holder.adapterItem.setEnableCheck(getData(position).getIdTahapan() < C.Tahapan.Kemas);

        //visibility
        holder.vValidasiNot.setVisibility(getData(position).getItem().isEmpty() ? View.VISIBLE : View.GONE);
        holder.rvItem.setVisibility(getData(position).getItem().isEmpty() ? View.GONE : View.VISIBLE);

        // Progress is treated as a fraction. For example, 0.456 shows the text "46" (rounded) and
        // animates the ring to 45.6.
        holder.circProgress.setText(Long.toString(Math.round(getData(position).getProgress() * 100)));
        holder.circProgress.setValueAnimated((float) getData(position).getProgress() * 100);

        //enabling adapter
        if (getData(position).getPosisi() != C.Posisi.WORKSHOP && getData(position).getIsWsOt() == 0) {
            holder.adapterItem.setEnableCheck(false);
        } else {
            holder.adapterItem.setEnableCheck(true);
        }

        //enabling check - Setting button visibility
        if (getData(position).getIdTahapan() < C.Tahapan.Kemas) {//saat layanan dalam produksi
            holder.adapterItem.setEnableCheck(true);
            holder.bTambahProduksi.setEnabled(true);
            holder.bTambahProduksi.setVisibility(View.VISIBLE);
        } else {
            holder.adapterItem.setEnableCheck(false);
            holder.bTambahProduksi.setEnabled(false);
            holder.bTambahProduksi.setVisibility(View.GONE);
        }

        holder.tvKeterangan.setText(getData(position).getKeterangan());
        holder.tvTahapanNow.setText(getData(position).getTahapan());
        // Rebuilds the condition-marker chips for this row.
        holder.bind(getData(position));
    }

    /**
     * Holds one row's views and its nested adapters. The constructor attaches listeners once, and
     * those listeners look up the current row through getAdapterPosition when they are triggered.
     */
    class Holder extends RecyclerView.ViewHolder {

        public void bind(DBDetail dbDetail) {
            // A recycled holder still carries the previous row's chips, so they are cleared before
            // new ones are added.
            flexboxLayout.removeAllViews();
            // kondisiBarang holds a JSON array of strings. Gson returns null for null or empty
            // input, and in that case no chips are shown.
            String[] markers = new Gson().fromJson(dbDetail.getKondisiBarang(), String[].class);
            if (markers!= null) {
                for (String marker : markers) {
                    TextView markerText = new TextView(context);
                    // dip converts 4dp into pixels for the screen density, giving the same padding
                    // on each side.
                    markerText.setPadding(DimensionsKt.dip(context, 4f), DimensionsKt.dip(context, 4f), DimensionsKt.dip(context, 4f), DimensionsKt.dip(context, 4f));
                    Drawable background = context.getDrawable(R.drawable.button_white);
                    // The SRC_ATOP filter paints grey over the drawable's shape, so each chip
                    // keeps the button outline but appears grey behind white text.
                    background.setColorFilter(ContextCompat.getColor(context, R.color.grey_600), PorterDuff.Mode.SRC_ATOP);
                    markerText.setBackground(background);
                    // Each chip gets a 2dp margin on all sides to space chips apart inside the
                    // flexbox.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = DimensionsKt.dip(context, 2f);
                    lp.rightMargin = DimensionsKt.dip(context, 2f);
                    lp.topMargin = DimensionsKt.dip(context, 2f);
                    lp.bottomMargin = DimensionsKt.dip(context, 2f);
                    markerText.setLayoutParams(lp);
                    markerText.setTextSize(12);
                    markerText.setTextColor(Color.WHITE);
                    markerText.setText(marker);
                    flexboxLayout.addView(markerText);
                }
            }
        }

        @BindView(R.id.tvNamaLayanan)TextView tvNamaLyn;
        @BindView(R.id.tvQtySatuan)TextView tvQtySatuan;
        @BindView(R.id.rvItem)RecyclerView rvItem;
        @BindView(R.id.tvIdLayanan)TextView tvIdLayanan;
        @BindView(R.id.bTambahProduksi)View bTambahProduksi;
        @BindView(R.id.rvKerja)RecyclerView rvKerja;
        @BindView(R.id.vValidasi)View vValidasi;
        @BindView(R.id.vValidasiNot)View vValidasiNot;
        @BindView(R.id.circProgress)CircleProgressView circProgress;
        @BindView(R.id.tvKeterangan)TextView tvKeterangan;
        @BindView(R.id.tvTahapanNow)TextView tvTahapanNow;
        @BindView(R.id.checkAll)CheckBox checkAll;@BindView(R.id.flex)
        FlexboxLayout flexboxLayout;

        /**
         * One item adapter and one process adapter per holder. They are created once here and
         * refilled on each bind.
         */
        EvoDaftarItemKerja adapterItem;
        EvoDaftarProses adapterProses;

        public Holder(final View itemView) {
            super(itemView);
            // Binding must happen first, because every view field used below is null until it
            // does.
            ButterKnife.bind(this, itemView);

            adapterItem = new EvoDaftarItemKerja();
            adapterProses = new EvoDaftarProses();
            rvItem.setLayoutManager(new LinearLayoutManager(context));
            rvItem.setAdapter(adapterItem);
            rvKerja.setLayoutManager(new LinearLayoutManager(context));
            rvKerja.setAdapter(adapterProses);
            rvKerja.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

            circProgress.setUnit("%");

            // Checking or unchecking this box sets the checked state of every item in this row's
            // item list and then redraws that list.
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    adapterItem.checkAll(b);
                    adapterItem.notifyDataSetChanged();
                }
            });

            bTambahProduksi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row position is read when the button is clicked. The dialog's listeners
                    // capture it and use it for every later getData call.
                    final int pos = getAdapterPosition();
                    View v = LayoutInflater.from(context).inflate(R.layout.alert_pengerjaan, null, false);
                    // The workshop's workers are copied into a new list that backs the worker
                    // spinner.
                    final List<Karyawan> listKaryawan = new ArrayList<>(App.getPekerjaWorkshop());
                    final EditText iKeterangan = v.findViewById(R.id.iKeterangan);
                    final EditText iTanggalKerja = v.findViewById(R.id.iTanggalKerja);
                    final Spinner spinPekerja = v.findViewById(R.id.spinPekerja);
                    final Spinner spinTahapan = v.findViewById(R.id.spinTahapan);
                    final EditText iPackLipat = v.findViewById(R.id.iPackLipat);
                    final EditText iPackGantung = v.findViewById(R.id.iPackGantung);
                    final EditText iPackGulung = v.findViewById(R.id.iPackGulung);
                    final View vPack = v.findViewById(R.id.vPack);

                    // The new Proses starts at the current time. Its default pack counts are
                    // written into the three pack fields as their starting values.
                    final Proses proses = new Proses();
                    proses.setWaktu(System.currentTimeMillis());
                    iPackLipat.setText(Integer.toString(proses.getPackLipat()));
                    iPackGantung.setText(Integer.toString(proses.getPackGantung()));
                    iPackGulung.setText(Integer.toString(proses.getPackGulung()));
                    iTanggalKerja.setText(C.DateFormatter.format(new Date(proses.getWaktu())));
                    final DateTimePicker pickerTanggalKerja = new DateTimePicker(context);
                    // Picking a date updates both the shown text and the process time, so the two
                    // stay in step.
                    pickerTanggalKerja.setDismissListener(new DateTimePicker.OnDismissListener() {
                        @Override
                        public void onDismiss(String date, long waktu) {
                            iTanggalKerja.setText(date);
                            proses.setWaktu(waktu);
                        }
                    });
                    iTanggalKerja.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pickerTanggalKerja.show();
                        }
                    });
                    // A setting of 1 makes the date editable and any other non-null value locks
                    // it. When the setting is null, the field keeps its state from the layout.
                    if (workshop != null && workshop.getEditableWaktuTahapan() != null) {
                        iTanggalKerja.setEnabled(workshop.getEditableWaktuTahapan() == 1);
                    }

                    final ArrayAdapter<Karyawan> adapterKaryawan = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, listKaryawan);
                    spinPekerja.setAdapter(adapterKaryawan);
                    spinPekerja.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // Choosing a worker stores that worker's ID and name on the Proses and
                            // rebuilds the list of stages offered.
                            proses.setIdKaryawan(adapterKaryawan.getItem(i).getIdKaryawan());
                            proses.setNamaKaryawan(adapterKaryawan.getItem(i).getNamaKaryawan());

                            List<Tahapan> listFilteredTahapan = new ArrayList<>();
                            List<Tahapan> listTahapan = ((Karyawan) spinPekerja.getSelectedItem()).getPekerjaan();
                            int currStep = getData(pos).getIdTahapan();
                            for (int loop = 0; loop < listTahapan.size(); loop++) {
                                // Only stages strictly after the row's current stage and below Rak
                                // are kept. For example, if the current stage is 3 and the
                                // worker's stages are 2, 3 and 5, only 5 remains, provided 5 is
                                // below Rak.
                                if (!(listTahapan.get(loop).getIdTahapan() <= currStep || listTahapan.get(loop).getIdTahapan() >= C.Tahapan.Rak))
                                    listFilteredTahapan.add(listTahapan.get(loop));
                            }
                            spinTahapan.setAdapter(new ArrayAdapter<Tahapan>(context, android.R.layout.simple_list_item_1, listFilteredTahapan));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                    // The worker listener is attached before this point, so preselecting the
                    // logged-in worker also fills the Proses and the stage list. The match on
                    // worker ID ignores case, and the first match wins.
                    if (workshop != null && workshop.getEditableKaryawanPekerja() != null) {
                        spinPekerja.setEnabled(workshop.getEditableKaryawanPekerja() == 1);
                        for (int loop = 0; loop < adapterKaryawan.getCount(); loop++) {
                            Karyawan karyawan = adapterKaryawan.getItem(loop);
                            if (karyawan != null && karyawan.getIdKaryawan().equalsIgnoreCase(App.getIdKaryawan())) {
                                spinPekerja.setSelection(loop);
                                break;
                            }
                        }
                    }

                    spinTahapan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            // If reading the selected stage fails, a retry toast is shown instead
                            // of the app crashing.
                            try {
                                proses.setIdTahapan(((Tahapan) spinTahapan.getSelectedItem()).getIdTahapan());
                                proses.setTahapan(((Tahapan) spinTahapan.getSelectedItem()).getNamaTahapan());
                                // The pack-count fields are shown only when the chosen stage is
                                // Kemas.
                                vPack.setVisibility(((Tahapan) spinTahapan.getSelectedItem()).getIdTahapan() == C.Tahapan.Kemas ? View.VISIBLE : View.GONE);
                            } catch (Exception e) {
                                Toast.makeText(context, "Terjadi kesalahan, Coba lagi.", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {
                            // With no stage chosen, the stage ID falls back to 0, and the save
                            // button rejects 0.
                            proses.setIdTahapan(0);
                            proses.setTahapan("");
                            vPack.setVisibility(View.GONE);
                        }
                    });

                    if (workshop != null && workshop.getEditableTahapan() != null) {
                        spinTahapan.setEnabled(workshop.getEditableTahapan() == 1);
                    }

                    // The positive button gets no listener here, so that a failed check does not
                    // close the dialog. Its real handler is attached in onShow.
                    final AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle("Tambah proses produksi")
                            .setView(v)
                            .setPositiveButton("Tambah", null)
                            .create();

                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {

                            // getButton returns the button only once the dialog is shown, which is
                            // why the handler is attached here.
                            Button b = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                            b.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // An empty pack field counts as 0.
                                    int sPackLipat = iPackLipat.getText().toString().isEmpty() ? 0 : Integer.parseInt(iPackLipat.getText().toString());
                                    int sPackGantung = iPackGantung.getText().toString().isEmpty() ? 0 : Integer.parseInt(iPackGantung.getText().toString());
                                    int sPackGulung = iPackGulung.getText().toString().isEmpty() ? 0 : Integer.parseInt(iPackGulung.getText().toString());
                                    //validasi
                                    if (proses.getIdKaryawan() == null || proses.getIdKaryawan().isEmpty()) {
                                        Toast.makeText(context, "Karyawan pekerja belum dipilih", Toast.LENGTH_SHORT).show();
                                    } else if (getData(pos).isProsesExist(proses)) {
                                        Toast.makeText(context, "Karyawan telah melakukan tahapan tersebut", Toast.LENGTH_SHORT).show();
                                    } else if ((sPackGulung == 0 && sPackLipat == 0 && sPackGantung == 0) && proses.getIdTahapan() == C.Tahapan.Kemas) {
                                        Toast.makeText(context, "Anda harus mengisi jumlah kemasan lipat atau gantung minimal 1 (satu)", Toast.LENGTH_LONG).show();
                                    } else if (proses.getIdTahapan() == 0) {
                                        Toast.makeText(context, "Anda harus memilih tahapan yang dikerjakan oleh karyawan", Toast.LENGTH_LONG).show();
                                    } else {
                                        proses.setKeterangan(iKeterangan.getText().toString() == null ? "" : iKeterangan.getText().toString());
                                        proses.setExist(false);
                                        proses.setPackLipat(sPackLipat);
                                        proses.setPackGantung(sPackGantung);
                                        proses.setPackGulung(sPackGulung);
                                        // The new Proses is inserted at index 0, so the newest
                                        // process appears first. Only this holder's process list
                                        // is redrawn, not the whole row.
                                        getData(pos).getProses().add(0, proses);
                                        adapterProses.notifyDataSetChanged();
                                        dialog.dismiss();
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                }
            });
        }
    }
}
