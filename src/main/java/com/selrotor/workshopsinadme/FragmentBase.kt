/*
 * Base fragment that gives subclasses a shared loading dialog, a "no data" snackbar, a
 * CompositeDisposable for Rx subscriptions, and helpers that hide the keyboard or post work to the
 * UI thread. onCreate builds these lateinit objects, so touching them before it runs throws.
 * onDestroy clears the disposables. onStart and onStop toggle isActive, and uiRunner checks that
 * flag so work posted while the fragment is stopped is dropped.
 */
package com.selrotor.workshopsinadme

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.dip

open class FragmentBase : Fragment() {

    lateinit var pd: ProgressDialog
    lateinit var comDisp: CompositeDisposable
    lateinit var snackbar: Snackbar

    override fun getContext(): Context {
        // Narrows the platform's nullable context with !!, so calling this while the fragment is
        // detached throws instead of returning null.
        return super.getContext()!!
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        comDisp = CompositeDisposable()
        (activity as AppCompatActivity).supportActionBar?.elevation = requireActivity().dip(4).toFloat()
        pd = ProgressDialog(getContext()).apply {
            setMessage("Tunggu sebentar")
            setCancelable(false)
        }

        // The action's lambda refers to snackbar, which has been assigned by the time the action
        // can be tapped.
        snackbar = Snackbar.make(activity!!.findViewById(android.R.id.content), "Tidak ada data", Snackbar.LENGTH_INDEFINITE)
                .setAction("Tutup") {
                    snackbar.dismiss()
                }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        comDisp.clear()
    }

    fun showLoading() {
        pd.show()
    }

    fun hideLoading() {
        pd.dismiss()
    }

    fun hideKeyboard() {
        val view = activity!!.currentFocus
        if (view != null) {
            val imm = getContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    /**
     * Is true only between onStart and onStop, and only code in this module can set it.
     */
    var isActive = false
        internal set
    internal var snackshow = false
    override fun onStart() {
        super.onStart()
        isActive = true
        snackShow(snackshow)
    }

    override fun onStop() {
        super.onStop()
        isActive = false
        snackShow(false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * When the fragment is not active the runnable is discarded rather than queued for later.
     */
    fun uiRunner(runnable: Runnable) {
        if (isActive) {
            activity!!.runOnUiThread(runnable)
        }

    }

    fun uiRunner(runnable: () -> Unit) {
        if (isActive) {
            activity!!.runOnUiThread(runnable)
        }
    }



    @Deprecated("Dont use this anymore, no effect")
    fun snackShow(show: Boolean) {
        //do nothing here, DEPRECATED
    }

    /**
     * Returns this so that arguments can be set in the same expression that constructs the
     * fragment.
     */
    fun setCustomArg(b: Bundle): FragmentBase {
        arguments = b
        return this
    }
}
