/*
 * Shows the fragment_produksi_penutup layout and binds it with ButterKnife; it holds no state or
 * logic of its own.
 */
package com.selrotor.workshopsinadme.MProduksi.Fragment.Pengerjaan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.selrotor.workshopsinadme.FragmentBase;
import com.selrotor.workshopsinadme.R;

public class FragmentPenutup extends FragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the FragmentManager; attaching
        // it here too would add it twice.
        View v = inflater.inflate(R.layout.fragment_produksi_penutup, container, false);
        ButterKnife.bind(this, v);
        return v;
    }
}
