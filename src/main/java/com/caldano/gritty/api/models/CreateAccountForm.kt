package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * The three Boolean consent flags have no default, so every caller must set them. The other
 * optional fields default to null.
 */
data class CreateAccountForm(
    @c_2("first_name") val firstName: String,
    @c_2("last_name") val lastName: String,
    @c_2("email") val email: String,
    @c_2("password") val password: String,
    @c_2("phone_number") val phoneNumber: String? = null,
    @c_2("pronouns") val pronouns: String? = null,
    @c_2("birth_date") val birthDate: String? = null,
    @c_2("home_location") val homeLocation: TruncatedLocation? = null,
    @c_2("is_marketing_allowed") val marketingEnabled: Boolean,
    @c_2("is_opted_in_to_sms") val smsEnabled: Boolean,
    @c_2("is_waiver_signed") val waiverEnabled: Boolean,
    @c_2("email_opt_in_copy") val emailOptInCopy: String? = null,
    @c_2("sms_opt_in_copy") val smsOptInCopy: String? = null
) {
    init {
        // Runs on every construction, copy() included.
        Logger.log()
    }
}
