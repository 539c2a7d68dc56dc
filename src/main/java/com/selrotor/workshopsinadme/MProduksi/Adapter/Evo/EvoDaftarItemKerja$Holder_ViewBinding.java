/*
 * Holds the three row views for one EvoDaftarItemKerja.Holder. The constructor looks up each view
 * by id in the inflated row and stores it in the holder's fields. unbind() clears those fields
 * again.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class EvoDaftarItemKerja$Holder_ViewBinding implements Unbinder {
  private EvoDaftarItemKerja.Holder target;

  @UiThread
  public EvoDaftarItemKerja$Holder_ViewBinding(EvoDaftarItemKerja.Holder target, View source) {
    this.target = target;

    // If an id is missing from the layout, or its view has a different type, this lookup throws at
    // once.
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tvItem, "field 'tvItem'", TextView.class);
    target.tvQtyValid = Utils.findRequiredViewAsType(source, R.id.tvQtyValid, "field 'tvQtyValid'", TextView.class);
    target.chekValid = Utils.findRequiredViewAsType(source, R.id.chekValid, "field 'chekValid'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvoDaftarItemKerja.Holder target = this.target;
    // The target is nulled just below, so a second unbind() lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem = null;
    target.tvQtyValid = null;
    target.chekValid = null;
  }
}
