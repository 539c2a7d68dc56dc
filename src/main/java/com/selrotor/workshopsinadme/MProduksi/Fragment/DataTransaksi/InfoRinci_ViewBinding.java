/*
 * Sets the delivery-detail fragment's view fields from a root view by id and clears them on
 * unbind. vRinciAntar is looked up as a plain View, while the rest must be TextViews. A missing
 * view stops binding at once, and unbind throws if the bindings were already cleared.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.DataTransaksi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class InfoRinci_ViewBinding implements Unbinder {
  private InfoRinci target;

  public InfoRinci_ViewBinding(InfoRinci target, View source) {
    this.target = target;

    target.tvParfum = Utils.findRequiredViewAsType(source, R.id.tvParfum, "field 'tvParfum'", TextView.class);
    target.tvKeterangan = Utils.findRequiredViewAsType(source, R.id.tvKeterangan, "field 'tvKeterangan'", TextView.class);
    target.tvStatusAntar = Utils.findRequiredViewAsType(source, R.id.tvStatusAntar, "field 'tvStatusAntar'", TextView.class);
    // Only presence is checked, since the fragment just toggles this view's visibility.
    target.vRinciAntar = Utils.findRequiredView(source, R.id.vRinciAntar, "field 'vRinciAntar'");
    target.tvWaktuAntar = Utils.findRequiredViewAsType(source, R.id.tvWaktuAntar, "field 'tvWaktuAntar'", TextView.class);
    target.tvAlamatAntar = Utils.findRequiredViewAsType(source, R.id.tvAlamatAntar, "field 'tvAlamatAntar'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoRinci target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means a repeat call throws.
    this.target = null;

    target.tvParfum = null;
    target.tvKeterangan = null;
    target.tvStatusAntar = null;
    target.vRinciAntar = null;
    target.tvWaktuAntar = null;
    target.tvAlamatAntar = null;
  }
}
