// Stand-in for RapidFloatingActionButton: one entry of the label list (a label and an icon).
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

public class RFACLabelItem<T> {
    private String label;
    private int resId;

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    String getLabel() {
        return label;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    int getResId() {
        return resId;
    }
}
