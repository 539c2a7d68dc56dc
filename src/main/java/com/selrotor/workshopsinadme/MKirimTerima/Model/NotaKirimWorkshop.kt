/*
 * Holds one nota line linked to a send letter, together with its service detail.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Model

import com.selrotor.workshopsinadme.GlobalModel.DBDetail

data class NotaKirimWorkshop(
    var idSuratKirimWorkshop: String?,
    var idTransaksi: String?,
    var valid: Int?,
    var idDetLayanan: String?,
    var detlayanan: DBDetail?
)
