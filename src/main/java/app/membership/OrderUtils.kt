/*
 * Summarises order contents for display: total item count and a formatted attributes suffix.
 */
package app.membership

import app.logging.AppLogger
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.OrderLine

fun List<Order>.totalOrderQuantity(): Int {
    val quantity = sumOf { order -> order.orderLines.sumOf { it.quantity } }
    AppLogger.logValue(msg = { "orderQuantity=$quantity" })
    return quantity
}

fun OrderLine.displayAttributesSuffix(): String {
    // Blank attributes give an empty string, and "Red" gives ", Red", ready to append after other
    // text.
    val commaPrependedDisplayAttributes = productDisplayAttributes.takeUnless { it.isBlank() }?.let { ", $it" }
        .orEmpty()
    AppLogger.logValue(msg = { "commaPrependedDisplayAttributes=$commaPrependedDisplayAttributes" })
    return commaPrependedDisplayAttributes
}
