/*
 * Binds the twelve view fields of an EvoDaftarProses.Holder to views found by id inside a row's
 * root view, and clears them again on unbind. The constructor does every lookup at once, so the
 * holder's fields can be used as soon as it returns; unbind may run only once, after which the
 * holder no longer refers to those views.
 */
package com.selrotor.workshopsinadme.MProduksi.Adapter.Evo;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class EvoDaftarProses$Holder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private EvoDaftarProses.Holder target;

  public EvoDaftarProses$Holder_ViewBinding(EvoDaftarProses.Holder target, View source) {
    this.target = target;

    // Each required lookup throws if the layout lacks the id or, for the typed variant, holds a
    // view of another type; the quoted field name goes into the error message.
    target.tvTahapan = Utils.findRequiredViewAsType(source, R.id.tvTahapan, "field 'tvTahapan'", TextView.class);
    target.tvPekerja = Utils.findRequiredViewAsType(source, R.id.tvPekerja, "field 'tvPekerja'", TextView.class);
    target.tvTanggal = Utils.findRequiredViewAsType(source, R.id.tvTanggal, "field 'tvTanggal'", TextView.class);
    target.tvWaktu = Utils.findRequiredViewAsType(source, R.id.tvWaktu, "field 'tvWaktu'", TextView.class);
    target.tvKeterangan = Utils.findRequiredViewAsType(source, R.id.tvKeterangan, "field 'tvKeterangan'", TextView.class);
    target.fabClear = Utils.findRequiredView(source, R.id.fabClear, "field 'fabClear'");
    // The field vPck is bound from the id vPack.
    target.vPck = Utils.findRequiredView(source, R.id.vPack, "field 'vPck'");
    target.tvLipat = Utils.findRequiredViewAsType(source, R.id.tvLipat, "field 'tvLipat'", TextView.class);
    target.tvGantung = Utils.findRequiredViewAsType(source, R.id.tvGantung, "field 'tvGantung'", TextView.class);
    target.cardSlip = Utils.findRequiredView(source, R.id.cardSlip, "field 'cardSlip'");
    target.tvGulung = Utils.findRequiredViewAsType(source, R.id.tvGulung, "field 'tvGulung'", TextView.class);
    target.vInfoSelesai = Utils.findRequiredView(source, R.id.vInfoSelesai, "field 'vInfoSelesai'");
  }

  @Override
  public void unbind() {
    // The holder is copied to a local before the field is nulled, so its fields can still be
    // cleared below.
    EvoDaftarProses.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTahapan = null;
    target.tvPekerja = null;
    target.tvTanggal = null;
    target.tvWaktu = null;
    target.tvKeterangan = null;
    target.fabClear = null;
    target.vPck = null;
    target.tvLipat = null;
    target.tvGantung = null;
    target.cardSlip = null;
    target.tvGulung = null;
    target.vInfoSelesai = null;
  }
}
