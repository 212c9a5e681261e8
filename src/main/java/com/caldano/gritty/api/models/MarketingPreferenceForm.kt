package com.caldano.gritty.api.models

import A4.c_2

/**
 * Payload APIs
 */
data class MarketingPreferenceForm(
    @c_2("marketing_type")
    val marketingType: String = "sms",
    @c_2("opt_in_value")
    val optInValue: Boolean,
    @c_2("opt_in_copy")
    val optInCopy: String? = null,
    @c_2("phone_number")
    val phoneNumber: String? = null,
    @c_2("marketing_log_source")
    val marketingLogSource: String = "System reprompt"
)
