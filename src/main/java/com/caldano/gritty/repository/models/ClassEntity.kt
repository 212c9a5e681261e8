/*
 * Carries one class session's booking, reservation, waitlist, status and location data, and lets
 * Android move it between components as a Parcelable. writeToParcel and the Parcel constructor
 * form a pair: the constructor reads fields in exactly the order they are written, and any
 * mismatch shifts every later read. Nullable numbers and booleans are written as an int presence
 * flag (0 for null, 1 for present), followed by the value only when present. Non-null booleans are
 * plain 0/1 ints, enums travel by their names, and DateTimes are written as Serializable. CREATOR
 * hands each incoming parcel to the constructor.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger as Logger
import org.joda.time.DateTime

/**
 * As a data class, equality, hashCode and copy use every constructor property, including the
 * nullable DateTimes and coordinates.
 */
data class ClassEntity(
    val id: String,
    val availableSpotCount: Int?,
    val bookingStartDatetime: DateTime?,
    val isFreeClass: Boolean?,
    val capacity: Int?,
    val classTypeId: String?,
    val classroomName: String?,
    val isCancelled: Boolean?,
    val isRemainingSpotCountPublic: Boolean,
    val isUserGuestReserved: Boolean?,
    val isUserReserved: Boolean?,
    val isUserWaitlisted: Boolean?,
    val layoutFormat: LayoutFormat,
    val locationId: String?,
    val name: String?,
    val shouldShowStudioAddress: Boolean,
    val startDateTime: DateTime?,
    val waitListCount: Int?,
    val classStatus: ClassStatus,
    val startDate: String?,
    val startTime: String?,
    val userReservationId: String?,
    val isInLiveStreamWindow: Boolean,
    val geoCheckInStartDateTime: DateTime?,
    val geoCheckInEndDateTime: DateTime?,
    val locationLatitude: Double?,
    val locationLongitude: Double?,
    val isLateCancelOverridden: Boolean
) : Parcelable {
    /**
     * Runs for every instance, whether built directly, by copy, or from a Parcel.
     */
    init {
        Logger.log()
    }

    /**
     * The `!!` on id, layoutFormat and classStatus throws if a null string is read, and valueOf
     * throws if the name matches no constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        when (parcel.readInt()) {
            // Flag 0 means no value follows. For example, availableSpotCount 5 is written as 1
            // then 5, while null is written as a single 0.
            0 -> null
            else -> parcel.readInt()
        },
        parcel.readSerializable() as DateTime?,
        when (parcel.readInt()) {
            // Two ints encode a nullable boolean: false arrives as 1 then 0, and null arrives as a
            // lone 0.
            0 -> null
            else -> parcel.readInt() != 0
        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt()
        },
        parcel.readString(),
        parcel.readString(),
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        parcel.readInt() != 0,
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        when (parcel.readInt()) {
            0 -> null
            else -> parcel.readInt() != 0
        },
        LayoutFormat.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readSerializable() as DateTime?,
        parcel.readInt().let {
            // This is the same presence-flag scheme as above, written with let, and it decodes
            // waitListCount.
            if (it == 0) {
                null
            } else {
                parcel.readInt()
            }
        },
        ClassStatus.valueOf(parcel.readString()!!),

        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        parcel.readSerializable() as DateTime?,
        parcel.readSerializable() as DateTime?,
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readInt() != 0,
    )

    /**
     * flags is not consulted, so the output is the same for every write context.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The flag must come before the value so that the constructor knows whether a second int
        // follows.
        if (availableSpotCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(availableSpotCount)
        }
        // writeSerializable accepts null, so these DateTime fields need no presence flag.
        parcel.writeSerializable(bookingStartDatetime)
        if (isFreeClass == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                when (isFreeClass) {
                    true -> 1
                    else -> 0
                }
            )
        }
        if (capacity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(capacity)
        }
        parcel.writeString(classTypeId)
        parcel.writeString(classroomName)
        if (isCancelled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                when (isCancelled) {
                    true -> 1
                    else -> 0
                }
            )
        }
        // Non-null booleans skip the flag and take a single int, matching the constructor's single
        // `readInt() != 0`.
        parcel.writeInt(
            when (isRemainingSpotCountPublic) {
                true -> 1
                else -> 0
            }
        )
        if (isUserGuestReserved == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                when (isUserGuestReserved) {
                    true -> 1
                    else -> 0
                }
            )
        }
        if (isUserReserved == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                when (isUserReserved) {
                    true -> 1
                    else -> 0
                }
            )
        }
        if (isUserWaitlisted == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(
                when (isUserWaitlisted) {
                    true -> 1
                    else -> 0
                }
            )
        }
        // The constant's name is written, and the constructor resolves it again with valueOf.
        parcel.writeString(layoutFormat.name)
        parcel.writeString(locationId)
        parcel.writeString(name)
        parcel.writeInt(
            when (shouldShowStudioAddress) {
                true -> 1
                else -> 0
            }
        )
        parcel.writeSerializable(startDateTime)
        if (waitListCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(waitListCount)
        }
        parcel.writeString(classStatus.name)

        parcel.writeString(startDate)
        parcel.writeString(startTime)
        parcel.writeString(userReservationId)
        parcel.writeInt(
            when (isInLiveStreamWindow) {
                true -> 1
                else -> 0
            }
        )
        parcel.writeSerializable(geoCheckInStartDateTime)
        parcel.writeSerializable(geoCheckInEndDateTime)
        // writeInt returns Unit, which is non-null, so the elvis branch runs only when
        // locationLatitude is null. For example, 40.7 writes 1 and then the next line writes 40.7,
        // while null writes only 0.
        locationLatitude?.let { parcel.writeInt(1) }
            ?: parcel.writeInt(0)
        // The value is written separately from its flag, and only when it is present, so the
        // constructor reads a double only after seeing flag 1.
        locationLatitude?.let { parcel.writeDouble(locationLatitude) }
        // Longitude follows the same flag-then-value pattern as latitude.
        locationLongitude?.let { parcel.writeInt(1) }
            ?: parcel.writeInt(0)
        locationLongitude?.let { parcel.writeDouble(locationLongitude) }
        parcel.writeInt(
            when (isLateCancelOverridden) {
                true -> 1
                else -> 0
            }
        )
    }

    /**
     * Zero declares that the parcel contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ClassEntity> {
            override fun createFromParcel(parcel: Parcel): ClassEntity {
                return ClassEntity(parcel)
            }

            // Returns an array of nulls that the caller fills as items are unparceled.
            override fun newArray(size: Int): Array<ClassEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
