/*
 * Models the kinds of reservation an item can have as a closed sealed hierarchy: a PAS branch and
 * an FCFS branch with standard, standby and wait-list variants, plus NonReservable. Every class's
 * init calls AppLogger.log(). Kotlin runs superclass initializers first, so creating one leaf logs
 * once per level; a PAS.NonStandard.WaitList logs four times. Only the PAS.NonStandard variants
 * implement Parcelable. Each pairs a writeToParcel with a Creator that reads the same ints back in
 * the same order, so the two must be changed together. Singleton variants write a marker int and
 * restore the shared instance, while data variants write a nullable count.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
/**
 * Sealed, so a when over ReservableType can be exhaustive, and adding a subtype makes every such
 * exhaustive when fail to compile until it handles the new case.
 */
sealed class ReservableType {
    init {
        AppLogger.log()
    }

    sealed class PAS : ReservableType() {
        init {
            AppLogger.log()
        }

        object Standard : PAS() {
            init {
                AppLogger.log()
            }
        }

        /**
         * Only this branch is Parcelable; PAS.Standard and every type under FCFS or NonReservable
         * cannot be written to a Parcel through these methods.
         */
        sealed class NonStandard : PAS(), Parcelable {
            init {
                AppLogger.log()
            }

            object SecondaryAndStandby : NonStandard() {
                @kotlin.jvm.JvmField
                val CREATOR: Parcelable.Creator<SecondaryAndStandby> = Creator()

                class Creator : Parcelable.Creator<SecondaryAndStandby> {
                    // Reads and discards the single marker int, then returns the one object
                    // instance, so identity comparisons still hold after unparcelling. The int
                    // must still be consumed to keep the parcel position in step with the writer.
                    override fun createFromParcel(parcel: Parcel): SecondaryAndStandby {
                        parcel.readInt()
                        return SecondaryAndStandby
                    }

                    override fun newArray(size: Int): Array<SecondaryAndStandby?> {
                        return arrayOfNulls(size)
                    }
                }

                init {
                    AppLogger.log()
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    // The value 1 is never checked on reading; it exists only so the Creator has
                    // exactly one int to consume.
                    dest.writeInt(1)
                }
            }

            object Standby : NonStandard() {
                @kotlin.jvm.JvmField
                val CREATOR: Parcelable.Creator<Standby> = Creator()

                class Creator : Parcelable.Creator<Standby> {
                    // Same one-int layout as SecondaryAndStandby: the marker is discarded and the
                    // singleton returned.
                    override fun createFromParcel(parcel: Parcel): Standby {
                        parcel.readInt()
                        return Standby
                    }

                    override fun newArray(size: Int): Array<Standby?> {
                        return arrayOfNulls(size)
                    }
                }

                init {
                    AppLogger.log()
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    dest.writeInt(1)
                }
            }

            /**
             * On the wire, a leading presence flag tells a null count apart from a real one.
             * Equality compares waitListCount but is limited to this class, so an instance never
             * equals an FCFS.WaitList with the same count.
             */
            data class WaitList(val waitListCount: Int?) : NonStandard() {
                companion object {
                    @kotlin.jvm.JvmField
                    val CREATOR: Parcelable.Creator<WaitList> = Creator()
                }

                class Creator : Parcelable.Creator<WaitList> {
                    override fun createFromParcel(parcel: Parcel): WaitList {
                        // The first readInt is the presence flag, and a second int is read as the
                        // count only when that flag is nonzero. WaitList(5) is written as 1, 5 and
                        // read back with count 5; WaitList(null) is written as just 0, and nothing
                        // more is read.
                        return WaitList(if (parcel.readInt() == 0) null else parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<WaitList?> {
                        // The framework chooses the size and fills the array; every entry starts
                        // as null.
                        return arrayOfNulls(size)
                    }
                }

                init {
                    AppLogger.log()
                }

                /**
                 * Returns 0 because none of these variants holds a file descriptor.
                 */
                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    // Writing the flag before the value is what lets createFromParcel decide
                    // whether to read a second int.
                    if (waitListCount == null) {
                        dest.writeInt(0)
                    } else {
                        dest.writeInt(1)
                        dest.writeInt(waitListCount)
                    }
                }
            }

