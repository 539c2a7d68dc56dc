// Stand-in for Circle-Progress-View: a ring whose arc shows a value out of 100, with a text and unit inside.
package at.grabner.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Apart from the theme's colorAccent, the attributes passed in are not read here. The cpv_ XML
 * attributes that Circle-Progress-View reads, such as colours, widths and value, have no effect in
 * this stub.
 */
public class CircleProgressView extends View {
    /**
     * The maximum is fixed at 100 in this stub, while Circle-Progress-View lets setMaxValue change
     * it.
     */
    private static final float MAX_VALUE = 100f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private ValueAnimator animator;
    private float value;
    private String text;
    private String unit = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, Color.BLUE);
        a.recycle();
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(0xFFE0E0E0);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(accent);
        textPaint.setColor(accent);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shown in the middle instead of the rounded value. */
    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    /** Drawn after the text, smaller. */
    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        invalidate();
    }

    /** Moves the arc from the current value to the new one in an animation. */
    public void setValueAnimated(float newValue) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(value, newValue);
        animator.setDuration(900);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                value = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float left = (getWidth() - size) / 2f + stroke / 2f;
        float top = (getHeight() - size) / 2f + stroke / 2f;
        arc.set(left, top, left + size - stroke, top + size - stroke);
        rimPaint.setStrokeWidth(stroke);
        barPaint.setStrokeWidth(stroke);
        canvas.drawArc(arc, 0, 360, false, rimPaint);
        float fraction = Math.max(0f, Math.min(value / MAX_VALUE, 1f));
        canvas.drawArc(arc, -90, 360 * fraction, false, barPaint);

        String shown = text != null ? text : String.valueOf(Math.round(value));
        textPaint.setTextSize(size / 4f);
        float textWidth = textPaint.measureText(shown);
        float unitSize = size / 8f;
        textPaint.setTextSize(unitSize);
        float unitWidth = textPaint.measureText(unit);
        float startX = getWidth() / 2f - (textWidth + unitWidth) / 2f;
        float baseline = getHeight() / 2f + size / 12f;
        textPaint.setTextSize(size / 4f);
        canvas.drawText(shown, startX + textWidth / 2f, baseline, textPaint);
        textPaint.setTextSize(unitSize);
        canvas.drawText(unit, startX + textWidth + unitWidth / 2f, baseline, textPaint);
    }
}
