/*
 * Holds one status-history record whose numeric status becomes a display label and whose
 * created_at timestamp is reformatted through DF into date and time strings. The record travels
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same field order, and CREATOR rebuilds records from that order.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Model

import android.os.Parcel
import android.os.Parcelable
import com.selrotor.workshopsinadme.Tools.DF

data class TerimaWorkshopStatusHistori(var idsurat : String?,
                                       var status : Int?,
                                       var keterangan : String?,
                                       var created_at : String?,
                                       var updated_at : String?
): Parcelable {

    constructor(source: Parcel) : this(
            source.readString() ,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readString(),
            source.readString()
    )

    // Maps the status code to its display label
    fun strStatus() : String {
        // Codes 0 to 4 each map to a label; any other code, or null, gives an empty string.
        return if (status == 0)
            "Dibuat"
        else if (status == 1)
            "Diantar"
        else if (status == 2)
            "Sukses"
        else if (status == 3)
            "Ditolak"
        else if (status == 4)
            "Dibatalkan"
        else ""
    }

    fun getDate() : String {
        return DF.format("dd/MM/yyyy", DF.parse("yyyy-MM-dd HH:mm:ss", created_at).timeInMillis)
    }

    fun getTime() : String {
        // created_at must match yyyy-MM-dd HH:mm:ss; a value whose time part is 14:07:00 yields
        // "14:07".
        return DF.format("HH:mm", DF.parse("yyyy-MM-dd HH:mm:ss", created_at).timeInMillis)
    }

    fun getDateTime() : String {
        // Calls DF.format without a pattern, so the output layout is whatever that overload
        // produces.
        return DF.format(DF.parse("yyyy-MM-dd HH:mm:ss", created_at).timeInMillis)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest){
            writeString(idsurat)
            // Must stay in the same order as the reads in the Parcel constructor, or fields will
            // shift on unparceling.
            writeValue(status)
            writeString(keterangan)
            writeString(created_at)
            writeString(updated_at)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TerimaWorkshopStatusHistori> = object : Parcelable.Creator<TerimaWorkshopStatusHistori> {
            override fun createFromParcel(source: Parcel): TerimaWorkshopStatusHistori {
                return TerimaWorkshopStatusHistori(source)
            }

            override fun newArray(size: Int): Array<TerimaWorkshopStatusHistori?> {
                return arrayOfNulls(size)
            }
        }
    }
}
