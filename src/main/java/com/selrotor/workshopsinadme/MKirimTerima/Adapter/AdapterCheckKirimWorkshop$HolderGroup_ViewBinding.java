/*
 * Looks up the group row's three text views and its check box by id inside the row view, assigns
 * them to the holder, and releases them again on unbind. Each findRequiredViewAsType call throws
 * when the id is absent or the view has another type, so the layout must hold all four views.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.selrotor.workshopsinadme.R;

public class AdapterCheckKirimWorkshop$HolderGroup_ViewBinding implements Unbinder {
  private AdapterCheckKirimWorkshop.HolderGroup target;

  public AdapterCheckKirimWorkshop$HolderGroup_ViewBinding(
      AdapterCheckKirimWorkshop.HolderGroup target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", IndeterminateCheckBox.class);
  }

  @Override
  public void unbind() {
    AdapterCheckKirimWorkshop.HolderGroup target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind throws instead of clearing a
    // holder twice.
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.checkBox = null;
  }
}
