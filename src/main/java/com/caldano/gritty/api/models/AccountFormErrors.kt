/*
 * Holds the validation messages for an account form as read from JSON by Gson, with one list of
 * messages per field. The class meets the FormErrors contract through non_field_errors. It is the
 * only property without an annotation, so its Kotlin name is also its JSON key, and it carries
 * messages that belong to no single field. Every other property takes the list for the key named
 * in its SerializedName. Not every AccountFieldKeys value has a list here: the two opt-in copy
 * keys, confirm_password and is_balance_used_for_fees are absent, so Gson skips errors sent under
 * those names.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger
/**
 * Every list, including non_field_errors, defaults to empty, so a field left out reads as having
 * no errors rather than null. The SerializedName names mirror AccountFieldKeys values, while several property
 * names differ from their keys, such as homeLocationId, waiver, marketing and smsTexting.
 */
data class AccountFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @SerializedName("first_name") val firstName: List<String> = emptyList(),
    @SerializedName("last_name") val lastName: List<String> = emptyList(),
    @SerializedName("email") val email: List<String> = emptyList(),
    @SerializedName("phone_number") val phoneNumber: List<String> = emptyList(),
    @SerializedName("birth_date") val birthDate: List<String> = emptyList(),
    @SerializedName("pronouns") val pronouns: List<String> = emptyList(),
    @SerializedName("home_location") val homeLocationId: List<String> = emptyList(),
    @SerializedName("country") val country: List<String> = emptyList(),
    @SerializedName("address_line_one") val address1: List<String> = emptyList(),
    @SerializedName("address_line_two") val address2: List<String> = emptyList(),
    @SerializedName("address_line_three") val address3: List<String> = emptyList(),
    @SerializedName("city") val city: List<String> = emptyList(),
    @SerializedName("state_province") val stateProvince: List<String> = emptyList(),
    @SerializedName("postal_code") val postalCode: List<String> = emptyList(),
    @SerializedName("address_sorting_code") val addressSortingCode: List<String> = emptyList(),
    @SerializedName("emergency_contact_name") val ecName: List<String> = emptyList(),
    @SerializedName("emergency_contact_relationship") val ecRelationship: List<String> = emptyList(),
    @SerializedName("emergency_contact_email") val ecEmail: List<String> = emptyList(),
    @SerializedName("emergency_contact_phone") val ecPhoneNumber: List<String> = emptyList(),
    @SerializedName("is_waiver_signed") val waiver: List<String> = emptyList(),
    @SerializedName("is_marketing_allowed") val marketing: List<String> = emptyList(),
    @SerializedName("is_opted_in_to_sms") val smsTexting: List<String> = emptyList(),
    @SerializedName("password") val password: List<String> = emptyList(),
    // Password
    @SerializedName("current_password") val currentPassword: List<String> = emptyList(),
    @SerializedName("new_password") val newPassword: List<String> = emptyList()
) : FormErrors {
    // Calls AppLogger.log() with no arguments each time the constructor runs, so the log entry
    // carries none of the error lists.
    init {
        AppLogger.log()
    }
}
