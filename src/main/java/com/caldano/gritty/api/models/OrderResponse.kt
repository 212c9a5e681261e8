package com.caldano.gritty.api.models

import A4.c_2
import logging.Logger

/**
 * Only id, orderLines, paymentSources, placedDatetime, taxes and location are non-null. The other
 * fields may be null, and toOrder replaces each null with an empty string, zero or 0.0f.
 */
data class OrderResponse (@c_2("id")
                          val id: String,
                          @c_2("currency")
                          val currency: String?,
                          @c_2("deferred_item_count")
                          val deferredItemCount: Int?,
                          @c_2("deferred_item_total")
                          val deferredItemTotal: Float?,
                          @c_2("is_cancellation_allowed")
                          val isCancellationAllowed: Boolean?,
                          @c_2("number")
                          val number: String?,
                          @c_2("order_lines")
                          val orderLines: List<OrderLineResponse>,
                          @c_2("payment_sources")
                          val paymentSources: List<PaymentSourceResponse>,
                          @c_2("placed_datetime")
                          val placedDatetime: String,
                          @c_2("refund_total")
                          val refundTotal: String?,
                          @c_2("status")
                          val status: String?,
                          @c_2("subtotal")
                          val subtotal: String?,
                          @c_2("taxes")
                          val taxes: List<TaxResponse>,
                          @c_2("total")
                          val total: String?,
                          @c_2("total_discount")
                          val totalDiscount: String?,
                          @c_2("total_tax")
                          val totalTax: String?,
                          @c_2("location")
                          val location: LocationResponse) {
        // Runs on every construction, including each copy() of this data class.
        init {
                Logger.log()
        }
}
