/*
 * Single-method callback, onSave, that passes the listener an isExit flag.
 */
package com.selrotor.workshopsinadme.Interface;

public interface OnSaveClicked {
    void onSave(boolean isExit);
}
