/*
 * Connects the dialog's annotated fields to views found by id, and clears them again on unbind.
 * The one-argument constructor searches the dialog window's decor view, while the two-argument one
 * accepts any root view. Each lookup requires the view to exist and to have the stated type,
 * otherwise binding fails at once. unbind may be called only once.
 */
package com.selrotor.workshopsinadme.MProduksi.Dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class DialogDaftarBahanBaku_ViewBinding implements Unbinder {
  private DialogDaftarBahanBaku target;

  public DialogDaftarBahanBaku_ViewBinding(DialogDaftarBahanBaku target) {
    this(target, target.getWindow().getDecorView());
  }

  public DialogDaftarBahanBaku_ViewBinding(DialogDaftarBahanBaku target, View source) {
    this.target = target;

    target.RVDaftar = Utils.findRequiredViewAsType(source, R.id.RVDaftarItem, "field 'RVDaftar'", RecyclerView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialogTitle, "field 'dialogTitle'", TextView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchItem, "field 'searchView'", SearchView.class);
    target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    DialogDaftarBahanBaku target = this.target;
    // The target reference doubles as the bound flag, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.RVDaftar = null;
    target.dialogTitle = null;
    target.searchView = null;
    target.loadingIcon = null;
  }
}
