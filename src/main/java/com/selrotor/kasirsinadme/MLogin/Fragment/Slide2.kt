/*
 * Shows a login slide whose link text hands control to the hosting ActivityLogin's signUp.
 */
package com.selrotor.kasirsinadme.MLogin.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.selrotor.workshopsinadme.ActivityLogin
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.R

class Slide2 : FragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.login_slide2, container, false)

        // Casts the host when the link is clicked, so this fragment must be hosted by
        // ActivityLogin or the click fails.
        view.findViewById<TextView>(R.id.tvLink).setOnClickListener {
            (activity as ActivityLogin).signUp()
        }

        return view
    }
}
