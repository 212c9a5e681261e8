/*
 * Joins every order line across all orders into one comma-separated string, each written as the
 * product name with its quantity in parentheses, e.g. "Tea (2), Cake (1)".
 */
package app.activityevents

import com.caldano.gritty.repository.models.Order

fun List<Order>.formatOrders(): String = buildString {
    for (orderIndex in indices) {
        val orderLines = this@formatOrders[orderIndex].orderLines
        for (orderLineIndex in orderLines.indices) {
            append("${orderLines[orderLineIndex].productName} (${orderLines[orderLineIndex].quantity})")

            if (orderLineIndex != orderLines.lastIndex) {
                append(", ")
            }
        }

        if (orderIndex != this@formatOrders.lastIndex) {
            append(", ")
        }
    }
}
