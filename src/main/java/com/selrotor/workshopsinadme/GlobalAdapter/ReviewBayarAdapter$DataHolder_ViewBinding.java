/*
 * Looks up the three TextViews of a DataHolder row by id and assigns them to its fields. unbind
 * later clears those fields again.
 */
package com.selrotor.workshopsinadme.GlobalAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class ReviewBayarAdapter$DataHolder_ViewBinding implements Unbinder {
  private ReviewBayarAdapter.DataHolder target;

  @UiThread
  public ReviewBayarAdapter$DataHolder_ViewBinding(ReviewBayarAdapter.DataHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If the row lacks the id, or the view there is not a TextView, it
    // throws instead of leaving the field null.
    target.tvJenisBayar = Utils.findRequiredViewAsType(source, R.id.tvJenisBayar, "field 'tvJenisBayar'", TextView.class);
    target.tvNominal = Utils.findRequiredViewAsType(source, R.id.tvNominal, "field 'tvNominal'", TextView.class);
    target.tvTipeBayar = Utils.findRequiredViewAsType(source, R.id.tvTipeBayar, "field 'tvTipeBayar'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewBayarAdapter.DataHolder target = this.target;
    // unbind may run only once. Because target is nulled first, a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJenisBayar = null;
    target.tvNominal = null;
    target.tvTipeBayar = null;
  }
}
