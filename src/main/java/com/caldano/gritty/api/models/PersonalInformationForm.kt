/*
 * Holds a person's profile, address and emergency-contact details for JSON exchange, with each
 * Kotlin property tied to the snake_case key in its SerializedName annotation, so renaming a
 * property leaves the wire format unchanged. Every field is nullable, so any of them may be
 * absent.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * home_location is the only nested object; all other fields are plain strings, including
 * birth_date, which is kept as text and not parsed.
 */
data class PersonalInformationForm(
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone_number") val phoneNumber: String?,
    @SerializedName("birth_date") val birthDate: String?,
    @SerializedName("pronouns") val pronouns: String?,
    @SerializedName("home_location") val homeLocation: TruncatedLocation?,
    @SerializedName("country") val country: String?,
    @SerializedName("address_line_one") val address1: String?,
    @SerializedName("address_line_two") val address2: String?,
    @SerializedName("address_line_three") val address3: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("state_province") val stateProvince: String?,
    @SerializedName("postal_code") val postalCode: String?,
    @SerializedName("address_sorting_code") val addressSortingCode: String?,
    @SerializedName("emergency_contact_name") val ecName: String?,
    @SerializedName("emergency_contact_relationship") val ecRelationship: String?,
    @SerializedName("emergency_contact_email") val ecEmail: String?,
    @SerializedName("emergency_contact_phone") val ecPhoneNumber: String?
) {
    init {
        // Runs on every constructor call, including copy().
        AppLogger.trace()
    }
}
