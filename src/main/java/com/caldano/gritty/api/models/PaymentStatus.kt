/*
 * Payment states, each matched by Gson from the exact JSON string on its annotation.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName

enum class PaymentStatus {
  @SerializedName("Open") STATUS_OPEN,
  @SerializedName("Submitted") STATUS_SUBMITTED,
  @SerializedName("Failed") STATUS_FAILED
}
