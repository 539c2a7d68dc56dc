/*
 * Builds translate animations that slide a view by its own width or height, right, left, down or
 * up. The returned animation still has to be started on a view.
 */
package com.selrotor.workshopsinadme.Tools;

import android.view.View;
import android.view.animation.TranslateAnimation;

public class Animation {
    public static TranslateAnimation l2r(View view, int duration) {
        // The width is read at call time, so a view not yet laid out has width 0 and the animation
        // will not move it.
        TranslateAnimation anim = new TranslateAnimation(0f, view.getWidth(), 0f, 0f);
        anim.setDuration(duration);
        // Keeps the view drawn at the end offset, while its real layout position and touch area
        // stay where they were.
        anim.setFillAfter(true);
        return anim;
    }

    public static TranslateAnimation r2l(View view, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0f, -view.getWidth(), 0f, 0f);
        anim.setDuration(duration);
        anim.setFillAfter(true);
        return anim;
    }

    public static TranslateAnimation t2d(View view, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, view.getHeight());
        anim.setDuration(duration);
        anim.setFillAfter(true);
        return anim;
    }

    public static TranslateAnimation d2t(View view, int duration) {
        TranslateAnimation anim = new TranslateAnimation(0f, 0f, 0f, -view.getHeight());
        anim.setDuration(duration);
        anim.setFillAfter(true);
        return anim;
    }
}
