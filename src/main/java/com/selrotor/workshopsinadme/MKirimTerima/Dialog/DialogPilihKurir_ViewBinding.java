/*
 * Connects the dialog's four view fields to views found by id, and clears them on unbind. A second
 * unbind throws.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class DialogPilihKurir_ViewBinding implements Unbinder {
  private DialogPilihKurir target;

  public DialogPilihKurir_ViewBinding(DialogPilihKurir target) {
    // Uses the window's decor view as the root, so views are found only once setContentView has
    // run. A missing required id throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public DialogPilihKurir_ViewBinding(DialogPilihKurir target, View source) {
    this.target = target;

    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search, "field 'searchView'", SearchView.class);
    target.RVDaftar = Utils.findRequiredViewAsType(source, R.id.RVDaftar, "field 'RVDaftar'", RecyclerView.class);
    target.icLoading = Utils.findRequiredViewAsType(source, R.id.icLoading, "field 'icLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DialogPilihKurir target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind hits the check above.
    this.target = null;

    target.dialogTitle = null;
    target.searchView = null;
    target.RVDaftar = null;
    target.icLoading = null;
  }
}
