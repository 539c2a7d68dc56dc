/*
 * Shows a login slide with two ways into the hosting ActivityLogin: the link text calls signUp and
 * the Google SignInButton calls signIn.
 */
package com.selrotor.kasirsinadme.MLogin.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.common.SignInButton
import com.selrotor.workshopsinadme.ActivityLogin
import com.selrotor.workshopsinadme.FragmentBase
import com.selrotor.workshopsinadme.R

class Slide5 : FragmentBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.login_slide5, container, false)

        view.findViewById<TextView>(R.id.tvLink).setOnClickListener {
            (activity as ActivityLogin).signUp()
        }

        // Like the link listener, this casts the host when clicked, so both buttons need the
        // fragment to sit inside ActivityLogin.
        view.findViewById<SignInButton>(R.id.bSignIn).setOnClickListener {
            (activity as ActivityLogin).signIn()
        }

        return view
    }
}
