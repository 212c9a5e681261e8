/*
 * Request body for submitting a satisfaction rating, which Gson serializes with snake_case keys.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

data class CSATSubmitBody(
    @SerializedName("rating")
    val rating: Int,
    @SerializedName("feedback")
    val feedback: List<String>,
    @SerializedName("comment")
    val comment: String,
    @SerializedName("privacy_choice")
    val privacyChoice: String,
    @SerializedName("instructor_name")
    val instructorName: String
)
