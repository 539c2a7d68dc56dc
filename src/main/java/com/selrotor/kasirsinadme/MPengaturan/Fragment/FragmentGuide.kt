/*
 * Shows the guide settings screen from R.xml.guide_settings, keeps its values in the
 * ConfGuide.SP_NAME preferences file and sets the action bar title.
 */
package com.selrotor.kasirsinadme.MPengaturan.Fragment

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceFragmentCompat
import com.selrotor.workshopsinadme.ConfGuide
import com.selrotor.workshopsinadme.R

class FragmentGuide : PreferenceFragmentCompat() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must come before addPreferencesFromResource, so the inflated preferences read and write
        // this file rather than the default one.
        preferenceManager.sharedPreferencesName = ConfGuide.SP_NAME
        addPreferencesFromResource(R.xml.guide_settings)
        if ((activity as AppCompatActivity).supportActionBar != null) {
            (activity as AppCompatActivity).supportActionBar?.title = "Pengaturan panduang"
        }
    }
}
