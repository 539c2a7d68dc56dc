/*
 * Fills a HolderGroup's four text fields and its group checkbox from the row view by id, and
 * empties them again on unbind. Each lookup passes the field's name, so a layout without one of
 * these ids fails with a message naming that field.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.selrotor.workshopsinadme.R;

public class AdapterCheckTerimaWorkshop$HolderGroup_ViewBinding implements Unbinder {
  private AdapterCheckTerimaWorkshop.HolderGroup target;

  public AdapterCheckTerimaWorkshop$HolderGroup_ViewBinding(AdapterCheckTerimaWorkshop.HolderGroup target,
      View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", IndeterminateCheckBox.class);
  }

  @Override
  public void unbind() {
    AdapterCheckTerimaWorkshop.HolderGroup target = this.target;
    // Clearing target first makes unbind one-shot: a second call throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.checkBox = null;
  }
}
