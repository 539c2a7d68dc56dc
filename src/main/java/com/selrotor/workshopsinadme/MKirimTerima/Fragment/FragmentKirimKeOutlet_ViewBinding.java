/*
 * Connects FragmentKirimKeOutlet's @BindView fields to views in its inflated layout;
 * ButterKnife.bind uses this class for that fragment. The constructor looks up each id in the
 * source view and assigns it, throwing when a required view is absent or of another type, and
 * unbind releases the same six fields.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.selrotor.workshopsinadme.R;

public class FragmentKirimKeOutlet_ViewBinding implements Unbinder {
    private FragmentKirimKeOutlet target;

    @UiThread
    public FragmentKirimKeOutlet_ViewBinding(FragmentKirimKeOutlet target, View source) {
        this.target = target;

        target.tambahBaru = Utils.findRequiredViewAsType(source, R.id.tambahBaru, "field 'tambahBaru'", FloatingActionButton.class);
        target.loadingIcon = Utils.findRequiredViewAsType(source, R.id.loadingIcon, "field 'loadingIcon'", ProgressBar.class);
        target.RVSurat = Utils.findRequiredViewAsType(source, R.id.RVSurat, "field 'RVSurat'", RecyclerView.class);
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // vEmpty is a plain View field, so it is looked up without a type cast.
        target.vEmpty = Utils.findRequiredView(source, R.id.vEmpty, "field 'vEmpty'");
        target.tvFlavor = Utils.findRequiredViewAsType(source, R.id.tvFlavor, "field 'tvFlavor'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FragmentKirimKeOutlet target = this.target;
        // A second unbind call finds target already null and throws, so the bindings can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tambahBaru = null;
        target.loadingIcon = null;
        target.RVSurat = null;
        target.swipeRefresh = null;
        target.vEmpty = null;
        target.tvFlavor = null;
    }
}
