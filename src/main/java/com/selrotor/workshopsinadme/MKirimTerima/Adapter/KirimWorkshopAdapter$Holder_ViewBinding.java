/*
 * Attaches a KirimWorkshopAdapter.Holder to one list row: the constructor finds the card, five
 * text views and two oval images by id and stores them in the holder, and unbind sets them back to
 * null. Each lookup carries the field's name, so a layout without one of these ids fails at bind
 * time with that name in the message.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selrotor.workshopsinadme.R;

public class KirimWorkshopAdapter$Holder_ViewBinding implements Unbinder {
  private KirimWorkshopAdapter.Holder target;

  public KirimWorkshopAdapter$Holder_ViewBinding(KirimWorkshopAdapter.Holder target, View source) {
    this.target = target;

    // The card is looked up as a plain View, because the holder needs no more specific type for
    // it.
    target.slip = Utils.findRequiredView(source, R.id.cardSlip, "field 'slip'");
    target.tvNama = Utils.findRequiredViewAsType(source, R.id.tvNama, "field 'tvNama'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tvId, "field 'tvId'", TextView.class);
    target.tvNota = Utils.findRequiredViewAsType(source, R.id.tvJumlahNota, "field 'tvNota'", TextView.class);
    target.tvWaktu = Utils.findRequiredViewAsType(source, R.id.tvWaktu, "field 'tvWaktu'", TextView.class);
    target.oval1 = Utils.findRequiredViewAsType(source, R.id.imgOval1, "field 'oval1'", ImageView.class);
    target.tvStatus1 = Utils.findRequiredViewAsType(source, R.id.tvStatus1, "field 'tvStatus1'", TextView.class);
    target.oval2 = Utils.findRequiredViewAsType(source, R.id.imgOval2, "field 'oval2'", ImageView.class);
    target.tvStatus2 = Utils.findRequiredViewAsType(source, R.id.tvStatus2, "field 'tvStatus2'", TextView.class);
  }

  @Override
  public void unbind() {
    KirimWorkshopAdapter.Holder target = this.target;
    // Only one unbind per binding is allowed: the target is nulled first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slip = null;
    target.tvNama = null;
    target.tvId = null;
    target.tvNota = null;
    target.tvWaktu = null;
    target.oval1 = null;
    target.tvStatus1 = null;
    target.oval2 = null;
    target.tvStatus2 = null;
  }
}
