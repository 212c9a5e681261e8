package com.caldano.gritty.api.models

import A4.c_2
import logging.AppLogger

/**
 * Every list, including non_field_errors, defaults to empty, so a field left out reads as having
 * no errors rather than null. The c_2 names mirror AccountFieldKeys values, while several property
 * names differ from their keys, such as homeLocationId, waiver, marketing and smsTexting.
 */
data class AccountFormErrors(
    override val non_field_errors: List<String> = emptyList(),
    @c_2("first_name") val firstName: List<String> = emptyList(),
    @c_2("last_name") val lastName: List<String> = emptyList(),
    @c_2("email") val email: List<String> = emptyList(),
    @c_2("phone_number") val phoneNumber: List<String> = emptyList(),
    @c_2("birth_date") val birthDate: List<String> = emptyList(),
    @c_2("pronouns") val pronouns: List<String> = emptyList(),
    @c_2("home_location") val homeLocationId: List<String> = emptyList(),
    @c_2("country") val country: List<String> = emptyList(),
    @c_2("address_line_one") val address1: List<String> = emptyList(),
    @c_2("address_line_two") val address2: List<String> = emptyList(),
    @c_2("address_line_three") val address3: List<String> = emptyList(),
    @c_2("city") val city: List<String> = emptyList(),
    @c_2("state_province") val stateProvince: List<String> = emptyList(),
    @c_2("postal_code") val postalCode: List<String> = emptyList(),
    @c_2("address_sorting_code") val addressSortingCode: List<String> = emptyList(),
    @c_2("emergency_contact_name") val ecName: List<String> = emptyList(),
    @c_2("emergency_contact_relationship") val ecRelationship: List<String> = emptyList(),
    @c_2("emergency_contact_email") val ecEmail: List<String> = emptyList(),
    @c_2("emergency_contact_phone") val ecPhoneNumber: List<String> = emptyList(),
    @c_2("is_waiver_signed") val waiver: List<String> = emptyList(),
    @c_2("is_marketing_allowed") val marketing: List<String> = emptyList(),
    @c_2("is_opted_in_to_sms") val smsTexting: List<String> = emptyList(),
    @c_2("password") val password: List<String> = emptyList(),
    // Password
    @c_2("current_password") val currentPassword: List<String> = emptyList(),
    @c_2("new_password") val newPassword: List<String> = emptyList()
) : FormErrors {
    // Runs on every construction, including each copy() of this data class.
    init {
        AppLogger.log()
    }
}
