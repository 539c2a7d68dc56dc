// Stand-in for RapidFloatingActionButton: wires the button, its layout and the content together.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.view.View;

public class RapidFloatingActionHelper {
    private final RapidFloatingActionLayout layout;
    private final RapidFloatingActionButton button;
    private final RapidFloatingActionContent content;

    public RapidFloatingActionHelper(Context context, RapidFloatingActionLayout layout,
                                     RapidFloatingActionButton button, RapidFloatingActionContent content) {
        this.layout = layout;
        this.button = button;
        this.content = content;
    }

    /** After this a tap on the button opens or closes the content. */
    public RapidFloatingActionHelper build() {
        layout.attach(content, button);
        content.collapser = new Runnable() {
            @Override
            public void run() {
                layout.collapse();
            }
        };
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout.isExpanded()) {
                    layout.collapse();
                } else {
                    layout.expand();
                }
            }
        });
        return this;
    }
}
