/*
 * Runs a startup chain before opening the login screen: sessionCheck validates a stored token,
 * checkTime verifies the device clock, and CheckUpdate reports through callback whether an update
 * exists. Each stage writes one more dot to loadingText. If the session is rejected, the user is
 * signed out and local data is cleared. If the clock is invalid, a blocking alert closes the app.
 * If there is an update, its release notes are shown with buttons to update now or, unless the
 * update is forced, later.
 */
package com.selrotor.workshopsinadme

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import com.selrotor.workshopsinadme.APIClass.API
import com.selrotor.workshopsinadme.APIClass.APIAuth
import com.selrotor.workshopsinadme.Job.CheckUpdate
import com.selrotor.workshopsinadme.News.Model.News
import com.selrotor.workshopsinadme.Tools.TimeValidation
import java.io.IOException
import java.util.Date
import kotlinx.android.synthetic.main.splash.*
import okhttp3.Response
import org.jetbrains.anko.alert
import org.jetbrains.anko.sdk28.coroutines.onClick

class ActivitySplash : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash)
        Glide.with(this).load(R.drawable.logo1).into(imgLogo)
        tvVersion.text = "v2.2-49-g8b2a2c3"
        // Only reachable once the update panel is shown; onForceUpdate disables this button, so a
        // forced update leaves only the store link.
        bUpdateLater.onClick {
            continueActivity()
        }
        bUpdateNow.onClick {
            openPlayStore()
        }
        sessionCheck()
    }

    val ONE_DAY_S = 86400

    fun sessionCheck() {
        loadingText.text = "."
        // Without a stored token there is no session to check, so it skips straight to the clock
        // check.
        if (TextUtils.isEmpty(App.getToken())) {
            return checkTime()
        }
        // Every outcome (network failure, failed response or success) ends in checkTime on the UI
        // thread, so startup continues even when the server can't be reached; only a response with
        // isSuccess false clears the session.
        APIAuth().sessionCheck(object : API.APICallback {
            override fun onFail(e: Exception) {
                runOnUiThread {
                    checkTime()
                }
            }

            override fun onResponse(
                resp: Response,
                isSuccess: Boolean,
                msg: String,
                jsonArr: String,
                jsonObj: String,
                errInfo: String
            ) {
                runOnUiThread {
                    // Session is no longer valid: sign out and clear local data
                    if (!isSuccess) {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic("ws_${App.getIdWorkshop()}")
                        FirebaseAuth.getInstance().signOut()
                        News.Conf(this@ActivitySplash).reset()
                        // deleteInstanceId blocks and fails on the main thread, so it runs on its
                        // own. It can throw IOException; the error is only printed.
                        Thread {
                            try {
                                FirebaseInstanceId.getInstance().deleteInstanceId()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }.start()
                        Conf.clearAll(this@ActivitySplash)
                    }
                    checkTime()
                }
            }

            override fun onResponseFail(resp: Response) {
                runOnUiThread {
                    checkTime()
                }
            }
        })
    }

    fun checkTime() {
        loadingText.text = ".."
        // On success the update check starts; on error a non-cancelable alert shows the current
        // device time and its OK button closes the app, so the chain stops here.
        TimeValidation.check().subscribe({
            CheckUpdate.check(this, callback)
        }, {
            loadingText.text = "Invalid device time..."
            alert {
                title = "Waktu tidak sesuai"
                message = "Harap sesuaikan waktu perangkat anda untuk melanjutkan menggunakan aplikasi. \n\nWaktu perangkat saat ini\n${Date()}"
                isCancelable = false
                positiveButton(android.R.string.ok) {
                    finish()
                }
            }.show()
        })
    }

    /**
     * Built when the activity is constructed, so it exists before onCreate calls sessionCheck;
     * onStart shows progress, and the two update branches swap the progress view for the note
     * panel, differing only in whether bUpdateLater is enabled.
     */
    var callback = object : CheckUpdate.OnCheck {
        override fun onStart(msg: String) {
            loadingText.text = "..."
            vProgress.visibility = View.VISIBLE
        }

        override fun onStop(msg: String) {
            loadingText.text = msg
        }

        override fun onNewUpdate(update: CheckUpdate.Update) {
            vProgress.visibility = View.GONE
            vUpdateInfo.visibility = View.VISIBLE
            bUpdateLater.isEnabled = true
            setNote(update)
        }

        override fun onForceUpdate(update: CheckUpdate.Update) {
            vProgress.visibility = View.GONE
            vUpdateInfo.visibility = View.VISIBLE
            bUpdateLater.isEnabled = false
            setNote(update)
        }

        override fun onNoUpdate() {
            loadingText.text = "...OK"
            continueActivity()
        }

    }

    fun setNote(update: CheckUpdate.Update) {
        tvTitle.text = "${update.title} (${update.versionName})"
        tvReleaseTime.text = "${update.releaseTime}"
        tvNote.text = "${update.note}"
        tvChangeLog.text = "${update.changeLog}"
    }

    /**
     * Opens this app's store page by package name; the splash is not finished, so the user comes
     * back to the update panel afterwards.
     */
    fun openPlayStore() {
        startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=${packageName}")
            )
        )
    }

    /**
     * Finishes the splash so that Back from the login screen does not return here.
     */
    fun continueActivity() {
        startActivity(Intent(this, ActivityLogin::class.java))
        finish()
    }
}
