/*
 * Binds one saved payment card to its row: the formatted number, the expiry, an optional
 * legacy-usage note, a chevron and a selected check mark. Only an unselected row is clickable, and
 * a click sends CardSelected with the card id and its editable flag to the callback. Every branch
 * sets both visibility states, because rows are reused for different cards.
 */
package ui.viewholders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.activityevents.ResultCallback
import app.activityevents.formatCardLabel
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import checkout.CardListAction
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.CreditCardComponent

class CreditCardViewHolder(
    view: View,
    private val cardSelectSender: ResultCallback<Any?>
) : BindingViewHolder<CreditCardComponent>(view) {
    init {
        AppLogger.logInit()
    }

    /**
     * All six views are resolved lazily on first use and kept for the life of the holder.
     */
    private val numberView by lazy { view.findViewById<TextView>(R.id.cardNumberText) }
    private val expirationView by lazy { view.findViewById<TextView>(R.id.cardExpirationText) }
    private val selectArea by lazy { view.findViewById<FrameLayout>(R.id.paymentSelectArea) }
    private val chevronView by lazy { view.findViewById<ImageView>(R.id.nextDetailsIcon) }
    private val selectedIcon by lazy { view.findViewById<ImageView>(R.id.selectedIcon) }
    private val legacyUsagesView by lazy { view.findViewById<TextView>(R.id.legacyUsagesText) }

    override fun onBindItem(oldItem: CreditCardComponent?, newItem: CreditCardComponent) {
        AppLogger.logBind()
        // A label that is empty or only whitespace counts as absent, so the note is hidden rather
        // than shown blank.
        if (newItem.creditCard.legacyUsagesLabel.isBlank().not()) {
            legacyUsagesView.visibility = View.VISIBLE
            legacyUsagesView.text = newItem.creditCard.legacyUsagesLabel
        } else {
            legacyUsagesView.visibility = View.GONE
        }

        numberView.text = newItem.creditCard.formatCardLabel()
        expirationView.text = newItem.creditCard.expiration

        // A selected card is not clickable again
        selectedIcon.visibility = if (newItem.isSelected) {
            selectArea.setOnClickListener(null)
            View.VISIBLE
        } else {
            // The lambda captures this bind's item; a later bind replaces it with one for the new
            // card.
            selectArea.setOnClickListener { view -> onSelectAreaClicked(newItem, view) }
            View.GONE
        }

        // Independent of selection, so a selected card can still show the chevron.
        chevronView.visibility = if (newItem.showChevron) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun onSelectAreaClicked(newItem: CreditCardComponent, view: View) {
        AppLogger.logMessage { selectClickLogMessage(newItem) }
        cardSelectSender(CardListAction.CardSelected(newItem.creditCard.id, newItem.creditCard.isEditable))
    }

    private fun selectClickLogMessage(newItem: CreditCardComponent): String {
        return "CLICK: paymentSelectArea - " +
                "postEvent CreditCardSelectEvent.CardSelected(${newItem.creditCard.id}, ${newItem.creditCard.isEditable})"
    }
}
