package com.selrotor.workshopsinadme.View;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Grid cell image: an ImageView whose height follows its measured width.
 */
public class SquareImageView2 extends SquareImageView {

    public SquareImageView2(Context context) {
        super(context);
    }

    public SquareImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
