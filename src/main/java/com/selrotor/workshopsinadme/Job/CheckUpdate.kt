/*
 * Asks the server for the newest release of this app type and turns the reply into one of three
 * outcomes for a caller-supplied OnCheck: no update, optional update or forced update. check runs
 * the request on the IO scheduler and delivers the result on the Android main thread. It brackets
 * the work with onStart and onStop. Update carries the reply fields parsed by Gson and can also
 * travel in a Parcel.
 */
package com.selrotor.workshopsinadme.Job

import android.app.Activity
import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.selrotor.workshopsinadme.C
import com.selrotor.workshopsinadme.Tools.DF
import com.selrotor.workshopsinadme.Tools.RetroUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.Date

class CheckUpdate {

    companion object {
        /**
         * onStart runs synchronously on the caller's thread. Every later callback arrives on the
         * main thread once the request finishes.
         */
        fun check(activity: Activity, onCheck : CheckUpdate.OnCheck){
            onCheck.onStart("Checking")
            val req = RetroUtils.instance().checkUpdate(C.APP_TYPE,73).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            req.subscribe({
                onCheck.onStop("Done")

                // A versionCode of 0 in the reply means there is no release to offer.
                if (it?.versionCode==0){
                    onCheck.onNoUpdate()
                    return@subscribe
                }
                var update = it

                // A release only counts once its release time has passed. If releaseTime parses to
                // a moment later than now, the caller gets onNoUpdate even when forceUpdate is 1.
                val date = DF.parseGo(update.releaseTime)
                if (Date().after(date)){
                    // Only the value 1 forces the update; 0 or any other value takes the optional
                    // path.
                    if (update.forceUpdate ==1) {
                        onCheck.onForceUpdate(update)
                    }else{
                        onCheck.onNewUpdate(update)
                    }
                }else{
                    onCheck.onNoUpdate()
                }

            },{
                // A failed request is reported as onStop followed by onNoUpdate, so callers never
                // receive the error itself. The stack trace is only printed.
                onCheck.onStop("Done")
                it.printStackTrace()
                onCheck.onNoUpdate()
            })
        }
    }

    /**
     * Callbacks the caller implements. On the normal path, a check goes onStart, then onStop, then
     * one of onForceUpdate, onNewUpdate or onNoUpdate.
     */
    interface OnCheck{

        fun onStart(msg:String)
        fun onStop(msg:String)
        fun onForceUpdate(update: Update)
        fun onNewUpdate(update: Update)
        fun onNoUpdate()

    }

    /**
     * Describes one release. releaseTime is the text that DF.parseGo reads, while releaseTimeStamp
     * is carried along but not used by check.
     */
    data class Update (
            @SerializedName("app_type")
            var appType :Int,
            @SerializedName("version_code")
            var versionCode:Int,
            @SerializedName("version_major")
            var versionMajor:Int,
            @SerializedName("version_minor")
            var versionMinor:Int,
            @SerializedName("version_point")
            var versionPoint:Int,
            @SerializedName("version_micro")
            var versionMicro:Int,
            @SerializedName("version_name")
            var versionName:String?,
            @SerializedName("changelog")
            var changeLog:String?,
            @SerializedName("release_time")
            var releaseTime:String?,
            @SerializedName("release_timestamp")
            var releaseTimeStamp:Long,
            @SerializedName("force_update")
            var forceUpdate:Int,
            @SerializedName("note")
            var note:String?,
            @SerializedName("title")
            var title:String?):Parcelable{

        /**
         * Reads in the same order writeToParcel writes: six ints, three strings, a long, an int
         * and two strings. A change to either side must be made to the other.
         */
        constructor(source: Parcel) : this(
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readLong(),
                source.readInt(),
                source.readString(),
                source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
            writeInt(appType)
            writeInt(versionCode)
            writeInt(versionMajor)
            writeInt(versionMinor)
            writeInt(versionPoint)
            writeInt(versionMicro)
            writeString(versionName)
            writeString(changeLog)
            writeString(releaseTime)
            writeLong(releaseTimeStamp)
            writeInt(forceUpdate)
            writeString(note)
            writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Update> = object : Parcelable.Creator<Update> {
                override fun createFromParcel(source: Parcel): Update = Update(source)
                override fun newArray(size: Int): Array<Update?> = arrayOfNulls(size)
            }
        }
    }

}
