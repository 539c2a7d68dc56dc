// Stand-in for RapidFloatingActionButton: base of the content shown above the button when it is tapped.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class RapidFloatingActionContent extends LinearLayout {
    /** Set by RapidFloatingActionHelper.build(): hides the content again. */
    Runnable collapser;

    public RapidFloatingActionContent(Context context) {
        super(context);
    }

    /** Called by the content after an item was picked. */
    protected void collapse() {
        if (collapser != null) collapser.run();
    }
}
