/*
 * Shows one QuantityComponent as a text row, with a check icon on its right when it is the current
 * quantity. Tapping the row passes the quantity to the component's onItemSelected callback.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.QuantityComponent

/**
 * View holder that displays a selectable quantity, marked with a check icon when it is the current one.
 */
class QuantityViewHolder(view: View) : BindingViewHolder<Component>(view) {

    private val quantityTextView: TextView by lazy { view.findViewById<TextView>(R.id.quantityTextView) }
    init {
        AppLogger.start()
    }
    override fun onBindItem(itemComponent: Component?, current: Component) {
        itemComponent as QuantityComponent?
        current as QuantityComponent
        bindQuantity(itemComponent, current)
    }
    fun bindQuantity(itemComponent: QuantityComponent?, current: QuantityComponent) {
        AppLogger.enter()
        quantityTextView.text = current.quantity
        // 0 means no drawable, so a row that is not current shows no icon. This also clears a
        // check left from an earlier bind of this recycled view.
        val checkIcon = if (current.isCurrentQuantity) { R.drawable.ic_check } else { 0 }
        quantityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, checkIcon, 0)
        // The listener is replaced on each bind, so a tap passes this component's quantity.
        quantityTextView.setOnClickListener { handleQuantityClick(current, it) }
    }
    private fun handleQuantityClick(current: QuantityComponent, it: View) = with(current) {
        AppLogger.log { buildQuantityClickMessage() }
        onItemSelected.invoke(quantity)
    }
    private fun buildQuantityClickMessage() = "CLICK: quantityTextView"
}
