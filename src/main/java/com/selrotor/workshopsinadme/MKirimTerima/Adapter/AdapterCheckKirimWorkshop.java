/*
 * Shows transactions as expandable groups whose children are their service detail rows, each row
 * with a three-state check box, and narrows the list by a search key. data holds the rows shown
 * and originalData the full list given to replace. The filter searches originalData and rebuilds
 * data through clear and add, and getGroupView colors the key inside matching text. Check box
 * listeners write the new state into the model and redraw, and the binding flag silences them
 * while rows are set from the model. Rows are inflated anew on every call, so the show and enable
 * flags apply from the next redraw.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalExpandableWithCheckAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBDetail;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCheckKirimWorkshop extends GlobalExpandableWithCheckAdapter<DBTrx, DBDetail> implements Filterable {
    /**
     * Rows currently shown; group positions from the list index into this list.
     */
    List<DBTrx> data = new ArrayList<>();
    /**
     * Full list searched by the filter; after replace it is the same list object as data until
     * clear gives data a fresh list.
     */
    List<DBTrx> originalData = new ArrayList<>();
    public boolean showGroupCheck = true;
    public boolean showChildCheck = true;
    boolean enableGroupCheck = true;
    boolean enableChildCheck = true;
    /**
     * Last search text. performFiltering stores an empty string for null, so getGroupView can
     * always call toString on it.
     */
    CharSequence key = "";
    /**
     * True while a row's check box is set from the model, so its listener ignores that change.
     */
    boolean binding = false;

    public boolean isEnableGroupCheck() {
        return enableGroupCheck;
    }

    /**
     * Like the other setters, returns this for chaining; the value is read when each row holder is
     * built.
     */
    public AdapterCheckKirimWorkshop setEnableGroupCheck(boolean enableGroupCheck) {
        this.enableGroupCheck = enableGroupCheck;
        return this;
    }

    public boolean isEnableChildCheck() {
        return enableChildCheck;
    }

    public AdapterCheckKirimWorkshop setEnableChildCheck(boolean enableChildCheck) {
        this.enableChildCheck = enableChildCheck;
        return this;
    }

    public boolean isShowGroupCheck() {
        return showGroupCheck;
    }

    public AdapterCheckKirimWorkshop setShowGroupCheck(boolean showGroupCheck) {
        this.showGroupCheck = showGroupCheck;
        return this;
    }

    public boolean isShowChildCheck() {
        return showChildCheck;
    }

    public AdapterCheckKirimWorkshop setShowChildCheck(boolean showChildCheck) {
        this.showChildCheck = showChildCheck;
        return this;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<DBTrx> filtered = new ArrayList<>();
                key = charSequence == null ? "" : charSequence;
                if (charSequence != null && charSequence.length() > 0) {
                    for (int i = 0; i < originalData.size(); i++) {
                        boolean condition1 = originalData.get(i).getIdTransaksi().toLowerCase().contains(charSequence.toString().toLowerCase());
                        boolean condition2 = originalData.get(i).getCustomer().getNama().toLowerCase().contains(charSequence.toString().toLowerCase());
                        boolean condition3 = originalData.get(i).getCustomer().getTelp().toLowerCase().contains(charSequence.toString().toLowerCase());
                        if (condition1 || condition2 || condition3) {
                            filtered.add(originalData.get(i));
                        }
                    }

                } else {
                    // A null or empty key keeps every transaction; the list is originalData
                    // itself, which publishResults copies instead of keeping.
                    filtered = originalData;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.count = filtered.size();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null) {
                    // clear assigns a fresh list instead of emptying the old one, so originalData
                    // survives even when it was the same object as data.
                    AdapterCheckKirimWorkshop.this.clear();
                    List<DBTrx> result = (List) filterResults.values;
                    for (int i = 0; i < result.size(); i++) {
                        AdapterCheckKirimWorkshop.this.add(result.get(i));
                    }
                    AdapterCheckKirimWorkshop.this.notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A transaction's children are its detail rows from getLayanan.
        return data.get(groupPosition).getLayanan().size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a new row is inflated each time, so each holder and its
        // listener are tied to this groupPosition.
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_check_transaksi, viewGroup, false);
        AdapterCheckKirimWorkshop.HolderGroup curHolder = new AdapterCheckKirimWorkshop.HolderGroup(rowView, groupPosition);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(viewGroup.getContext().getResources()
                .getColor(R.color.colorAccent));
        String string1 = data.get(groupPosition).getIdTransaksi();
        String string2 = data.get(groupPosition).getCustomer().getNama();
        String string3 = data.get(groupPosition).getCustomer().getTelp();
        SpannableString spannable1 = new SpannableString(string1);
        SpannableString spannable2 = new SpannableString(string2);
        SpannableString spannable3 = new SpannableString(string3);
        // Colors the first case-insensitive occurrence of the key in each field: key "ab" in
        // "XAbY" gives x = 1 and a span from 1 to 3.
        if (string1.toLowerCase().contains(key.toString().toLowerCase())) {
            int x = string1.toLowerCase().indexOf(key.toString().toLowerCase());
            spannable1.setSpan(foregroundColorSpan, x, x + key.length(), 0);
        }
        if (string2.toLowerCase().contains(key.toString().toLowerCase())) {
            int x = string2.toLowerCase().indexOf(key.toString().toLowerCase());
            spannable2.setSpan(foregroundColorSpan, x, x + key.length(), 0);
        }
        if (string3.toLowerCase().contains(key.toString().toLowerCase())) {
            int x = string3.toLowerCase().indexOf(key.toString().toLowerCase());
            spannable3.setSpan(foregroundColorSpan, x, x + key.length(), 0);
        }
        curHolder.text1.setText(spannable1);
        curHolder.text2.setText(spannable2);
        curHolder.text3.setText(spannable3);
        // Raising binding around setState keeps the group listener from writing the value back and
        // redrawing while this row is built.
        binding = true;
        curHolder.checkBox.setState(data.get(groupPosition).isCheck());
        binding = false;
        return curHolder.getView();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        View rowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_check_transaksi_layanan, viewGroup, false);
        HolderChild curHolder = new HolderChild(rowView, groupPosition, childPosition);
        DBDetail dBDetail = data.get(groupPosition).getLayanan().get(childPosition);
        // Child text joins the service name, the purchased amount and the unit name with spaces.
        curHolder.text1.setText(dBDetail.getLayanan().getNama() + " " + dBDetail.getJumlahBeli() + " "
                + dBDetail.getLayanan().getSatuan().getSatuan());
        binding = true;
        curHolder.checkLayanan.setChecked(dBDetail.isCheck());
        binding = false;
        return curHolder.getView();
    }

    @Override
    public DBTrx getGroup(int x) {
        return data.get(x);
    }

    @Override
    public DBDetail getChild(int x, int y) {
        return data.get(x).getLayanan().get(y);
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Child rows report as not selectable; their check boxes take the input.
        return false;
    }

    /**
     * Appends to the shown list only; the caller must redraw, as publishResults does with
     * notifyDataSetChanged.
     */
    public void add(DBTrx dBTrx) {
        data.add(dBTrx);
    }

    /**
     * Stores the caller's list as both shown and full data without copying, and does not redraw.
     */
    public AdapterCheckKirimWorkshop replace(List<DBTrx> newData) {
        this.data = newData;
        originalData = newData;
        return this;
    }

    public void clear() {
        this.data = new ArrayList<>();
    }

    public List<DBTrx> getData() {
        return data;
    }

    /**
     * Holds one child row's views and listener; its captured positions match the row because
     * getChildView builds a new holder on each call.
     */
    class HolderChild {
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.checkLayanan)
        IndeterminateCheckBox checkLayanan;
        View view;

        public HolderChild(View view, final int groupPosition, final int childPosition) {
            this.view = view;
            ButterKnife.bind(this, view);
            checkLayanan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (binding) return;
                    // Stores the detail's new state, then sets the group's check from fgetCheck so
                    // the group box follows its children, and redraws to show both.
                    data.get(groupPosition).getLayanan().get(childPosition).setCheck(b);
                    data.get(groupPosition).setCheck(data.get(groupPosition).fgetCheck());
                    notifyDataSetChanged();
                }
            });
            if (isShowChildCheck()) {
                checkLayanan.setVisibility(View.VISIBLE);
            } else {
                checkLayanan.setVisibility(View.GONE);
            }
            // The enabled state follows enableChildCheck directly, while visibility is read
            // through isShowChildCheck; a hidden box uses GONE, so it takes no space.
            checkLayanan.setEnabled(enableChildCheck);
        }

        public View getView() {
            return view;
        }
    }

    class HolderGroup {
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.text2)
        TextView text2;
        @BindView(R.id.text3)
        TextView text3;
        @BindView(R.id.checkBox)
        IndeterminateCheckBox checkBox;
        View view;

        public HolderGroup(View view, final int groupPosition) {
            this.view = view;
            ButterKnife.bind(this, view);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (binding) return;
                    // A group tap writes only to the group object here, then redraws so every row
                    // is drawn again from the model.
                    data.get(groupPosition).setCheck(b);
                    notifyDataSetChanged();
                }
            });
            if (isShowGroupCheck()) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            checkBox.setEnabled(enableGroupCheck);
        }

        public View getView() {
            return view;
        }
    }
}
