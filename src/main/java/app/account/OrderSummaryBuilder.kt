/*
 * Turns one purchase Order into an ordered list of UI components: a top spacer, a date header, one
 * row per order line, then the order number, payment method, total and an optional refund row. The
 * header depends on the order's status, and getStatusText supplies the status label for orders
 * that are not completed. Dates use the location's timezone when there is one, and money values
 * are parsed from strings and formatted in the order's currency. Every component id includes the
 * order id, and rows for a single line also include that line's id.
 */
package app.account

import app.feedback.holders.Component
import android.content.res.Resources
import app.analytics.formatCurrency
import app.analytics.formatDateInZone
import app.analytics.formatMediumDate
import app.logging.AppLogger as TraceLogger
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.Order
import com.caldano.gritty.repository.models.OrderLine
import com.caldano.gritty.repository.models.OrderStatus
import com.caldano.gritty.repository.models.PaymentSource
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.components.labels.DualTextComponent
import com.caldano.gritty.ui.components.labels.TextComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import javax.inject.Inject

class OrderSummaryBuilder @Inject constructor(private val resources: Resources) {
    init {
        TraceLogger.created()
    }

    /**
     * Builds the rows in a fixed top-to-bottom order into a new list on each call, and returns
     * that list as a read-only List.
     */
    fun buildComponents(order: Order): List<Component> {
        TraceLogger.enter()
        val components = mutableListOf<Component>()
        components.add(SpacerComponent("Order Padding Top: ${order.id}", 3, ColorRef.Resource(android.R.color.white)))
        // Completed orders show only the date; other orders also show their status
        val header = when (order.status) {
            // If the order has no location, or its location has no timezone, the date falls back
            // to formatMediumDate.
            OrderStatus.COMPLETED -> {
                TextComponent(
                    "Date - Status Header: ${order.id}",
                    order.location?.timezone?.let { timezone ->
                        order.placedDatetime.formatDateInZone(timezone)
                    } ?: order.placedDatetime.formatMediumDate(),
                    6,
                    backgroundColorId = ColorRef.Resource(android.R.color.white),
                    textStyle = R.style.TextStyle_Title,
                )
            }
            else -> {
                // The leading label is the same date as in the completed case, and the trailing
                // label is the status text; for example, a CANCELLED order shows the cancelled
                // label on the right.
                DualTextComponent(
                    id = "Order Date - Status Header: ${order.id}",
                    leadingLabel = order.location?.timezone?.let { timezone ->
                        order.placedDatetime.formatDateInZone(timezone)
                    } ?: order.placedDatetime.formatMediumDate(),
                    trailingLabel = getStatusText(order),
                    6,
                    backgroundColorId = ColorRef.Resource(android.R.color.white),
                    leadingTextStyle = R.style.TextStyle_Title,
                    trailingTextStyle = R.style.TextStyle_Status,
                    isClickable = false,
                )
            }
        }
        components.add(header)
        order.orderLines.forEachIndexed { index: Int, orderLine: OrderLine ->
            val quantityLabel = GrittyApplication.instance.resources.getString(R.string.account_purchases_quantity)
            // For example, productName Tee, attributes Large and quantity 2 give "Tee - Large -
            // <quantity label>: 2"; blank attributes drop the middle part.
            val name = if (orderLine.productDisplayAttributes.isNotBlank()) {
                "${orderLine.productName} - ${orderLine.productDisplayAttributes} - $quantityLabel: ${orderLine.quantity}"
            } else {
                "${orderLine.productName} - $quantityLabel: ${orderLine.quantity}"
            }
            components.add(
                TextComponent(
                    "Order: ${order.id} - Item ${orderLine.id} Name",
                    name,
                    2,
                    backgroundColorId = ColorRef.Resource(android.R.color.white),
                    textStyle = R.style.TextStyle_Title,
                )
            )
            // A line whose message is null or blank adds neither a message row nor the spacer
            // after it.
            if (!orderLine.displayMessage.isNullOrBlank()) {
                components.add(
                    TextComponent(
                        "Order: ${order.id} - Item ${orderLine.id} Msg",
                        orderLine.displayMessage,
                        3,
                        backgroundColorId = ColorRef.Resource(android.R.color.white),
                        textStyle = R.style.TextStyle_Body1,
                    )
                )
                components.add(
                    SpacerComponent(
                        "Order: ${order.id} - Item ${orderLine.id} Msg Bottom Padding",
                        3,
                        ColorRef.Resource(android.R.color.white)
                    )
                )
            }
            // Adds a closing spacer after the last line only, so an order with no lines gets no
            // line rows and no spacer here.
            if (index == order.orderLines.lastIndex) {
                components.add(
                    SpacerComponent(
                        "Order: ${order.id} - Item ${orderLine.id} Name Bottom Padding",
                        5,
                        ColorRef.Resource(android.R.color.white)
                    )
                )
            }
        }
        components.add(
            TextComponent(
                id = "Order Number: ${order.id}",
                content = resources.getString(R.string.account_purchases_order_number, order.orderNumber),
                2,
                backgroundColorId = ColorRef.Resource(android.R.color.white),
                textColorId = ColorRef.Resource(R.color.text_grey_dark),
                textStyle = R.style.TextStyle_Body1,
            )
        )
        // Payment names are joined with the default ", " separator, so Visa and Gift Card give
        // "Visa, Gift Card". An order with no sources, or with a single source whose name is
        // blank, produces a blank string, and the free class label is shown instead.
        val paymentSource = order.paymentSources
            .joinToString(transform = PaymentSource::name)
            .ifBlank { resources.getString(R.string.global_labels_freeClass) }
        components.add(
            TextComponent(
                id = "Order Payment: ${order.id}",
                content = paymentSource,
                2,
                backgroundColorId = ColorRef.Resource(android.R.color.white),
                textColorId = ColorRef.Resource(R.color.text_grey_dark),
                textStyle = R.style.TextStyle_Body1,
            )
        )
        // A total that is not a valid number gives an empty string rather than an exception.
        components.add(
            TextComponent(
                id = "Order Amount: ${order.id}",
                content = order.total.toDoubleOrNull()?.formatCurrency(order.currency).orEmpty(),
                4,
                backgroundColorId = ColorRef.Resource(android.R.color.white),
                textStyle = R.style.TextStyle_Title,
            )
        )
        // This is a string comparison, so only a blank refund or exactly "0.00" skips the refund
        // row; a value of "0" would still show it.
        if (order.refundTotal.isNotBlank() && order.refundTotal != "0.00") {
            // The refund amount is formatted the same way as the total and inserted into the
            // account_purchases_refund_total string.
            components.add(
                TextComponent(
                    id = "Order Refund amount: ${order.id}",
                    content = resources.getString(
                        R.string.account_purchases_refund_total,
                        order.refundTotal.toDoubleOrNull()?.formatCurrency(order.currency).orEmpty(),
                    ),
                    backgroundColorId = ColorRef.Resource(android.R.color.white),
                    textStyle = R.style.TextStyle_Title,
                )
            )
            // Orders with a refund end with this spacer value of 12 instead of the 8 used in the
            // else branch.
            components.add(SpacerComponent("Order Refund Bottom padding: ${order.id}", 12, ColorRef.Resource(android.R.color.white)))
        } else {
            components.add(SpacerComponent("Order Bottom padding: ${order.id}", 8, ColorRef.Resource(android.R.color.white)))
        }
        TraceLogger.exit { "components=$components" }
        return components
    }

    /**
     * Maps each status to a localized label. The when is an expression with no else branch, so
     * adding a new OrderStatus value will not compile until a branch is added here.
     */
    fun getStatusText(order: Order): String {
        TraceLogger.enter { "order=$order" }
        return when (order.status) {
            OrderStatus.CANCELLED -> resources.getString(R.string.global_labels_cancelled)
            // buildComponents never asks for the label of a COMPLETED order, so this branch is
            // reached only through direct calls to getStatusText.
            OrderStatus.COMPLETED -> resources.getString(R.string.account_classes_attended)
            OrderStatus.DEFERRED -> resources.getString(R.string.account_purchases_deferred)
            OrderStatus.OUT_OF_STOCK -> resources.getString(R.string.account_purchases_out_of_stock)
            OrderStatus.PARTIALLY_REFUNDED -> resources.getString(R.string.account_purchases_partially_refunded)
            OrderStatus.PAYMENT_FAILURE -> resources.getString(R.string.account_purchases_payment_failure)
            OrderStatus.REFUNDED -> resources.getString(R.string.account_purchases_refunded)
            OrderStatus.OTHER -> resources.getString(R.string.account_purchases_other)
        }
    }
}
