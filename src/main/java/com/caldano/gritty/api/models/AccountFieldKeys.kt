/*
 * Gathers the wire names of account form fields, emergency contact details, waiver, password and
 * payment options as compile-time constants. Callers use these names when building or reading form
 * data. Most of the names reappear as SerializedName names on AccountFormErrors.
 */
package com.caldano.gritty.api.models

import app.logging.AppLogger
/**
 * Each key here is repeated as a @SerializedName name in AccountFormErrors, so renaming one needs
 * the matching change there.
 */
object AccountFieldKeys {
    // Form Fields
    const val FIRST_NAME: String = "first_name"
    const val LAST_NAME: String = "last_name"
    const val EMAIL: String = "email"
    const val PHONE_NUMBER: String = "phone_number"
    const val MARKETING_OPTION: String = "is_marketing_allowed"
    const val SMS_OPTION: String = "is_opted_in_to_sms"
    /**
     * These two copy keys have no matching error list in AccountFormErrors, so an error sent under
     * either name is not kept when parsed.
     */
    const val SMS_OPT_IN_COPY: String = "sms_opt_in_copy"
    const val EMAIL_OPT_IN_COPY: String = "email_opt_in_copy"
    const val BIRTH_DATE: String = "birth_date"
    const val PRONOUNS: String = "pronouns"
    const val HOME_LOCATION: String = "home_location"
    const val COUNTRY: String = "country"
    const val ADDRESS_1: String = "address_line_one"
    const val ADDRESS_2: String = "address_line_two"
    const val ADDRESS_3: String = "address_line_three"
    const val CITY: String = "city"
    const val STATE_PROVINCE: String = "state_province"
    const val POSTAL_CODE: String = "postal_code"
    const val ADDRESS_SORTING_CODE: String = "address_sorting_code"

    // Emergency Contact
    const val EC_NAME: String = "emergency_contact_name"
    const val EC_RELATIONSHIP: String = "emergency_contact_relationship"
    const val EC_EMAIL: String = "emergency_contact_email"
    const val EC_PHONE_NUMBER: String = "emergency_contact_phone"

    // Account Options
    const val WAIVER_OPTION: String = "is_waiver_signed"

    // Password
    const val CURRENT_PASSWORD: String = "current_password"
    /**
     * CONFIRM_PASSWORD also has no list in AccountFormErrors, unlike CURRENT_PASSWORD and
     * NEW_PASSWORD.
     */
    const val CONFIRM_PASSWORD: String = "confirm_password"
    const val NEW_PASSWORD: String = "new_password"

    // Payment
    const val ACCOUNT_BALANCE_USED_FOR_FEES: String = "is_balance_used_for_fees"

    /**
     * Its value is "password", which is a different key from CURRENT_PASSWORD and matches the
     * password list in AccountFormErrors.
     */
    const val PASSWORD: String = "password"
    init {
        AppLogger.log()
    }
}
