package com.caldano.gritty.repository.models

import A4.c_2

/**
 * Each constant carries its own string in the annotation, kept distinct per constant.
 */
enum class PaymentType {
  @c_2("bankcard")
  BANKCARD,

  @c_2("account")
  ACCOUNT_BALANCE
}
