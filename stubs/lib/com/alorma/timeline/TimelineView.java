// Stand-in for alorma timelineview: a row's piece of a vertical timeline, a line with a round indicator.
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    /** The line runs from the indicator down. */
    public static final int TYPE_START = 0;
    /** The line runs through the whole height (also the default). */
    public static final int TYPE_MIDDLE = 1;
    /** The line runs from the top to the indicator. */
    public static final int TYPE_END = 3;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int timelineType = TYPE_MIDDLE;

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.GRAY);
        indicatorPaint.setColor(Color.GRAY);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setTimelineType(int type) {
        timelineType = type;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 4f;
        linePaint.setStrokeWidth(Math.max(2f, radius / 3f));
        float top = timelineType == TYPE_START ? cy : 0;
        float bottom = timelineType == TYPE_END ? cy : getHeight();
        canvas.drawLine(cx, top, cx, bottom, linePaint);
        canvas.drawCircle(cx, cy, radius, indicatorPaint);
    }
}
