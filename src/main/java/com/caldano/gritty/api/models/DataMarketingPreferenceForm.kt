/*
 * Request body that nests the marketing preference attributes under a top-level "data" key.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

data class DataMarketingPreferenceForm(
    @SerializedName("data") val data: AttributesMarketingPreferenceForm,
)
