/*
 * Gson model wrapping a marketing preference form under the JSON key attributes.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

data class AttributesMarketingPreferenceForm(
    @SerializedName("attributes")
    val marketingPreferenceForm: MarketingPreferenceForm,
)