            data class StandbyAndWaitlist(val waitListCount: Int?) : NonStandard() {
                companion object {
                    @kotlin.jvm.JvmField
                    val CREATOR: Parcelable.Creator<StandbyAndWaitlist> = Creator()
                }

                class Creator : Parcelable.Creator<StandbyAndWaitlist> {
                    override fun createFromParcel(parcel: Parcel): StandbyAndWaitlist {
                        // Same flag-then-count layout as WaitList; any change to writeToParcel
                        // below must be mirrored here.
                        return StandbyAndWaitlist(if (parcel.readInt() == 0) null else parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<StandbyAndWaitlist?> {
                        return arrayOfNulls(size)
                    }
                }

                init {
                    AppLogger.log()
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    if (waitListCount == null) {
                        dest.writeInt(0)
                    } else {
                        dest.writeInt(1)
                        dest.writeInt(waitListCount)
                    }
                }
            }

            data class SecondaryAndWaitlist(val waitListCount: Int?) : NonStandard() {
                companion object {
                    @kotlin.jvm.JvmField
                    val CREATOR: Parcelable.Creator<SecondaryAndWaitlist> = Creator()
                }

                class Creator : Parcelable.Creator<SecondaryAndWaitlist> {
                    override fun createFromParcel(parcel: Parcel): SecondaryAndWaitlist {
                        // Same flag-then-count layout: a nonzero first int means the next int is
                        // the count.
                        return SecondaryAndWaitlist(if (parcel.readInt() == 0) null else parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<SecondaryAndWaitlist?> {
                        return arrayOfNulls(size)
                    }
                }

                init {
                    AppLogger.log()
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    if (waitListCount == null) {
                        dest.writeInt(0)
                    } else {
                        dest.writeInt(1)
                        dest.writeInt(waitListCount)
                    }
                }
            }

            data class SecondaryAndStandByAndWaitlist(val waitListCount: Int?) : NonStandard() {
                companion object {
                    @kotlin.jvm.JvmField
                    val CREATOR: Parcelable.Creator<SecondaryAndStandByAndWaitlist> = Creator()
                }

                class Creator : Parcelable.Creator<SecondaryAndStandByAndWaitlist> {
                    override fun createFromParcel(parcel: Parcel): SecondaryAndStandByAndWaitlist {
                        // Same flag-then-count layout, so null is written as 0 alone, and 7 as 1
                        // followed by 7.
                        return SecondaryAndStandByAndWaitlist(if (parcel.readInt() == 0) null else parcel.readInt())
                    }

                    override fun newArray(size: Int): Array<SecondaryAndStandByAndWaitlist?> {
                        return arrayOfNulls(size)
                    }
                }

                init {
                    AppLogger.log()
                }

                override fun describeContents(): Int {
                    return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                    if (waitListCount == null) {
                        dest.writeInt(0)
                    } else {
                        dest.writeInt(1)
                        dest.writeInt(waitListCount)
                    }
                }
            }
        }
    }

    /**
     * Mirrors the PAS variants, but none of its subtypes implements Parcelable.
     */
    sealed class FCFS : ReservableType() {
        init {
            AppLogger.log()
        }

        object Standard : FCFS() {
            init {
                AppLogger.log()
            }
        }

        object Standby : FCFS() {
            init {
                AppLogger.log()
            }
        }

        data class WaitList(val waitListCount: Int?) : FCFS() {
            init {
                AppLogger.log()
            }
        }
    }

    /**
     * A singleton with no data; its init runs once, on first access, after ReservableType's init.
     */
    object NonReservable : ReservableType() {
        init {
            AppLogger.log()
        }
    }
}
