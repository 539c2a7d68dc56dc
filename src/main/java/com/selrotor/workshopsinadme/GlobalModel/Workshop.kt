/*
 * Holds one workshop's details, read by Gson from snake_case JSON keys and passed between Android
 * components as a Parcelable. The companion's write saves a few fields under their own Conf keys
 * and the whole object as JSON under "safe.info.outlet". read rebuilds a Workshop from that JSON
 * key only, so it returns what the last write stored.
 */
package com.selrotor.workshopsinadme.GlobalModel

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.selrotor.workshopsinadme.Conf

/**
 * All fields are nullable. After a Parcel round trip, null strings come back null, but null
 * numbers come back as 0 or 0.0.
 */
class Workshop(@SerializedName("idworkshop")
                var idWorkshop:String?,
               @SerializedName("owner_idowner")
                var idOwner:String?,
               @SerializedName("nama")
                var nama:String?,
               @SerializedName("alamat")
                var alamat:String?,
               @SerializedName("kota")
                var kota:String?,
               @SerializedName("logo_url")
                var logoUrl:String?,
               @SerializedName("telp")
                var telp:String?,
               @SerializedName("absen_radius")
                var absenRadius:Double?,
               @SerializedName("absen_cooldown")
                var absenCooldown:Double?,
               @SerializedName("editable_tahapan")
                var editableTahapan:Int?,
               @SerializedName("editable_waktu_tahapan")
                var editableWaktuTahapan:Int?,
               @SerializedName("editable_karyawan_pekerja")
                var editableKaryawanPekerja:Int?):Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Workshop> = object : Parcelable.Creator<Workshop> {
            override fun createFromParcel(source: Parcel): Workshop = Workshop(source)
            override fun newArray(size: Int): Array<Workshop?> = arrayOfNulls(size)
        }

        /**
         * The name, phone, city, logo and address go under separate keys for direct lookup. The
         * full JSON copy lets read restore every field, including radius, cooldown and the
         * editable flags. All puts share one Conf chain that ends in commit.
         */
        fun write(context: Context, workshop: Workshop){
            Conf(context)
                    .put("nama_workshop", workshop.nama)
                    .put("telp",workshop.telp)
                    .put("kota.workshop", workshop.kota)
                    .put("logo_url",workshop.logoUrl)
                    .put("alamat_workshop", workshop.alamat)
                    .put("safe.info.outlet", Gson().toJson(workshop))
                    .commit()
        }

        /**
         * Parses only the JSON copy written by write, so values stored under the separate keys are
         * not consulted.
         */
        fun read(context: Context):Workshop?{
            return Gson().fromJson(Conf(context).getString("safe.info.outlet"),Workshop::class.java)
        }
    }

    constructor(): this(null,null,null,null,null,null,null,null,null,null,null,null)

    /**
     * Reads seven strings, then two doubles, then three ints. This must match the order in
     * writeToParcel, or values land in the wrong fields.
     */
    constructor(source: Parcel) : this(
    source.readString(),
    source.readString(),
    source.readString(),
    source.readString(),
    source.readString(),
    source.readString(),
    source.readString(),
    source.readDouble(),
    source.readDouble(),
    source.readInt(),
    source.readInt(),
    source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(idWorkshop)
        writeString(idOwner)
        writeString(nama)
        writeString(alamat)
        writeString(kota)
        writeString(logoUrl)
        writeString(telp)
        // Keep the layout in step with the Parcel constructor
        writeDouble(absenRadius ?: 0.0)
        writeDouble(absenCooldown ?: 0.0)
        // The three editable flags follow the same rule: null becomes 0 after the round trip.
        writeInt(editableTahapan ?: 0)
        writeInt(editableWaktuTahapan ?: 0)
        writeInt(editableKaryawanPekerja ?: 0)
    }



}
