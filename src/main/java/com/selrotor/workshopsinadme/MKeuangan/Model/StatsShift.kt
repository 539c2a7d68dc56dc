/*
 * Holds one shift's money totals and timestamps, filled from JSON through the Gson field names and
 * passed between Android components as a Parcelable. writeToParcel writes the fields in
 * declaration order, and the Parcel constructor reads them back in that same order, so adding or
 * reordering a field means changing both together. Nullable numbers go through writeValue and
 * readValue so that null survives the round trip.
 */
package com.selrotor.workshopsinadme.MKeuangan.Model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class StatsShift(
    @SerializedName("idtransfer") var idTransfer: Int?,
    @SerializedName("idowner") var idOwner: String?,
    @SerializedName("idkaryawan") var idKaryawan: String?,
    @SerializedName("idoutlet") var idOutlet: String?,
    @SerializedName("biaya_approve") var biayaApprove: Double,
    @SerializedName("biaya_pending") var biayaPending: Double,
    @SerializedName("tunai_pelunasan") var tunaiPelunasan: Double,
    @SerializedName("tunai_dp") var tunaiDp: Double,
    @SerializedName("tunai_lunas") var tunaiLunas: Double,
    @SerializedName("omset") var omset: Double,
    @SerializedName("topup_emoney") var topupEmoney: Double?,
    @SerializedName("topup_deposit") var topupDeposit: Double?,
    @SerializedName("tanggal_long") var tanggalLong: Long,
    @SerializedName("last_transfer_long") var lastTransferLong: Long,
    @SerializedName("data") var data: String?
) : Parcelable{
    /**
     * Reads must match the write order field by field, because a single mismatch shifts every
     * later value. readValue gives back null where null was written, which is why its results are
     * cast to Int? and Double?.
     */
    constructor(source: Parcel) : this(
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readDouble(),
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readValue(Double::class.java.classLoader) as Double?,
        source.readLong(),
        source.readLong(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        // writeValue stores a type tag with the value so that null can be restored, which
        // writeDouble and writeLong cannot do.
        writeValue(idTransfer)
        writeString(idOwner)
        writeString(idKaryawan)
        writeString(idOutlet)
        writeDouble(biayaApprove)
        writeDouble(biayaPending)
        writeDouble(tunaiPelunasan)
        writeDouble(tunaiDp)
        writeDouble(tunaiLunas)
        writeDouble(omset)
        writeValue(topupEmoney)
        writeValue(topupDeposit)
        writeLong(tanggalLong)
        writeLong(lastTransferLong)
        writeString(data)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatsShift> = object : Parcelable.Creator<StatsShift> {
            override fun createFromParcel(source: Parcel): StatsShift = StatsShift(source)
            override fun newArray(size: Int): Array<StatsShift?> = arrayOfNulls(size)
        }
    }
}
