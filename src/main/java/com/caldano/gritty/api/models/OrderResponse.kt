/*
 * Holds one order as Gson decodes it from JSON, with each property bound to the snake_case key in
 * its SerializedName annotation. Most scalar fields are nullable, and toOrder later swaps those
 * nulls for empty strings or zero while converting the nested order lines, payment sources, taxes
 * and location into repository models. Money amounts such as subtotal, total and refundTotal stay
 * as strings; only deferredItemTotal is a Float.
 */
package com.caldano.gritty.api.models

import com.google.gson.annotations.SerializedName
import app.logging.AppLogger as Logger
/**
 * currency is also handed to each tax conversion as it stands, so a null here reaches toTax as
 * null rather than the empty default used for the order itself.
 */
data class OrderResponse (@SerializedName("id")
                          val id: String,
                          @SerializedName("currency")
                          val currency: String?,
                          @SerializedName("deferred_item_count")
                          val deferredItemCount: Int?,
                          @SerializedName("deferred_item_total")
                          val deferredItemTotal: Float?,
                          @SerializedName("is_cancellation_allowed")
                          val isCancellationAllowed: Boolean?,
                          @SerializedName("number")
                          val number: String?,
                          @SerializedName("order_lines")
                          val orderLines: List<OrderLineResponse>,
                          @SerializedName("payment_sources")
                          val paymentSources: List<PaymentSourceResponse>,
                          @SerializedName("placed_datetime")
                          val placedDatetime: String,
                          @SerializedName("refund_total")
                          val refundTotal: String?,
                          @SerializedName("status")
                          val status: String?,
                          @SerializedName("subtotal")
                          val subtotal: String?,
                          @SerializedName("taxes")
                          val taxes: List<TaxResponse>,
                          @SerializedName("total")
                          val total: String?,
                          @SerializedName("total_discount")
                          val totalDiscount: String?,
                          @SerializedName("total_tax")
                          val totalTax: String?,
                          @SerializedName("location")
                          val location: LocationResponse) {
        // Runs only when this primary constructor is invoked, and passes nothing about the order
        // to the logger.
        init {
                Logger.log()
        }
}
