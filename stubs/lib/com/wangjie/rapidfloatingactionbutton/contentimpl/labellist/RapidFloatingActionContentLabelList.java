// Stand-in for RapidFloatingActionButton: the content listing items as label + icon rows; a tap calls the listener.
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionContent;

import java.util.List;

public class RapidFloatingActionContentLabelList extends RapidFloatingActionContent {
    @SuppressWarnings("rawtypes")
    private OnRapidFloatingActionContentLabelListListener listener;

    public interface OnRapidFloatingActionContentLabelListListener<T> {
        void onRFACItemLabelClick(int position, RFACLabelItem<T> item);

        void onRFACItemIconClick(int position, RFACLabelItem<T> item);
    }

    public RapidFloatingActionContentLabelList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public <T> void setOnRapidFloatingActionContentLabelListListener(OnRapidFloatingActionContentLabelListListener<T> listener) {
        this.listener = listener;
    }

    /** Replaces the rows, one per item, top to bottom in list order. */
    @SuppressWarnings("unchecked")
    public <T> void setItems(List<RFACLabelItem<T>> items) {
        removeAllViews();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            final RFACLabelItem<T> item = items.get(i);

            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
            row.setPadding(0, (int) (4 * dp), 0, (int) (4 * dp));

            TextView label = new TextView(getContext());
            label.setText(item.getLabel());
            label.setTextColor(Color.DKGRAY);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(4 * dp);
            label.setBackground(bg);
            label.setElevation(2 * dp);
            label.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item taps close the content here before the listener runs. In the library
                    // the content stays open until the app closes it, usually through the helper's
                    // toggleContent.
                    collapse();
                    if (listener != null) listener.onRFACItemLabelClick(position, item);
                }
            });

            // The icon is shown bare, whereas the library draws it on a round coloured button
            // whose colours each item can set.
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.getResId());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    collapse();
                    if (listener != null) listener.onRFACItemIconClick(position, item);
                }
            });
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams((int) (40 * dp), (int) (40 * dp));
            iconLp.leftMargin = (int) (8 * dp);
            iconLp.rightMargin = (int) (8 * dp);

            row.addView(label);
            row.addView(icon, iconLp);
            addView(row);
        }
    }
}
