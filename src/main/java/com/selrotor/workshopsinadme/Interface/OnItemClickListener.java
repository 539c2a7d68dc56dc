/*
 * Single-method callback, onItemClick, that delivers a View and an int i to the listener.
 */
package com.selrotor.workshopsinadme.Interface;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int i);
}
