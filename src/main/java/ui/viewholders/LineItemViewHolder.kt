/*
 * Renders one checkout cart line and turns the user's edits into cart-update events. onBindItem
 * sets every child view from the bound LineItemComponent. Its sections are the divider, gift-card
 * fields or the quantity button, title, price, attributes, agreement status and deferred-payment
 * message. Quantity changes and removals both travel through eventSender as
 * CartUpdate.QuantityUpdate keyed by the component id. The companion predicates decide which
 * agreement state updateAgreementState shows.
 */
package ui.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.locationselect.QuantityFragment
import app.logging.AppLogger
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import checkout.CartUpdate
import com.caldano.gritty.R
import com.caldano.gritty.repository.models.LineItem
import com.caldano.gritty.ui.components.LineItemComponent
import com.caldano.gritty.ui.navigation.Navigator
import androidx.core.content.ContextCompat as ContextColors

class LineItemViewHolder(
    private val view: View,
    private val eventSender: ResultCallback<Any>,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics
) : BindingViewHolder<LineItemComponent>(view) {

    /**
     * Each child view is looked up lazily once and then cached, because the holder's root view
     * never changes.
     */
    private val titleView: TextView by
    lazy { view.findViewById(R.id.checkout_line_item_title) }

    private val unitPriceView: TextView
            by lazy { view.findViewById(R.id.checkout_line_item_unit_price) }
    private val displayMessageView: TextView
            by lazy { view.findViewById(R.id.checkout_line_item_display_message) }

    private val removeButton: TextView
            by lazy { view.findViewById(R.id.checkout_line_item_remove_button) }

    private val quantityButton: TextView by
    lazy { view.findViewById(R.id.checkout_line_item_quantity_button) }

    private val attributesView:  TextView by
    lazy { view.findViewById(R.id.checkout_line_item_variant_attributes) }

    private val agreementLayout:  LinearLayout by
    lazy { view.findViewById(R.id.checkout_line_item_agreement) }

    private val agreementIcon:  ImageView by
    lazy { view.findViewById(R.id.checkout_line_item_agreement_icon) }

    private val agreementText:  TextView by
    lazy { view.findViewById(R.id.checkout_line_item_agreement_text) }

    private val giftRecipientView:  TextView by
    lazy { view.findViewById(R.id.checkout_line_item_gift_recipient) }

    private val giftMessageView:  TextView by
    lazy { view.findViewById(R.id.checkout_line_item_gift_message) }

    private val dividerLayout: FrameLayout by
    lazy { view.findViewById(R.id.checkout_variant_divider) }

    override fun onBindItem(prevComponent: LineItemComponent?, component: LineItemComponent) {
        AppLogger.trace()

        // The last line in the list keeps the divider's space but hides it, so row height stays
        // the same.
        if (component.lastItem) {
            dividerLayout.visibility = View.INVISIBLE
        } else {
            dividerLayout.visibility = View.VISIBLE
        }
        val giftCardOptions = component.lineItem.giftCardOptions

        // Every branch sets the visibility of the quantity button, recipient view and message
        // view. A recycled holder therefore never keeps the previous line's gift-card state.
        if (giftCardOptions != null) {
            // A message that is empty or only whitespace counts as absent and hides the message
            // view.
            if (giftCardOptions.message.isBlank()) {
                giftMessageView.visibility = View.GONE
            } else {
                giftMessageView.visibility = View.VISIBLE

                giftMessageView.text = view.context.getString(
                    R.string.gift_message_formatted,
                    giftCardOptions.message
                )
            }

            // Gift-card lines cannot change quantity here, so their quantity button is hidden.
            quantityButton.visibility = View.GONE

            giftRecipientView.visibility = View.VISIBLE
            giftRecipientView.text = view.context.getString(
                R.string.gift_recipient_email,
                giftCardOptions.recipientEmail
            )

        } else {
            quantityButton.visibility = View.VISIBLE
            giftRecipientView.visibility = View.GONE
            giftMessageView.visibility = View.GONE
        }

        // A null variant gives a null title, and the TextView then shows empty text.
        titleView.text = component.lineItem.variant?.name

        // The label is set even when the button is hidden, so it is correct if a later bind shows
        // it again.
        quantityButton.text = quantityButton.context.getString(
            R.string.cart_item_quantity,
            component.lineItem.quantity
        )

        when (component.shouldDisplayPriceIncludeTax) {
            true -> unitPriceView.text = component.lineItem.unitPriceInclTax
            false -> unitPriceView.text = component.lineItem.unitPrice
        }

        // The listener captures this bind's component, so its id and quantity are the ones in
        // effect when the dialog opens.
        quantityButton.setOnClickListener {
            val currentQuantity = component.lineItem.quantity.toString()
            val quantityDialog = QuantityFragment.newInstance(currentQuantity)

            // The selected value is turned into an Int through its string form. It is then sent
            // with the line's id, so the receiver can tell which cart line changed.
            quantityDialog.setOnQuantitySelected {
                AppLogger.verbose {
                    "postEvent LineItemEvent.QuantityUpdate(${component.id}, ${it.toString().toInt()})"
                }
                eventSender.onResult(CartUpdate.QuantityUpdate(component.id, it.toString().toInt()))
            }

            // The tap is recorded when the dialog opens, whether or not a quantity is chosen
            // later.
            eventAnalytics.logEvent(AnalyticsEvent2.BUY_CHANGE_QUANTITY_TAPPED)

            AppLogger.verbose {
                "navigator.show(quantityDialog)"
            }
            navigator.show(quantityDialog)
        }

        // Removal needs confirmation. Cancel only dismisses the dialog, while Remove sends a
        // quantity of 0 through the same update path as a normal quantity change.
        removeButton.setOnClickListener {
            AppLogger.verbose {
                "CLICK: removeItemButton"
            }
            AlertDialog.Builder(removeButton.context, R.style.AlertDialogStyle)
                .setTitle(R.string.remove_item)
                .setNegativeButton(android.R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .setPositiveButton(R.string.remove) { _, _ ->
                    AppLogger.verbose {
                        "postEvent LineItemEvent.QuantityUpdate(${component.id}, 0)"
                    }
                    eventSender.onResult(CartUpdate.QuantityUpdate(component.id, 0))
                }
                .show()
        }

        // The safe call yields null when variant is null, so a missing variant and blank
        // attributes both hide the view.
        if (component.lineItem.variant?.displayAttributes.isNullOrBlank()) {
            attributesView.visibility = View.GONE
        } else {
            attributesView.visibility = View.VISIBLE
            attributesView.text = component.lineItem.variant?.displayAttributes
        }

        // When agreements are not required, the whole agreement block is hidden, including the
        // icon and text left over from a recycled bind.
        if (requiresPurchaseAgreements(component.lineItem)) {
            updateAgreementState(component)
        } else {
            agreementIcon.visibility = View.GONE
            agreementText.visibility = View.GONE
            agreementLayout.visibility = View.GONE
        }

        // The message shows only when it is non-blank and isPaymentDeferred is exactly true. For
        // example, a message of "Due later" with isPaymentDeferred null or false stays hidden.
        if (component.lineItem.displayMessage.isNullOrBlank()) {
            displayMessageView.visibility = View.GONE
        } else if (component.lineItem.isPaymentDeferred == true){
            displayMessageView.visibility = View.VISIBLE
            displayMessageView.text = component.lineItem.displayMessage
        } else {
            displayMessageView.visibility = View.GONE
        }
    }

    /**
     * Checks run from most to least specific. With signed agreements and
     * signedPurchaseAgreementCount 2, the plural agreed text appears in green with the icon. With
     * a signed count of 1, the singular agreed text appears. When nothing is signed, the icon
     * hides and the pending text appears in primary_dark.
     */
    private fun updateAgreementState(component: LineItemComponent) {
        AppLogger.trace()

        agreementText.visibility = View.VISIBLE
        agreementLayout.visibility = View.VISIBLE

        if (hasMultipleSignedAgreements(component.lineItem)) {
            agreementIcon.visibility = View.VISIBLE
            agreementText.text = view.context.getString(R.string.multiple_policies_agreed)
            agreementText.setTextColor(
                    ContextColors.getColor(view.context, R.color.green_check))
        } else if (hasSignedAgreements(component.lineItem)) {
            agreementIcon.visibility = View.VISIBLE
            agreementText.text = view.context.getString(R.string.policy_agreed)
            agreementText.setTextColor(
                    ContextColors.getColor(view.context, R.color.green_check))
        } else {
            agreementIcon.visibility = View.GONE
            // The plural pending text needs both requiredPurchaseAgreementCountForLine and
            // pendingPurchaseAgreementCount above 1. For example, 3 required with 1 pending shows
            // the singular text.
            if (hasMultiplePendingAgreements(component.lineItem)) {
                agreementText.text = view.context.getString(R.string.multiple_policy_agreements)
            } else {
                agreementText.text = view.context.getString(R.string.policy_agreement)
            }
            agreementText.setTextColor(
                    ContextColors.getColor(view.context, R.color.primary_dark))
        }
    }

    /**
     * These are side-effect-free checks on a LineItem apart from trace logging. Each one above
     * requiresPurchaseAgreements repeats the required check, so each returns false when agreements
     * are not required.
     */
    companion object {
        fun requiresPurchaseAgreements(lineItem: LineItem): Boolean {
            AppLogger.trace { "lineItem=$lineItem" }
            return lineItem.arePurchaseAgreementsRequired
        }

        fun requiresMultipleAgreements(lineItem: LineItem): Boolean {
            AppLogger.trace()
            return requiresPurchaseAgreements(lineItem) &&
                    lineItem.requiredPurchaseAgreementCountForLine > 1
        }

        fun hasSignedAgreements(lineItem: LineItem): Boolean {
            AppLogger.trace()
            return lineItem.arePurchaseAgreementsRequired && lineItem.arePurchaseAgreementsSigned
        }

        fun hasMultipleSignedAgreements(lineItem: LineItem): Boolean {
            // This is stricter than hasSignedAgreements. A signed count of exactly 1 fails here
            // but still passes hasSignedAgreements.
            AppLogger.trace()
            return lineItem.arePurchaseAgreementsRequired &&
                    lineItem.arePurchaseAgreementsSigned &&
                    lineItem.signedPurchaseAgreementCount > 1
        }

        fun hasMultiplePendingAgreements(lineItem: LineItem): Boolean {
            AppLogger.trace()
            return requiresMultipleAgreements(lineItem) &&
                    lineItem.pendingPurchaseAgreementCount > 1
        }
    }

    init {
        AppLogger.created()
    }
}
