/*
 * Binds and releases the five fields of the simpler Holder row, in the same way as the
 * EvolutedHolder2 binding: required lookups by id that throw on a missing or mistyped view, and an
 * unbind that works once and then nulls each field.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.selrotor.workshopsinadme.R;

public class EvoDaftarTransaksiKerja$Holder_ViewBinding implements Unbinder {
  private EvoDaftarTransaksiKerja.Holder target;

  public EvoDaftarTransaksiKerja$Holder_ViewBinding(EvoDaftarTransaksiKerja.Holder target, View source) {
    this.target = target;

    target.cardSlip = Utils.findRequiredView(source, R.id.cardSlip, "field 'cardSlip'");
    // The field tvId is filled from the tvIdTransaksi id, so the field name and the layout id
    // differ here.
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvIdTransaksi, "field 'tvId'", TextView.class);
    target.tvNama = Utils.findRequiredViewAsType(source, R.id.tvNama, "field 'tvNama'", TextView.class);
    target.tvTanggal = Utils.findRequiredViewAsType(source, R.id.tvTanggal, "field 'tvTanggal'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", NumberProgressBar.class);
  }

  @Override
  public void unbind() {
    EvoDaftarTransaksiKerja.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardSlip = null;
    target.tvId = null;
    target.tvNama = null;
    target.tvTanggal = null;
    target.progress = null;
  }
}
