/*
 * Single-method callback, onItemCheck, that hands a listener an int i and a boolean z.
 */
package com.selrotor.workshopsinadme.Interface;

public interface OnItemCheckListener {
    void onItemCheck(int i, boolean z);
}
