/*
 * Shows printer settings and, while started, listens to Conf.sp for changes. It turns a stored
 * size code into a BluetoothPrint.Size, shows that size's printName as the size list's summary,
 * and commits the size to BluetoothPreferences. Registration happens in onStart and removal in
 * onStop, so changes are only acted on while the screen is visible.
 */
package com.selrotor.kasirsinadme.MPengaturan.Fragment

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import com.selrotor.workshopsinadme.Conf
import com.selrotor.workshopsinadme.R
import org.talrofen.btprint.BluetoothPreferences
import org.talrofen.btprint.BluetoothPrint

class FragmentPrinter : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Assigned in onCreatePreferences, which runs before onStart registers the listener, so it is
     * set before any change callback uses it.
     */
    lateinit var listUkuranPrinter: ListPreference

    /**
     * Reads the changed key as a string with default "2". Codes 1, 2 and 3 pick WIDTH58, WIDTH80
     * and WIDTH100, and any other number keeps WIDTH80; for example, "1" gives WIDTH58.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val value = sharedPreferences?.getString(key, "2")?.toInt()
        var size = BluetoothPrint.Size.WIDTH80
        when (value) {
            1 -> size = BluetoothPrint.Size.WIDTH58
            2 -> size = BluetoothPrint.Size.WIDTH80
            3 -> size = BluetoothPrint.Size.WIDTH100
        }
        listUkuranPrinter.summary = size.printName
        BluetoothPreferences.instance(context).putSize(size).commit()
    }

    override fun onStart() {
        super.onStart()
        Conf.sp.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        Conf.sp.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(R.xml.printer_settings)
        if ((activity as AppCompatActivity).supportActionBar != null) {
            (activity as AppCompatActivity).supportActionBar?.title = "Pengaturan printer"
        }

        // The "printer_size" entry in printer_settings must be a ListPreference, or this cast
        // fails.
        listUkuranPrinter = findPreference<Preference>("printer_size") as ListPreference
    }
}
