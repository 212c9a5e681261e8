/*
 * Shows one discount in a list row: each bind writes a label chosen by the discount's automatic
 * flag and an amount formatted through a string resource.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.DiscountItemComponent

class DiscountItemViewHolder(private val view: View) : BindingViewHolder<DiscountItemComponent>(view) {

    init {
        AppLogger.logCreated()
    }

    private val nameText by lazy { findNameText() }
    private val amountText by lazy { findAmountText() }

    private fun findNameText() = view.findViewById<TextView>(R.id.item_discount_name_text)
    private fun findAmountText() = view.findViewById<TextView>(R.id.item_discount_amount_text)

    override fun onBindItem(
        component: DiscountItemComponent?,
        current: DiscountItemComponent
    ) {
        AppLogger.logBind()
        // Non-automatic discounts show their code; automatic ones show their name.
        nameText.text =
                if (!current.discountItem.isAutomatic) current.discountItem.code else current.discountItem.name
        // The total is passed as a format argument to discount_item_amount_text, which is resolved
        // through the view's context.
        amountText.text = view.context.getString(
            R.string.discount_item_amount_text,
            current.discountItem.amountTotal
        )
    }
}
