/*
 * Gamification card data that can travel through an Android Parcel. writeToParcel and
 * Creator.createFromParcel must follow the same field order. Strings are written directly. Each
 * nullable non-string field is written as a presence flag followed by its value. Badges are
 * written as a count followed by the items. Construction also calls AppLogger.log().
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import com.caldano.gritty.api.models.Badges
import com.caldano.gritty.api.models.ProgressBar
import app.logging.AppLogger
import kotlinx.parcelize.parcelableCreator
data class Gamification(
    val header: String?,
    val subHeader: String?,
    val description: String?,
    val secondaryButtonText: String?,
    val completedGoalRatio: String?,
    val goalType: String?,
    val progress: ProgressBar?,
    val redirectUrl: String?,
    val openLinkInAppTab: Boolean?,
    val badges: List<Badges>? = null
) : Parcelable {

    init {
        AppLogger.log()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(header)
        writeString(subHeader)
        writeString(description)
        writeString(secondaryButtonText)
        writeString(completedGoalRatio)
        writeString(goalType)
        // A 0 flag means null and nothing follows, so a null progress writes only 0. A 1 flag
        // means the ProgressBar's own parcel data follows.
        if (progress == null) {
            writeInt(0)
        } else {
            writeInt(1)
            progress.writeToParcel(this, flags)
        }
        writeString(redirectUrl)
        if (openLinkInAppTab == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The Boolean is stored as a second int, so true writes 1, 1 and false writes 1, 0.
            writeInt(if (openLinkInAppTab) 1 else 0)
        }
        if (badges == null) {
            writeInt(0)
        } else {
            writeInt(1)
            // The size goes first so the reader knows how many items to loop over. writeValue
            // picks each badge's encoding from its runtime type.
            writeInt(badges.size)
            for (badge in badges) {
                writeValue(badge)
            }
        }
    }

    class Creator : Parcelable.Creator<Gamification> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Gamification {
            // Arguments are read in exactly the writeToParcel order. If one side changes without
            // the other, every later field reads the wrong bytes.
            return Gamification(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcelableCreator<ProgressBar>().createFromParcel(parcel)
                },
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                },
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val list = ArrayList<Any?>(size)
                    repeat(size) {
                        // readValue needs a class loader to rebuild each badge, and this passes
                        // the one that loaded Gamification.
                        list.add(parcel.readValue(Gamification::class.java.classLoader))
                    }
                    // This cast does not check the elements, so a value of the wrong type only
                    // fails when a badge is used.
                    list as List<Badges>
                }
            )
        }

        override fun newArray(size: Int): Array<Gamification?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Gamification> = Creator()
    }
}
