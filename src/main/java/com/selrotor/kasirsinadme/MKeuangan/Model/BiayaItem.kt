/*
 * Holds one cost item linked to a category by idbiayaKategori, and implements Parcelable so it can
 * be passed through a Parcel.
 */
package com.selrotor.kasirsinadme.MKeuangan.Model

import android.os.Parcel
import android.os.Parcelable

data class BiayaItem(var id:Int,var idbiayaKategori:Int,var nama: String?):Parcelable{
    /**
     * Returns an empty string when nama is null, so display code gets blank text instead of
     * "null".
     */
    override fun toString(): String {
        return nama ?: ""
    }
    /**
     * Reads id, idbiayaKategori and nama in the same order writeToParcel writes them, so changing
     * one order without the other misreads the fields.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeInt(idbiayaKategori)
        writeString(nama)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiayaItem> = object : Parcelable.Creator<BiayaItem> {
            override fun createFromParcel(source: Parcel): BiayaItem = BiayaItem(source)
            override fun newArray(size: Int): Array<BiayaItem?> = arrayOfNulls(size)
        }
    }

}
