// Stand-in for indeterm-checkbox: a CheckBox with a third, indeterminate state (state null).
package com.buildware.widget.indeterm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

public class IndeterminateCheckBox extends AppCompatCheckBox {
    private boolean indeterminate;
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** true = checked, false = unchecked, null = indeterminate. */
    public void setState(Boolean state) {
        if (state == null) {
            setIndeterminate(true);
        } else {
            setChecked(state);
        }
    }

    public Boolean getState() {
        return indeterminate ? null : isChecked();
    }

    /** Indeterminate shows the unchecked box with a dash; leaving it shows the checked state again. */
    public void setIndeterminate(boolean indeterminate) {
        if (indeterminate) super.setChecked(false);
        this.indeterminate = indeterminate;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        indeterminate = false;
        super.setChecked(checked);
    }

    /** A tap on an indeterminate box checks it. */
    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable box = CompoundButtonCompat.getButtonDrawable(this);
        if (!indeterminate || box == null) return;
        Rect b = box.getBounds();
        dashPaint.setColor(getCurrentTextColor());
        dashPaint.setStrokeWidth(Math.max(2f, b.height() / 8f));
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        float y = b.exactCenterY();
        canvas.drawLine(b.left + b.width() * 0.3f, y, b.right - b.width() * 0.3f, y, dashPaint);
    }
}
