/*
 * Single-method callback that delivers a View, its position and a new String value to the
 * listener.
 */
package com.selrotor.workshopsinadme.Interface;

import android.view.View;

public interface OnListTextChangeListener {
    void onChange(View view, int position, String value);
}
