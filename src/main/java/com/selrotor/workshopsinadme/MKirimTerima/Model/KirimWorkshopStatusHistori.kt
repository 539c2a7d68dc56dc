/*
 * Holds one status-history entry of a workshop send letter and passes it between components as a
 * Parcelable. A numeric status is turned into a label, and created_at is reparsed to give separate
 * date, time and date-time text.
 */
package com.selrotor.workshopsinadme.MKirimTerima.Model

import android.os.Parcel
import android.os.Parcelable
import com.selrotor.workshopsinadme.Tools.DF

data class KirimWorkshopStatusHistori(
    var idsurat: String?,
    var status: Int?, //0=dibuat, 1=diantar, 2=sukses, 3=ditolak, 4=batal
    var keterangan: String?,
    var created_at: String?,
    var updated_at: String?
) : Parcelable {
    /**
     * Codes 0 to 4 map to labels, and a null status or any other code gives an empty string.
     */
    fun strStatus():String{
        return when (status){
            0 -> "Dibuat"
            1 -> "Diantar"
            2 -> "Sukses"
            3 -> "Ditolak"
            4 -> "Dibatalkan"
            else -> ""
        }
    }

    /**
     * The fields are read in the same order that writeToParcel writes them. status uses readValue
     * so that a null value survives the round trip.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readString(),
        source.readString(),
        source.readString()
    )

    /**
     * created_at must match yyyy-MM-dd HH:mm:ss. It is parsed to millis and then reformatted, and
     * this runs again on every access.
     */
    val date:String
        get() {
            return DF.format("dd/MM/yyyy", DF.parse("yyyy-MM-dd HH:mm:ss",
                created_at).timeInMillis)
        }

    val time:String
        get() {
            return DF.format("HH:mm", DF.parse("yyyy-MM-dd HH:mm:ss",
                created_at).timeInMillis)
        }

    val dateTime:String
        get() {
            // dateTime uses DF's single-argument format, with whatever default pattern DF applies.
            return DF.format(DF.parse("yyyy-MM-dd HH:mm:ss",
                created_at).timeInMillis)
        }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(idsurat)
        dest.writeValue(status)
        dest.writeString(keterangan)
        dest.writeString(created_at)
        dest.writeString(updated_at)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KirimWorkshopStatusHistori> = object : Parcelable.Creator<KirimWorkshopStatusHistori> {
            override fun createFromParcel(source: Parcel): KirimWorkshopStatusHistori = KirimWorkshopStatusHistori(source)
            override fun newArray(size: Int): Array<KirimWorkshopStatusHistori?> = arrayOfNulls(size)
        }
    }
}
