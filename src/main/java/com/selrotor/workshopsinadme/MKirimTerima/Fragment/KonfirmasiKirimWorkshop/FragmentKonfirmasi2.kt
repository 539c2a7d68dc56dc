/*
 * Shows a read-only review page for sending items to the workshop, built from a KirimWorkshop
 * passed in the fragment arguments. The user can change the receive date through a date-time
 * picker and choose a worker from a spinner, and both choices are written straight into
 * kirimWorkshop. Two expandable lists show the selected and the unselected nota with every
 * checkbox hidden. When the page becomes visible again while resumed, setUserVisibleHint reloads
 * both lists from kirimWorkshop.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Fragment.KonfirmasiKirimWorkshop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ExpandableListView
import android.widget.Spinner
import com.google.android.material.textfield.TextInputEditText
import com.selrotor.workshopsinadme.App
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.GlobalModel.Karyawan
import com.selrotor.workshopsinadme.MKirimTerima.Activity.ActivityKonfirmasiKirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Adapter.AdapterCheckKirimWorkshop
import com.selrotor.workshopsinadme.MKirimTerima.Model.KirimWorkshop
import com.selrotor.workshopsinadme.R
import com.selrotor.workshopsinadme.Tools.DateTimePicker
import java.util.Date

class FragmentKonfirmasi2: FragmentBase() {
    var v: View?=null
    var kirimWorkshop= KirimWorkshop()

    var adapterChecked=AdapterCheckKirimWorkshop()
    var adapterUnChecked=AdapterCheckKirimWorkshop()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The arguments must hold a KirimWorkshop under INTENT_DATA, because either !! throws if
        // the arguments or the parcel are missing.
        kirimWorkshop=arguments!!.getParcelable(ActivityKonfirmasiKirimWorkshop.INTENT_DATA)!!
        v=inflater.inflate(R.layout.fragment_info_kirim_workshop,container,false)

        v?.findViewById<TextInputEditText>(R.id.iTanggalTerima)?.apply {
            // tanggalTerima is read as epoch milliseconds and shown through C.DateFormatter.
            setText(C.DateFormatter.format(Date(kirimWorkshop.tanggalTerima)))
        }

        v?.findViewById<TextInputEditText>(R.id.iTanggalTerima)?.apply {
            setOnClickListener {
                val dateTimePicker=DateTimePicker(this@FragmentKonfirmasi2.context)
                // The picker returns both the display text and the millis. The millis go into the
                // model and the text goes into the field, so the two always change together.
                dateTimePicker.setDismissListener { dateTime, timeMillis ->
                    kirimWorkshop.tanggalTerima=timeMillis
                    this@FragmentKonfirmasi2.v?.findViewById<TextInputEditText>(
                        R.id.iTanggalTerima)?.apply {
                        setText(dateTime)
                    }
                }
                dateTimePicker.show()
            }
        }


        //==========PEKERJA
        var pekerja=ArrayList(App.pekerjaWorkshop)
        // The spinner shows a copy of App.pekerjaWorkshop taken when the view is created, so later
        // changes to that global list do not reach this spinner.
        v?.findViewById<Spinner>(R.id.spinKaryawan)?.apply {
            adapter=ArrayAdapter<Karyawan>(this@FragmentKonfirmasi2.context,
                android.R.layout.simple_list_item_1,pekerja)
        }

        v?.findViewById<Spinner>(R.id.spinKaryawan)?.apply {
            setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener{
                override fun onNothingSelected(parent: AdapterView<*>?) {

                }

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // The selected position indexes pekerja directly, which only works because
                    // pekerja is the same list the ArrayAdapter shows. A Spinner usually reports
                    // its first selection when it is laid out, so with a non-empty list the first
                    // worker is assigned by default.
                    kirimWorkshop.idKaryawanWorkshop= pekerja[position].idKaryawan
                }
            })
        }

        // Both adapters hide the group and child checkboxes, so this page only reviews the choice
        // of nota and cannot change it.
        adapterChecked.replace(kirimWorkshop.selectedNota)
        adapterChecked.showChildCheck=false
        adapterChecked.showGroupCheck=false
        adapterUnChecked.replace(kirimWorkshop.unselectedNota)
        adapterUnChecked.showGroupCheck=false
        adapterUnChecked.showChildCheck=false

        v?.findViewById<ExpandableListView>(R.id.elvReviewKirim)?.apply {
            setAdapter(adapterChecked)
        }
        v?.findViewById<ExpandableListView>(R.id.elvReviewKirimUncheck)?.apply {
            setAdapter(adapterUnChecked)
        }

        // On ACTION_DOWN the list asks its parent not to intercept touches, so it can scroll
        // inside an outer scrolling container, and on ACTION_UP it releases that request. The
        // event is still passed to the list's own onTouchEvent so that scrolling and expanding
        // keep working, and returning true consumes the event.
        v?.findViewById<ExpandableListView>(R.id.elvReviewKirim)?.setOnTouchListener (object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN  -> {
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP  ->{
                        v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                v?.onTouchEvent(event)
                return true
            }

        })

        // This applies the same touch handling to the list of unselected nota.
        v?.findViewById<ExpandableListView>(R.id.elvReviewKirimUncheck)?.setOnTouchListener (object: View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN  -> {
                        v?.parent?.requestDisallowInterceptTouchEvent(true)
                    }
                    MotionEvent.ACTION_UP  ->{
                        v?.parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                v?.onTouchEvent(event)
                return true
            }

        })

        return v
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The isResumed check skips the refresh when the hint arrives before the view exists,
        // although the v?. calls would tolerate a null view anyway.
        if(isVisibleToUser && isResumed){
            // Each time the page becomes visible it re-reads selectedNota and unselectedNota from
            // kirimWorkshop and sets the adapters again, so both lists show the model's current
            // contents.
            adapterChecked.replace(kirimWorkshop.selectedNota)
            adapterUnChecked.replace(kirimWorkshop.unselectedNota)
            v?.findViewById<ExpandableListView>(R.id.elvReviewKirim)?.apply {
                setAdapter(adapterChecked)
            }
            v?.findViewById<ExpandableListView>(R.id.elvReviewKirimUncheck)?.apply {
                setAdapter(adapterUnChecked)
            }
            adapterChecked.notifyDataSetChanged()
            adapterUnChecked.notifyDataSetChanged()
        }
    }
}
