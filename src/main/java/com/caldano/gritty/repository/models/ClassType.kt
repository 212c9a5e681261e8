/*
 * Holds a class type record and lets it travel inside a Parcel. writeToParcel writes the fields in
 * a fixed order, and the nested Creator reads them back in that same order, so the two must change
 * together. CREATOR is the static field Android looks up to rebuild instances.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable

import com.caldano.gritty.api.models.MarianaIdentifiable

import app.logging.AppLogger
data class ClassType(
    override val id: String,
    val description: String?,
    val duration: Int?,
    val durationFormatted: String?,
    val name: String?,
    val isLiveStream: Boolean
) : Parcelable, MarianaIdentifiable {

    init {
        AppLogger.log()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(id)
            writeString(description)
            // Nullable duration uses a presence flag: null writes only 0, while 45 writes 1 then
            // 45, and the reader checks the flag before reading a value.
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(duration)
            }
            writeString(durationFormatted)
            writeString(name)
            writeInt(if (isLiveStream) 1 else 0)
        }
    }

    class Creator : Parcelable.Creator<ClassType> {
        override fun createFromParcel(parcel: Parcel): ClassType {
            return ClassType(
                    parcel.readString()!!,
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<ClassType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClassType> = Creator()
    }
}
