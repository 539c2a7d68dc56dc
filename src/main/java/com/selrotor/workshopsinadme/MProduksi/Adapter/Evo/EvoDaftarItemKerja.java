/*
 * A RecyclerView adapter for a list of DBItem rows. Each row shows the item's name, its rounded
 * quantity in parentheses, and a checkbox that mirrors the item's check flag. Ticking a box writes
 * the new state straight back to that item. enableCheck decides whether the boxes can be clicked,
 * and checkAll sets every item's flag at once.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.GlobalAdapter.GlobalRecyclerAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBItem;
import com.selrotor.workshopsinadme.R;

public class EvoDaftarItemKerja extends GlobalRecyclerAdapter<DBItem, EvoDaftarItemKerja.Holder> {
    Context context;

    public boolean isEnableCheck() {
        return enableCheck;
    }

    public void setEnableCheck(boolean enableCheck) {
        this.enableCheck = enableCheck;
    }

    boolean enableCheck=true;

    /**
     * Only the data changes here. Rows on screen show the new flags the next time they are bound.
     */
    public void checkAll(boolean check){
        for (int i=0; i<getData().size();i++){
            getData(i).setCheck(check);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
       // The holder's listener is already attached, so this setChecked can fire it. That writes
       // the same value back to the item.
       holder. chekValid.setChecked(getData(position).isCheck());
       holder.chekValid.setEnabled(enableCheck);
       // The quantity is rounded half up, so 2.6 shows as "(3)" and 2.4 as "(2)".
       holder.tvQtyValid.setText("("+Math.round(getData(position).getJumlah())+")");
       holder.tvItem.setText(getData(position).getNama());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_evo_produksi_validasi_item, parent, false);
        context=parent.getContext();
        return new Holder(v);
    }
    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvItem)
        TextView tvItem;
        @BindView(R.id.tvQtyValid)
        TextView tvQtyValid;
        @BindView(R.id.chekValid)
        CheckBox chekValid;
        public Holder(@NonNull final View itemView) {
            super(itemView);
            // Binding has to come first, because chekValid is still null until ButterKnife fills
            // it.
            ButterKnife.bind(this,itemView);
            chekValid.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Uses the holder's current adapter position, so the flag goes to whichever
                    // item the row shows at that moment.
                    getData(getAdapterPosition()).setCheck(isChecked);
                }
            });

        }


    }
}
