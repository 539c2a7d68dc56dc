/*
 * Binds the tvJenisBayar and tvNominal TextViews of a Holder row by id, and releases them on
 * unbind.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class ReviewBayarAdapter$Holder_ViewBinding implements Unbinder {
  private ReviewBayarAdapter.Holder target;

  @UiThread
  public ReviewBayarAdapter$Holder_ViewBinding(ReviewBayarAdapter.Holder target, View source) {
    this.target = target;

    // Only two fields are looked up, so a row layout without tvTipeBayar still binds.
    target.tvJenisBayar = Utils.findRequiredViewAsType(source, R.id.tvJenisBayar, "field 'tvJenisBayar'", TextView.class);
    target.tvNominal = Utils.findRequiredViewAsType(source, R.id.tvNominal, "field 'tvNominal'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewBayarAdapter.Holder target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJenisBayar = null;
    target.tvNominal = null;
  }
}
