/*
 * Converts Gson-decoded order responses into repository models, turning nullable strings into
 * empty strings and nullable numbers into zero. toOrder drives the path: it maps each order line,
 * payment source and tax through toOrderLine, toPaymentSource and toTax, and the location through
 * toLocationWithoutRegion. The whole order is built in one pass with no shared state.
 */
package com.caldano.gritty.api.models

import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.OrderLine
import com.caldano.gritty.repository.models.OrderPaymentType
import com.caldano.gritty.repository.models.OrderStatus
import com.caldano.gritty.repository.models.PaymentSource
import app.logging.AppLogger as Logger
import org.joda.time.DateTime

fun OrderResponse.toOrder(): Order {
    Logger.trace()
    // placedDatetime goes to Joda's DateTime constructor, which parses ISO-8601 text and throws
    // IllegalArgumentException for other formats. A null status becomes fromLabel(""), and
    // isCancellationAllowed keeps its null.
    return Order(
            id = id,
            currency = if (currency == null) "" else currency!!,
            deferredItemCount = if (deferredItemCount == null) 0 else deferredItemCount!!,
            deferredItemTotal = if (deferredItemTotal == null) 0.0f else deferredItemTotal!!,
            isCancellationAllowed = isCancellationAllowed,
            orderNumber = if (number == null) "" else number!!,
            orderLines = orderLines.map { it.toOrderLine() },
            paymentSources = paymentSources.map { it.toPaymentSource() },
            placedDatetime = DateTime(placedDatetime),
            refundTotal = if (refundTotal == null) "" else refundTotal!!,
            status = OrderStatus.fromLabel(if (status == null) "" else status!!),
            subtotal = if (subtotal == null) "" else subtotal!!,
            taxes = taxes.map { it.toTax(currency) },
            total = if (total == null) "" else total!!,
            totalDiscount = if (totalDiscount == null) "" else totalDiscount!!,
            totalTax = if (totalTax == null) "" else totalTax!!,
            location = location.toLocationWithoutRegion()
    )
}

fun OrderLineResponse.toOrderLine() : OrderLine {
    Logger.trace()
    // displayMessage and isPaymentDeferred pass through as they are; the other nullable fields
    // default to "", and quantity defaults to 0.
    return OrderLine (
        id = id,
        displayMessage = displayMessage,
        isPaymentDeferred = isPaymentDeferred,
        productName = if (productName == null) "" else productName!!,
        quantity = if (quantity == null) 0 else quantity!!,
        status = if (status == null) "" else status!!,
        subtotal = if (subtotal == null) "" else subtotal!!,
        total = if (total == null) "" else total!!,
        totalTax = if (totalTax == null) "" else totalTax!!,
        productDisplayAttributes = if (productDisplayAttributes == null) "" else productDisplayAttributes!!
    )
}

fun PaymentSourceResponse.toPaymentSource(): PaymentSource {
    Logger.trace()
    // paymentType goes to OrderPaymentType.fromLabel without the empty-string default the other
    // fields get.
    return PaymentSource(
        id = id,
        name = if (name == null) "" else name!!,
        amountPaid = if (amountPaid == null) "" else amountPaid!!,
        amountRefunded = if (amountRefunded == null) "" else amountRefunded!!,
        orderPaymentType = OrderPaymentType.fromLabel(paymentType),
    )
}
