/*
 * Holds a cost category with its account id, name and nested list of BiayaItem, and makes it
 * Parcelable by writing the items as a typed list. The companion also builds lists of categories
 * from JSON with Gson.
 */
package com.selrotor.kasirsinadme.MKeuangan.Model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

data class BiayaKategori(var id: Int, var idakun: String?, var nama: String?,var biayaItem:MutableList<BiayaItem>?) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(idakun)
        writeString(nama)
        writeTypedList(biayaItem)
    }
    override fun toString(): String {
        return nama ?: ""
    }
    override fun describeContents() = 0
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BiayaKategori> = object : Parcelable.Creator<BiayaKategori> {
            override fun createFromParcel(source: Parcel): BiayaKategori = BiayaKategori(source)
            override fun newArray(size: Int): Array<BiayaKategori?> = arrayOfNulls(size)
        }
        fun parse(json: String): MutableList<BiayaKategori> {
            // Gson maps snake_case JSON keys onto these fields, so the field biayaItem is filled
            // from the key "biaya_item" and idakun from "idakun".
            val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            // The TypeToken keeps the generic element type, so Gson builds BiayaKategori objects
            // rather than plain maps.
            val type = object : TypeToken<MutableList<BiayaKategori>>() {}.type
            return gson.fromJson(json, type)
        }
    }
    /**
     * Reads fields in writeToParcel's order. createTypedArrayList uses BiayaItem.CREATOR to
     * rebuild the list written by writeTypedList, and returns null when a null list was written.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString(),
            source.readString(),
            source.createTypedArrayList(BiayaItem.CREATOR)
    )

}
