// Stand-in for tooltip: a text bubble shown in a PopupWindow under its anchor view.
package com.tooltip;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;

/**
 * This stub draws no arrow, always places the bubble below the anchor and has no dismiss method.
 * The tooltip library draws an arrow, positions the bubble by a chosen gravity and can be
 * dismissed from code.
 */
public class Tooltip {
    private final PopupWindow popup;
    private final View anchor;

    private Tooltip(Builder builder) {
        anchor = builder.anchor;
        DisplayMetrics dm = anchor.getResources().getDisplayMetrics();
        int pad = (int) (8 * dm.density);

        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(builder.backgroundColor);
        bubble.setCornerRadius(builder.cornerRadius);

        TextView text = new TextView(anchor.getContext());
        text.setText(builder.text);
        text.setTextColor(builder.textColor);
        text.setBackground(bubble);
        text.setPadding(pad, pad, pad, pad);
        text.setMaxWidth(dm.widthPixels - 4 * pad);

        popup = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(builder.cancelable);
        popup.setFocusable(builder.cancelable);
    }

    public static class Builder {
        private final View anchor;
        private CharSequence text = "";
        private boolean cancelable;
        private int textColor = Color.WHITE;
        private int backgroundColor = Color.DKGRAY;
        private float cornerRadius;

        public Builder(View anchor) {
            this.anchor = anchor;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        /** Cancelable tooltips close on a touch outside them. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTextColor(@ColorInt int color) {
            this.textColor = color;
            return this;
        }

        public Builder setBackgroundColor(@ColorInt int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setCornerRadius(@DimenRes int radiusRes) {
            this.cornerRadius = anchor.getResources().getDimension(radiusRes);
            return this;
        }

        public Tooltip show() {
            Tooltip tooltip = new Tooltip(this);
            tooltip.popup.showAsDropDown(tooltip.anchor);
            return tooltip;
        }
    }
}
