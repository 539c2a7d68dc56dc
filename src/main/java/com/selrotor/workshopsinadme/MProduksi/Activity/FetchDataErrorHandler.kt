/*
 * Error callback that shows the throwable's message as a toast on the given activity and then
 * calls its hideLoading.
 */
package com.selrotor.workshopsinadme.MProduksi.Activity

import android.widget.Toast

class FetchDataErrorHandler(
    private val produksi: ActivityPrintProduksi
) : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        Toast.makeText(produksi, it.message.toString(), Toast.LENGTH_SHORT).show()
        produksi.hideLoading()
    }
}
