/*
 * Runs a continuous camera barcode scan, returns the first decoded text to the caller as an OK
 * result, then closes. Callers read the text back with getResult, which gives null when there is
 * no result intent or no text extra.
 */
package com.selrotor.workshopsinadme

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import kotlinx.android.synthetic.main.activity_qr.*

class ActivityQR : ActivityBase() {

    companion object {
        val INTENT_DATA = "result.qr"
        val REQ = 69
        fun getResult(data: Intent?): String? {
            if (data == null) return null
            return data.getStringExtra(INTENT_DATA)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr)
        viewFinder.setStatusText("Scan QRCode di depan kamera")
        viewFinder.decodeContinuous(object : BarcodeCallback {
            // Starts empty, so the first decoded code with any text is accepted; it keeps a repeat
            // from being returned again while the activity is still closing.
            var lastText = ""
            override fun barcodeResult(rawData: BarcodeResult?) {
                rawData?.run {
                    // Ignore repeated scans of the same code
                    if (this.text == lastText) return
                    lastText = this.text
                    setResult(Activity.RESULT_OK, Intent().apply {
                        putExtra(INTENT_DATA, this@run.text)
                    })
                    finish()
                }
            }

            override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>) {
            }
        })
    }


    // The scanner preview follows the activity lifecycle, resumed here and paused in onPause, so
    // scanning runs only while the screen is in front.
    override fun onResume() {
        super.onResume()
        viewFinder.resume()
    }

    override fun onPause() {
        super.onPause()
        viewFinder.pause()
    }
}
