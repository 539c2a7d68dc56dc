/*
 * Shows transactions as expandable groups whose children are their service lines, each row
 * carrying a checkbox that writes back into the model objects. replace hands in the list, which
 * becomes both the full set and the shown set. The filter matches a query against four text fields
 * of each transaction, rebuilds the shown list through clear and add, and keeps the query in key
 * so getGroupView can tint the matched part. Checkbox listeners update the transaction or service
 * and then call notifyDataSetChanged, and the binding flag keeps those listeners quiet while a row
 * is being drawn.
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
import com.selrotor.workshopsinadme.C;
import com.selrotor.workshopsinadme.GlobalAdapter.GlobalExpandableWithCheckAdapter;
import com.selrotor.workshopsinadme.GlobalModel.DBDetail;
import com.selrotor.workshopsinadme.GlobalModel.DBTrx;
import com.selrotor.workshopsinadme.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterCheckTerimaWorkshop extends GlobalExpandableWithCheckAdapter<DBTrx, DBDetail> implements Filterable {

    /**
     * The full, unfiltered list that every filter run searches; within this adapter only replace
     * assigns it.
     */
    List<DBTrx> originalData = new ArrayList<>();

    /**
     * The rows currently shown; group and child positions from the list view index into this list.
     */
    List<DBTrx> data = new ArrayList<>();

    /**
     * Read when each holder is built: showGroupCheck shows or hides the group checkbox, and
     * showChildCheck does the same for the service checkboxes.
     */
    boolean showGroupCheck = true;
    boolean showChildCheck = true;
    boolean enableGroupCheck = true;
    boolean enableChildCheck = true;
    /**
     * The last filter query, kept so group rows can tint where it matches; a null query is stored
     * as an empty string, which matches every field at index 0 with a span covering no characters.
     */
    CharSequence key = "";

    /**
     * True while a row's checkbox is being set from the data, so its listener ignores the change.
     */
    boolean binding = false;

    public boolean isEnableGroupCheck() {
        return enableGroupCheck;
    }

    public AdapterCheckTerimaWorkshop setEnableGroupCheck(boolean enableGroupCheck) {
        this.enableGroupCheck = enableGroupCheck;
        return this;
    }

    public boolean isEnableChildCheck() {
        return enableChildCheck;
    }

    public AdapterCheckTerimaWorkshop setEnableChildCheck(boolean enableChildCheck) {
        this.enableChildCheck = enableChildCheck;
        return this;
    }

    public boolean isShowGroupCheck() {
        return showGroupCheck;
    }

    /**
     * Returns the adapter so settings can be chained; holders read this flag only when they are
     * created, so rows already on screen change only once they are redrawn.
     */
    public AdapterCheckTerimaWorkshop setShowGroupCheck(boolean showGroupCheck) {
        this.showGroupCheck = showGroupCheck;
        return this;
    }

    public boolean isShowChildCheck() {
        return showChildCheck;
    }

    public AdapterCheckTerimaWorkshop setShowChildCheck(boolean showChildCheck) {
        this.showChildCheck = showChildCheck;
        return this;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<DBTrx> tempData = new ArrayList<>();
                key = charSequence == null ? "" : charSequence;
                // The match is a case-insensitive substring search over id, customer name, phone
                // and outlet name, and any one field is enough. For example, the query "ab" keeps
                // a transaction whose customer is "Abdi" even if the other three fields don't
                // match. A null or empty query returns originalData itself, so all rows come back.
                if (charSequence != null && charSequence.length() > 0) {

                    for (int i = 0; i < originalData.size(); i++)
                        if (originalData.get(i).getIdTransaksi().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                originalData.get(i).getNamaCustomer().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                originalData.get(i).getTelpCustomer().toLowerCase().contains(charSequence.toString().toLowerCase()) ||
                                originalData.get(i).getNamaOutlet().toLowerCase().contains(charSequence.toString().toLowerCase()))
                            tempData.add(originalData.get(i));
                } else tempData = originalData;

                FilterResults results = new FilterResults();
                results.count = tempData.size();
                results.values = tempData;

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The result replaces the shown rows one by one through clear and add, and then
                // the list redraws; a null result leaves the rows as they were.
                if (filterResults != null) {
                    clear();
                    List<DBTrx> temp = (List<DBTrx>) filterResults.values;
                    for (int i = 0; i < temp.size(); i++) {
                        add(temp.get(i));
                    }
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int i) {
        return data.get(i).getLayanan().size();
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused, so the group
        // position captured by each holder always matches the row it draws.
        HolderGroup holder = new HolderGroup(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_check_transaksi, viewGroup, false), i);

        ForegroundColorSpan accentColor = new ForegroundColorSpan(viewGroup.getContext().getResources().getColor(R.color.colorAccent));

        String idTransaksi = data.get(i).getIdTransaksi();
        String namaCustomer = data.get(i).getNamaCustomer();
        String telpCustomer = data.get(i).getTelpCustomer();
        String namaOutlet = data.get(i).getNamaOutlet();

        SpannableString s1 = new SpannableString(idTransaksi);
        SpannableString s2 = new SpannableString(namaCustomer);
        SpannableString s3 = new SpannableString(telpCustomer);
        SpannableString s4 = new SpannableString(namaOutlet);
        // Each field is tinted from the first case-insensitive match of key, for key.length()
        // characters. For example, key "di" on "Budi" gives index 2, so characters 2 to 4 are
        // tinted.
        if (idTransaksi.toLowerCase().contains(key.toString().toLowerCase())) {
            int index = idTransaksi.toLowerCase().indexOf(key.toString().toLowerCase());
            s1.setSpan(accentColor, index, index + key.length(), 0);
        }
        if (namaCustomer.toLowerCase().contains(key.toString().toLowerCase())) {
            int index = namaCustomer.toLowerCase().indexOf(key.toString().toLowerCase());
            s2.setSpan(accentColor, index, index + key.length(), 0);
        }
        if (telpCustomer.toLowerCase().contains(key.toString().toLowerCase())) {
            int index = telpCustomer.toLowerCase().indexOf(key.toString().toLowerCase());
            s3.setSpan(accentColor, index, index + key.length(), 0);
        }
        if (namaOutlet.toLowerCase().contains(key.toString().toLowerCase())) {
            int index = namaOutlet.toLowerCase().indexOf(key.toString().toLowerCase());
            s4.setSpan(accentColor, index, index + key.length(), 0);
        }
        holder.text1.setText(s1);
        holder.text2.setText(s2);
        holder.text3.setText(s3);
        holder.text4.setText(s4);
        // While binding is true, a checkbox listener fired by this setState returns early, so
        // drawing a row neither writes into the model nor requests another redraw.
        binding = true;
        holder.checkBox.setState(data.get(i).isCheck());
        binding = false;

        return holder.getView();

    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        HolderChild holder = new HolderChild(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.row_check_transaksi_layanan, viewGroup, false), i, i1);
        DBDetail dbDetail = data.get(i).getLayanan().get(i1);

        // The label joins name, quantity and unit with spaces; for example, quantity 2 and unit
        // "pcs" give "<name> 2 pcs".
        holder.text1.setText(dbDetail.getNama() + " " + dbDetail.getJumlahBeli() + " " + dbDetail.getNamaSatuan());


        binding = true;
        holder.checkLayanan.setChecked(dbDetail.isCheck());
        binding = false;

        holder.tvStatus.setVisibility(View.VISIBLE);
        // A service not at the WORKSHOP position shows a grey "(Tidak tersedia)". One at the
        // workshop but before the Kemas stage shows a red "(Belum selesai)". Every other service
        // hides the line. The first test wins, so a service elsewhere is grey whatever its stage.
        if (dbDetail.getPosisi() != C.Posisi.WORKSHOP) {
            holder.tvStatus.setTextColor(viewGroup.getContext().getResources()
                    .getColor(R.color.grey_400));
            holder.tvStatus.setText("(Tidak tersedia)");
        } else if (dbDetail.getIdTahapan() < C.Tahapan.Kemas) {
            holder.tvStatus.setTextColor(viewGroup.getContext().getResources()
                    .getColor(R.color.red));
            holder.tvStatus.setText("(Belum selesai)");
        } else {
            holder.tvStatus.setText("");
            holder.tvStatus.setVisibility(View.GONE);
        }


        return holder.getView();
    }

    /**
     * Child rows never take selection; they change only through their checkbox.
     */
    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    @Override
    public DBTrx getGroup(int i) {
        return data.get(i);
    }

    @Override
    public DBDetail getChild(int i, int i1) {
        return data.get(i).getLayanan().get(i1);
    }

    public void add(DBTrx item) {
        data.add(item);
    }

    /**
     * Both fields point at the same list, so it is shown unfiltered and later filter runs search
     * it; until a filter publishes, add also appends to this same list.
     */
    public AdapterCheckTerimaWorkshop replace(List<DBTrx> items) {
        data = items;
        originalData = items;
        return this;
    }

    /**
     * Assigns a new list instead of emptying the old one, so the list still held as originalData
     * keeps all its items when the filter rebuilds the shown rows.
     */
    public void clear() {
        data = new ArrayList<>();
    }

    public List<DBTrx> getData() {
        return data;
    }

    /**
     * Holds one group row's views, with the group position fixed in its checkbox listener.
     */
    class HolderGroup {
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.text2)
        TextView text2;
        @BindView(R.id.text3)
        TextView text3;
        @BindView(R.id.text4)
        TextView text4;
        @BindView(R.id.checkBox)
        IndeterminateCheckBox checkBox;

        View view;

        public HolderGroup(View view, int groupPosition) {
            this.view = view;
            ButterKnife.bind(this, view);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A user toggle passes the new state to the transaction's checkYangSelesai,
                    // and the whole list redraws so its service rows show the result.
                    if (binding) return;
                    data.get(groupPosition).checkYangSelesai(b);
                    notifyDataSetChanged();
                }
            });

            if (isShowGroupCheck())
                checkBox.setVisibility(View.VISIBLE);
            else
                checkBox.setVisibility(View.GONE);

            // The group checkbox is enabled only when getLayananTahapanAfter for the Kemas stage
            // returns a non-empty list.
            checkBox.setEnabled(data.get(groupPosition).getLayananTahapanAfter(C.Tahapan.Kemas).size() > 0);
        }

        public View getView() {
            return view;
        }
    }
    class HolderChild {
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.checkLayanan)
        IndeterminateCheckBox checkLayanan;
        @BindView(R.id.tvStatus)
        TextView tvStatus;

        View view;

        public HolderChild(View view, int groupPosition, int childPosition) {
            this.view = view;
            ButterKnife.bind(this, view);

            checkLayanan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // A toggle updates the service, then sets the transaction's own check from
                    // fgetCheck, so the group checkbox follows its services on the redraw.
                    if (binding) return;
                    data.get(groupPosition).getLayanan().get(childPosition).setCheck(b);
                    data.get(groupPosition).setCheck(data.get(groupPosition).fgetCheck());
                    notifyDataSetChanged();
                }
            });
            if (isShowChildCheck())
                checkLayanan.setVisibility(View.VISIBLE);
            else
                checkLayanan.setVisibility(View.GONE);

            // The service checkbox is enabled from the Kemas stage onward; unlike the status text,
            // this test does not look at the service's position.
            checkLayanan.setEnabled(data.get(groupPosition).getLayanan().get(childPosition)
                    .getIdTahapan() >= C.Tahapan.Kemas);
        }

        public View getView() {
            return view;
        }
    }
}
