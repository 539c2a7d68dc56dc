// Stand-in for RapidFloatingActionButton: the frame that holds the button and, when open, a shade and the content.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class RapidFloatingActionLayout extends FrameLayout {
    private View shade;
    private View content;
    private View button;

    public RapidFloatingActionLayout(Context context) {
        super(context);
    }

    public RapidFloatingActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void attach(View content, View button) {
        this.content = content;
        this.button = button;
        shade = new View(getContext());
        // The shade has a fixed colour and is shown and hidden at once. The library takes the
        // frame colour and alpha from XML attributes and animates opening and closing.
        shade.setBackgroundColor(0x99FFFFFF);
        shade.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        shade.setVisibility(GONE);
        content.setVisibility(GONE);
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        button.bringToFront();
    }

    boolean isExpanded() {
        return content != null && content.getVisibility() == VISIBLE;
    }

    /** Shows the content right above the button, with the shade behind both. */
    void expand() {
        LayoutParams lp = (LayoutParams) content.getLayoutParams();
        lp.bottomMargin = getHeight() - button.getTop();
        lp.rightMargin = getWidth() - button.getRight();
        content.setLayoutParams(lp);
        shade.setVisibility(VISIBLE);
        content.setVisibility(VISIBLE);
    }

    void collapse() {
        if (content == null) return;
        shade.setVisibility(GONE);
        content.setVisibility(GONE);
    }
}
