/*
 * Base expandable-list adapter that types groups as G and children as C; subclasses supply the
 * counts and views.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import android.widget.BaseExpandableListAdapter;

public abstract class GlobalExpandableWithCheckAdapter<G,C> extends BaseExpandableListAdapter{
    @Override
    public abstract G getGroup(int groupPosition);

    @Override
    public abstract C getChild(int groupPosition, int childPosition);

    /**
     * Every group and child id is 0, and hasStableIds is false, so rows can't be matched by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
