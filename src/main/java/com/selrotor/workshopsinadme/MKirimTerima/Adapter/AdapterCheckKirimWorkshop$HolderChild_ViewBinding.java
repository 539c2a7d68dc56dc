/*
 * Looks up the child row's text view and check box by id inside the row view, stores them in the
 * holder's fields, and sets them to null again on unbind. findRequiredViewAsType throws if an id
 * is missing or the view has another type.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.selrotor.workshopsinadme.R;

public class AdapterCheckKirimWorkshop$HolderChild_ViewBinding implements Unbinder {
  private AdapterCheckKirimWorkshop.HolderChild target;

  public AdapterCheckKirimWorkshop$HolderChild_ViewBinding(
      AdapterCheckKirimWorkshop.HolderChild target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.checkLayanan = Utils.findRequiredViewAsType(source, R.id.checkLayanan, "field 'checkLayanan'", IndeterminateCheckBox.class);
  }

  @Override
  public void unbind() {
    AdapterCheckKirimWorkshop.HolderChild target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.checkLayanan = null;
  }
}
