/*
 * Looks up the five views of a Holder row by id and stores them in the holder's fields, then
 * clears them on unbind. A second unbind throws, because the target reference is set to null on
 * the first call.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.selrotor.workshopsinadme.R;

public class ReviewBeliAdapter$Holder_ViewBinding implements Unbinder {
  private ReviewBeliAdapter.Holder target;

  @UiThread
  public ReviewBeliAdapter$Holder_ViewBinding(ReviewBeliAdapter.Holder target, View source) {
    this.target = target;

    target.tvNama = Utils.findRequiredViewAsType(source, R.id.tvNama, "field 'tvNama'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tvDetail, "field 'tvDetail'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    // The adapter hides or shows this view per item, depending on whether the item has a
    // keterangan.
    target.tvKeterangan = Utils.findRequiredViewAsType(source, R.id.tvKeterangan, "field 'tvKeterangan'", TextView.class);
    // Holder.bind removes and rebuilds this container's children for each item.
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flex, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    ReviewBeliAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNama = null;
    target.tvDetail = null;
    target.tvTotal = null;
    target.tvKeterangan = null;
    target.flexboxLayout = null;
  }
}
