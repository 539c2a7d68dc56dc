/*
 * Shows the information step of a workshop receipt, editing a TerimaWorkshop model that is taken
 * from ActivityBuatTerimaWorkshop.data. The date field opens a DateTimePicker that writes the
 * receipt time into the model. The courier field launches ActivityPilihKaryawan, and the chosen
 * employee comes back through onActivityResult. Each time the page becomes visible,
 * setUserVisibleHint resets the action bar and refreshes the outlet name and the nota review list.
 * It depends on onCreateView having set the lateinit view v first.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.BuatTerimaWorkshop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.google.android.material.textfield.TextInputEditText
import com.selrotor.kasirsinadme.GlobalActivity.ActivityPilihKaryawan
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.GlobalModel.Karyawan
import com.selrotor.workshopsinadme.GlobalModel.Outlet
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityBuatTerimaWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterCheckKirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterCheckTerimaWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Model.TerimaWorkshop
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DateTimePicker
import java.util.Date

class FragmentBuatTerima2 : FragmentBase() {
    lateinit var v: View
    var actionBar: ActionBar? = null
    /**
     * Replaced in onCreateView. The date and courier handlers write into whichever object is held
     * here.
     */
    var terimaWorkshop = TerimaWorkshop()
    var listKurir = arrayListOf<Karyawan>()
    var adapterKaryawan : ArrayAdapter<Karyawan>? = null
    var listOutlet = arrayListOf<Outlet>()
    var adapterOutlet : ArrayAdapter<Outlet>? = null
    /**
     * Both checkbox kinds are hidden, so this adapter only displays the selected nota. It is
     * refilled every time the page is shown.
     */
    var adapterReview = AdapterCheckTerimaWorkshop().setShowChildCheck(false).setShowGroupCheck(false)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Rebinds to the activity-held model, so edits made here land on that object and not on
        // the default built at declaration.
        terimaWorkshop = ActivityBuatTerimaWorkshop.data
        actionBar = (activity as AppCompatActivity).supportActionBar
        actionBar?.title = "Pengiriman outlet"
        actionBar?.subtitle = "Informasi pengiriman"
        v = inflater.inflate(R.layout.fragment_info_terima_workshop, container, false)
        v.findViewById<CardView>(R.id.vUnselected)?.visibility = View.GONE
        v.findViewById<TextInputEditText>(R.id.iTanggalTerima)?.setText(C.DateFormatter.format(Date(terimaWorkshop.tanggalKirim)))
        v.findViewById<TextInputEditText>(R.id.iTanggalTerima)?.setOnClickListener {
            val picker = DateTimePicker(context)
            // The callback gives a display string s and a millisecond value l. Only l is stored in
            // the model; s only fills the field.
            picker.setDismissListener { s: String, l: Long ->
                terimaWorkshop.tanggalTerima = l
                v.findViewById<TextInputEditText>(R.id.iTanggalTerima)?.setText(s)
            }
            picker.show()
        }
        v.findViewById<EditText>(R.id.iKurir)?.isCursorVisible = true
        v.findViewById<EditText>(R.id.iKurir)?.isFocusable = true
        // The courier is not typed in. Tapping opens the employee picker, and the choice arrives
        // in onActivityResult.
        v.findViewById<EditText>(R.id.iKurir)?.setOnClickListener {
            selectKurir()
        }
        // Until the page is first shown, the list uses a fresh AdapterCheckKirimWorkshop.
        // setUserVisibleHint later swaps in adapterReview.
        v.findViewById<ExpandableListView>(R.id.elvReviewKirim)?.setAdapter(AdapterCheckKirimWorkshop().replace(terimaWorkshop.selectedNota))
        return v
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from other requests, and cancelled picks, leave the model and the field
        // unchanged.
        if(requestCode == ActivityPilihKaryawan.CODE_REQ && resultCode == Activity.RESULT_OK){
            val karyawan = ActivityPilihKaryawan.getResult(data)
            // A null result is ignored, so the previous courier stays.
            if (karyawan != null) {
                // The model keeps only the employee id. The name goes only to the field.
                terimaWorkshop.idKaryawanKurir = karyawan.idKaryawan
                v.findViewById<EditText>(R.id.iKurir).setText(karyawan.namaKaryawan)
            }
        }
    }

    fun selectKurir(){
        // The picker is started from this fragment, so its result is routed back to this
        // fragment's onActivityResult.
        ActivityPilihKaryawan.start(this, ActivityPilihKaryawan.TYPE_KURIR, null)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before onCreateView. Reading the lateinit v then would throw
        // UninitializedPropertyAccessException, so the isResumed check skips that case.
        if(isVisibleToUser && isResumed) {
            actionBar?.title = "Pengiriman outlet"
            actionBar?.subtitle = "Informasi pengiriman"
            // Picks up any change to selectedNota made since the view was built.
            adapterReview.replace(terimaWorkshop.selectedNota)
            v.findViewById<EditText>(R.id.iOutlet).setText(terimaWorkshop.namaOutlet)
            v.findViewById<ExpandableListView>(R.id.elvReviewKirim)?.setAdapter(adapterReview)
        }
    }
}
