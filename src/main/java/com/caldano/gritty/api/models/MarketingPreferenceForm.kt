package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

/**
 * Payload APIs
 */
data class MarketingPreferenceForm(
    @SerializedName("marketing_type")
    val marketingType: String = "sms",
    @SerializedName("opt_in_value")
    val optInValue: Boolean,
    @SerializedName("opt_in_copy")
    val optInCopy: String? = null,
    @SerializedName("phone_number")
    val phoneNumber: String? = null,
    @SerializedName("marketing_log_source")
    val marketingLogSource: String = "System reprompt"
)
