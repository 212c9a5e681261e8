package com.caldano.gritty.repository.models

import com.google.gson.annotations.SerializedName

/**
 * Gson reads and writes these constants as bankcard and account.
 */
enum class PaymentType {
  @SerializedName("bankcard")
  BANKCARD,

  @SerializedName("account")
  ACCOUNT_BALANCE
}
