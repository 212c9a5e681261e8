package com.caldano.gritty.api.models

/**
 * One payment in a [PaymentsForm]: a [OneTimePaymentForm] or a [SavedPaymentForm]. Gson writes
 * each element with its runtime class.
 */
interface PaymentForm
