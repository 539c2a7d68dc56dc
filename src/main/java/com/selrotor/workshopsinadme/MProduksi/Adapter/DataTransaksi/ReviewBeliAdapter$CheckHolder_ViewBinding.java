/*
 * Looks up the six views of a CheckHolder row by resource id and stores them in the holder's
 * fields, then clears those fields again on unbind. The constructor has to run before any field is
 * read. unbind may be called only once: a second call finds the target already null and throws.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.selrotor.workshopsinadme.R;

public class ReviewBeliAdapter$CheckHolder_ViewBinding implements Unbinder {
  private ReviewBeliAdapter.CheckHolder target;

  @UiThread
  public ReviewBeliAdapter$CheckHolder_ViewBinding(ReviewBeliAdapter.CheckHolder target, View source) {
    this.target = target;

    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.checkLayanan = Utils.findRequiredViewAsType(source, R.id.checkLayanan, "field 'checkLayanan'", IndeterminateCheckBox.class);
    target.tvTahapan = Utils.findRequiredViewAsType(source, R.id.tvTahapan, "field 'tvTahapan'", TextView.class);
    // The holder's price field is filled from the view with id tvTotal, not from an id of its own,
    // so the row layout must contain tvTotal.
    target.tvHarga = Utils.findRequiredViewAsType(source, R.id.tvTotal, "field 'tvHarga'", TextView.class);
    // Bound as a plain View with no type check, so any widget with id imageView2 is accepted as
    // the detail button.
    target.bView = Utils.findRequiredView(source, R.id.imageView2, "field 'bView'");
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    ReviewBeliAdapter.CheckHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text1 = null;
    target.checkLayanan = null;
    target.tvTahapan = null;
    target.tvHarga = null;
    target.bView = null;
    target.tvStatus = null;
  }
}
