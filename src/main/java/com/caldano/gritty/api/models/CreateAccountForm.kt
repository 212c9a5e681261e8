/*
 * Carries the sign-up data for a new account. Gson writes each property under the snake_case key
 * in its @SerializedName, so renaming a Kotlin property leaves the JSON unchanged, while editing
 * an annotation changes the key that is sent.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
/**
 * Only the names, email, password and the three consent flags lack defaults; every other field
 * defaults to null.
 */
data class CreateAccountForm(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("phone_number") val phoneNumber: String? = null,
    @SerializedName("pronouns") val pronouns: String? = null,
    @SerializedName("birth_date") val birthDate: String? = null,
    @SerializedName("home_location") val homeLocation: TruncatedLocation? = null,
    @SerializedName("is_marketing_allowed") val marketingEnabled: Boolean,
    @SerializedName("is_opted_in_to_sms") val smsEnabled: Boolean,
    @SerializedName("is_waiver_signed") val waiverEnabled: Boolean,
    @SerializedName("email_opt_in_copy") val emailOptInCopy: String? = null,
    @SerializedName("sms_opt_in_copy") val smsOptInCopy: String? = null
) {
    /**
     * Runs on every constructor call, including copy().
     */
    init {
        Logger.log()
    }
}
