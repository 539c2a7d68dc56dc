/*
 * Single-method callback, onDataChange, with no arguments, for reacting to a data change.
 */
package com.selrotor.workshopsinadme.Interface;

public interface OnRecyclerDataChange {
    void onDataChange();
}
