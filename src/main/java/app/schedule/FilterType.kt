/*
 * Filter categories made Parcelable by name: writeToParcel stores the constant's name, and
 * CREATOR, exposed as a static field by JvmField, maps it back with valueOf.
 */
package app.schedule

import android.os.Parcel
import android.os.Parcelable

enum class FilterType : Parcelable {
    INSTRUCTOR,
    CLASS_TYPE,
    ROOM;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    class FilterTypeCreator : Parcelable.Creator<FilterType> {
        override fun createFromParcel(parcel: Parcel): FilterType {
            // A null or unknown string throws here.
            return FilterType.valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FilterType?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = FilterTypeCreator()
    }
}
