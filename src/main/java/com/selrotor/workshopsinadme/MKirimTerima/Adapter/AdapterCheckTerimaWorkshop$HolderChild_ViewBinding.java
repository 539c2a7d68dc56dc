/*
 * Connects a HolderChild to one child row: the constructor looks up the label, the service
 * checkbox and the status text by id and stores them in the holder's fields, and unbind sets those
 * fields back to null.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.selrotor.workshopsinadme.R;

public class AdapterCheckTerimaWorkshop$HolderChild_ViewBinding implements Unbinder {
  private AdapterCheckTerimaWorkshop.HolderChild target;

  public AdapterCheckTerimaWorkshop$HolderChild_ViewBinding(AdapterCheckTerimaWorkshop.HolderChild target,
      View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.checkLayanan = Utils.findRequiredViewAsType(source, R.id.checkLayanan, "field 'checkLayanan'", IndeterminateCheckBox.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterCheckTerimaWorkshop.HolderChild target = this.target;
    // Only one unbind is allowed per binding, because the first call drops the target reference
    // and any later call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.checkLayanan = null;
    target.tvStatus = null;
  }
}
