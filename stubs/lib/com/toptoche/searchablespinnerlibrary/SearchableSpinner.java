// Stand-in for searchablespinner: a Spinner whose tap opens a dialog listing the items with a search box.
package com.toptoche.searchablespinnerlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The search hint is fixed and the dialog has no title or positive button, whereas the
 * searchablespinner library lets callers set both through setTitle and setPositiveButton.
 */
public class SearchableSpinner extends AppCompatSpinner {

    public SearchableSpinner(Context context) {
        super(context);
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lists the adapter's items (their toString) filtered by the typed text; picking one selects it. */
    @Override
    public boolean performClick() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null) return super.performClick();

        final List<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> names = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1);
        fill(adapter, "", shown, names);

        EditText search = new EditText(getContext());
        search.setHint("Cari");
        search.setSingleLine(true);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fill(adapter, s.toString(), shown, names);
            }
        });
        ListView list = new ListView(getContext());
        list.setAdapter(names);

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, 0);
        content.addView(search);
        content.addView(list);

        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setView(content)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(shown.get(position));
                dialog.dismiss();
            }
        });
        dialog.show();
        return true;
    }

    /** Keeps the items containing the query (ignoring case), remembering their adapter positions. */
    private static void fill(SpinnerAdapter adapter, String query, List<Integer> shown, ArrayAdapter<String> names) {
        String q = query.toLowerCase(Locale.getDefault());
        shown.clear();
        names.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            String name = String.valueOf(adapter.getItem(i));
            if (name.toLowerCase(Locale.getDefault()).contains(q)) {
                shown.add(i);
                names.add(name);
            }
        }
    }
}
