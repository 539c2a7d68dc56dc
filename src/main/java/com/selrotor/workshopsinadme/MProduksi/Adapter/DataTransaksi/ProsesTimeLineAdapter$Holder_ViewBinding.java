/*
 * Binds the five views of a timeline row holder by id from the row's root view, and clears those
 * references again when unbound. The constructor fills the holder's fields, and unbind empties
 * them.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.DataTransaksi;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alorma.timeline.TimelineView;
import com.selrotor.workshopsinadme.R;

public class ProsesTimeLineAdapter$Holder_ViewBinding implements Unbinder {
  private ProsesTimeLineAdapter.Holder target;

  /**
   * Each lookup throws an exception naming the field if the id is missing under source or the view
   * has another type, so the holder's fields are never left null or wrongly typed after
   * construction.
   */
  public ProsesTimeLineAdapter$Holder_ViewBinding(ProsesTimeLineAdapter.Holder target,
      View source) {
    this.target = target;

    target.tvProses = Utils.findRequiredViewAsType(source, R.id.tvProses, "field 'tvProses'", TextView.class);
    target.tvTanggal = Utils.findRequiredViewAsType(source, R.id.tvTanggal, "field 'tvTanggal'", TextView.class);
    target.tvKaryawan = Utils.findRequiredViewAsType(source, R.id.tvKaryawan, "field 'tvKaryawan'", TextView.class);
    target.tvKeterangan = Utils.findRequiredViewAsType(source, R.id.tvKeterangan, "field 'tvKeterangan'", TextView.class);
    target.timeline = Utils.findRequiredViewAsType(source, R.id.timeline, "field 'timeline'", TimelineView.class);
  }

  @Override
  public void unbind() {
    // Taking the holder into a local and nulling this.target first makes unbind one-shot: a second
    // call finds null and throws.
    ProsesTimeLineAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the holder's references to the row's views.
    target.tvProses = null;
    target.tvTanggal = null;
    target.tvKaryawan = null;
    target.tvKeterangan = null;
    target.timeline = null;
  }
}
