/*
 * Reads whether the CSAT survey should be shown. An absent field leaves it false.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

data class XGShowCsatResponse(
    @SerializedName("should_complete_survey")
    val shouldCompleteSurvey: Boolean = false,
)
