// Stand-in for RapidFloatingActionButton: the round button (drawn with a "+") that opens the content.
package com.wangjie.rapidfloatingactionbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class RapidFloatingActionButton extends FrameLayout {
    private final Paint plusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RapidFloatingActionButton(Context context) {
        this(context, null);
    }

    /**
     * attrs reach only FrameLayout. Unlike the library, no button colour or icon attribute is
     * read, and the icon is always the white plus drawn in onDraw.
     */
    public RapidFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setClickable(true);
        plusPaint.setColor(Color.WHITE);
        plusPaint.setStrokeCap(Paint.Cap.ROUND);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        setClipToOutline(true);
        setElevation(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float arm = Math.min(getWidth(), getHeight()) / 6f;
        plusPaint.setStrokeWidth(arm / 3f);
        canvas.drawLine(cx - arm, cy, cx + arm, cy, plusPaint);
        canvas.drawLine(cx, cy - arm, cx, cy + arm, plusPaint);
    }
}
