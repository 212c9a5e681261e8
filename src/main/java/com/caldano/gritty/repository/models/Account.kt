/*
 * Holds one user account's profile, address, consent flags, saved payment cards and balances, and
 * lets Android pass it between components as a Parcel. writeToParcel writes every field in a fixed
 * order, and Creator.createFromParcel reads them back in that same order to rebuild the Account.
 * Nothing marks where one field ends and the next begins, so the two lists of reads and writes
 * must stay in step. CREATOR exposes the Creator so the framework can find it.
 */
package com.caldano.gritty.repository.models

import android.os.Parcel
import android.os.Parcelable
import app.logging.AppLogger
import org.joda.time.DateTime
import kotlinx.parcelize.parcelableCreator

/**
 * Only id, the name fields, email, creditCards and accountBalances have no default, so callers
 * must pass them.
 */
data class Account(
    val id: String,
    val firstName: String?,
    val fullName: String?,
    val lastName: String?,
    val email: String?,
    val homeLocation: Location? = null,
    val joinDatetime: DateTime? = null,
    val formattedAddress: List<String>? = null,
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val addressLine3: String? = null,
    val addressSortingCode: String? = null,
    val birthDate: String? = null,
    val city: String? = null,
    val companyName: String? = null,
    val completedClassCount: Int = 0,
    val country: String? = null,
    val emergencyContactEmail: String? = null,
    val emergencyContactName: String? = null,
    val emergencyContactPhone: String? = null,
    val emergencyContactRelationship: String? = null,
    val gender: String? = null,
    val isBalanceUsedForFees: Boolean = false,
    val isMarketingAllowed: Boolean = false,
    val isOptedInToSMS: Boolean = false,
    val isWaiverSigned: Boolean? = null,
    val hasUnsignedWaivers: Boolean? = null,
    val isUserAMinor: Boolean = false,
    val phoneNumber: String? = null,
    val postalCode: String? = null,
    val stateProvince: String? = null,
    val creditCards: List<CreditCard>,
    val accountBalances: List<AccountBalance>,
    val emailOptInCopy: String? = null,
    val smsOptInCopy: String? = null,
    val profileImage: String? = null,
    val pronouns: String? = null,
    val shouldRepromptForSms: Boolean = false,
    var upcomingBookingNotificationDateTime: String? = null
) : Parcelable {

    init {
        // Runs on every construction, including each rebuild through createFromParcel.
        AppLogger.logv()
    }

    // Strings go in as strings, and Booleans and counts go in as ints. Nullable objects and
    // nullable Booleans get a leading 0/1 presence flag.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(fullName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        // The Location is written inline with no class name, so the reader must already know to
        // use Location's creator after a flag of 1.
        if (homeLocation == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            homeLocation.writeToParcel(parcel, flags)
        }
        // Joda DateTime is Serializable, so this slot carries a serialized object and must be read
        // with readSerializable.
        parcel.writeSerializable(joinDatetime)
        parcel.writeStringList(formattedAddress)
        parcel.writeString(addressLine1)
        parcel.writeString(addressLine2)
        parcel.writeString(addressLine3)
        parcel.writeString(addressSortingCode)
        parcel.writeString(birthDate)
        parcel.writeString(city)
        parcel.writeString(companyName)
        parcel.writeInt(completedClassCount)
        parcel.writeString(country)
        parcel.writeString(emergencyContactEmail)
        parcel.writeString(emergencyContactName)
        parcel.writeString(emergencyContactPhone)
        parcel.writeString(emergencyContactRelationship)
        parcel.writeString(gender)
        // Plain Booleans become 1 for true and 0 for false, and are read back as readInt() != 0.
        parcel.writeInt(if (isBalanceUsedForFees) 1 else 0)
        parcel.writeInt(if (isMarketingAllowed) 1 else 0)
        parcel.writeInt(if (isOptedInToSMS) 1 else 0)
        // A nullable Boolean takes one or two ints. Null writes 0. False writes 1 then 0. True
        // writes 1 then 1.
        if (isWaiverSigned == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isWaiverSigned) 1 else 0)
        }
        if (hasUnsignedWaivers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (hasUnsignedWaivers) 1 else 0)
        }
        parcel.writeInt(if (isUserAMinor) 1 else 0)
        parcel.writeString(phoneNumber)
        parcel.writeString(postalCode)
        parcel.writeString(stateProvince)
        // Each list is its size followed by each element's own parcel data. For example, two cards
        // write 2 followed by two card blocks, and the reader loops exactly that many times.
        parcel.writeInt(creditCards.size)
        creditCards.forEach { creditCard ->
            creditCard.writeToParcel(parcel, flags)
        }
        parcel.writeInt(accountBalances.size)
        accountBalances.forEach { accountBalance ->
            accountBalance.writeToParcel(parcel, flags)
        }
        parcel.writeString(emailOptInCopy)
        parcel.writeString(smsOptInCopy)
        parcel.writeString(profileImage)
        parcel.writeString(pronouns)
        parcel.writeInt(if (shouldRepromptForSms) 1 else 0)
        // A new field must be added at the same position here and in createFromParcel, or every
        // later read shifts.
        parcel.writeString(upcomingBookingNotificationDateTime)
    }

    // 0 means the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Separate from the CREATOR field so it can be instantiated once there.
    class Creator : Parcelable.Creator<Account> {
        override fun createFromParcel(parcel: Parcel): Account {
            // Named arguments are evaluated in the order written, which keeps each read aligned
            // with the matching write. The !! on id throws if the parcel holds null in that slot.
            return Account(
                id = parcel.readString()!!,
                firstName = parcel.readString(),
                fullName = parcel.readString(),
                lastName = parcel.readString(),
                email = parcel.readString(),
                homeLocation = if (parcel.readInt() == 0) null else parcelableCreator<Location>().createFromParcel(parcel),
                joinDatetime = parcel.readSerializable() as DateTime?,
                formattedAddress = parcel.createStringArrayList(),
                addressLine1 = parcel.readString(),
                addressLine2 = parcel.readString(),
                addressLine3 = parcel.readString(),
                addressSortingCode = parcel.readString(),
                birthDate = parcel.readString(),
                city = parcel.readString(),
                companyName = parcel.readString(),
                completedClassCount = parcel.readInt(),
                country = parcel.readString(),
                emergencyContactEmail = parcel.readString(),
                emergencyContactName = parcel.readString(),
                emergencyContactPhone = parcel.readString(),
                emergencyContactRelationship = parcel.readString(),
                gender = parcel.readString(),
                isBalanceUsedForFees = parcel.readInt() != 0,
                isMarketingAllowed = parcel.readInt() != 0,
                isOptedInToSMS = parcel.readInt() != 0,
                isWaiverSigned = if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                hasUnsignedWaivers = if (parcel.readInt() == 0) null else (parcel.readInt() != 0),
                isUserAMinor = parcel.readInt() != 0,
                phoneNumber = parcel.readString(),
                postalCode = parcel.readString(),
                stateProvince = parcel.readString(),
                creditCards = parcel.readInt().let { size ->
                    ArrayList<CreditCard>(size).apply {
                        repeat(size) {
                            // Each card is built with CreditCard's own creator, matching its
                            // writeToParcel call in the writer.
                            add(parcelableCreator<CreditCard>().createFromParcel(parcel))
                        }
                    }
                },
                accountBalances = parcel.readInt().let { size ->
                    ArrayList<AccountBalance>(size).apply {
                        repeat(size) {
                            // Balances use AccountBalance's CREATOR directly, the counterpart of
                            // accountBalances' writeToParcel.
                            add(AccountBalance.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                emailOptInCopy = parcel.readString(),
                smsOptInCopy = parcel.readString(),
                profileImage = parcel.readString(),
                pronouns = parcel.readString(),
                shouldRepromptForSms = parcel.readInt() != 0,
                upcomingBookingNotificationDateTime = parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the framework to fill.
         */
        override fun newArray(size: Int): Array<Account?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Account> = Creator()
    }
}
