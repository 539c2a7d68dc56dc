/*
 * Looks up the four views of a HolderDataTr row by id, including the FlexboxLayout that bind fills
 * with condition tags, and nulls them again on unbind. As in the other binders, unbind throws if
 * called a second time, because the target has already been cleared.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.selrotor.workshopsinadme.R;

public class ReviewBeliAdapter$HolderDataTr_ViewBinding implements Unbinder {
  private ReviewBeliAdapter.HolderDataTr target;

  @UiThread
  public ReviewBeliAdapter$HolderDataTr_ViewBinding(ReviewBeliAdapter.HolderDataTr target, View source) {
    this.target = target;

    target.tvNama = Utils.findRequiredViewAsType(source, R.id.tvNama, "field 'tvNama'", TextView.class);
    target.tvTahapan = Utils.findRequiredViewAsType(source, R.id.tvTahapan, "field 'tvTahapan'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvTotal'", TextView.class);
    // This container is emptied and refilled each time HolderDataTr.bind runs.
    target.flexboxLayout = Utils.findRequiredViewAsType(source, R.id.flex, "field 'flexboxLayout'", FlexboxLayout.class);
  }

  @Override
  public void unbind() {
    ReviewBeliAdapter.HolderDataTr target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNama = null;
    target.tvTahapan = null;
    target.tvTotal = null;
    target.flexboxLayout = null;
  }
}
