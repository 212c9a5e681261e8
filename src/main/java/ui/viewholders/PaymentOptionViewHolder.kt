/*
 * Renders one payment option with its name, a description line, an error status and a selection
 * icon. Whether an error message is present decides if the status is shown and how opaque the
 * container is. Selection state and the error together decide whether the row is clickable. An
 * enabled tap sends the option, wrapped as a selected payment, to the callback.
 */
package ui.viewholders

import com.caldano.gritty.R
import app.activityevents.ResultCallback
import app.analytics.DetailLevel
import app.analytics.formatDate
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import checkout.PaymentSelection
import com.caldano.gritty.ui.components.PaymentOptionComponent
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.joda.time.DateTime

class PaymentOptionViewHolder(private val view: View, private val paymentSelectSender: ResultCallback<PaymentSelection>) : BindingViewHolder<PaymentOptionComponent>(view) {
    private val statusView: TextView by lazy { view.findViewById<TextView>(R.id.status) }
    private val nameView: TextView by lazy { view.findViewById<TextView>(R.id.name) }
    private val descriptionView: TextView by lazy { view.findViewById<TextView>(R.id.description) }
    private val containerLayout: FrameLayout by lazy { view.findViewById<FrameLayout>(R.id.containerLayout) }
    private val iconView: ImageView by lazy { view.findViewById<ImageView>(R.id.icon) }

    init {
        AppLogger.logCreate()
    }

    override fun onBindItem(previousViewModel: PaymentOptionComponent?, current: PaymentOptionComponent) {
        AppLogger.logBind()

        // Status text is always red; it only becomes visible when the option carries an error.
        statusView.setTextColor(Color.RED)

        nameView.text = current.paymentOption.name
        val date = DateTime(current.paymentOption.descriptionDate)

        val expirationDate = date.formatDate(DetailLevel.SHORT)
        // Name and status are trimmed before they are joined with the formatted date. A null name
        // or status is written into the template as the text "null".
        descriptionView.text = "${current.paymentOption.name?.trim()} (${current.paymentOption.descriptionStatus?.trim()} $expirationDate)"

        // With an error the status shows the message and the container gets alpha 0.15; without
        // one the status is hidden and the alpha is 0.
        current.paymentOption.errorMessage?.let {
            statusView.visibility = View.VISIBLE
            statusView.text = current.paymentOption.errorMessage
            containerLayout.alpha = .15f
        } ?: run {
            statusView.visibility = View.GONE
            containerLayout.alpha = 0f
        }

        // Three cases: a selected row shows the icon and has no listener, so tapping it again does
        // nothing. An unselected error-free row can be tapped to select it. An unselected row with
        // an error cannot be tapped. INVISIBLE keeps the icon's space so row layouts stay aligned.
        // Listeners are cleared explicitly because holders are reused.
        iconView.visibility = if (current.isSelected) {
            containerLayout.setOnClickListener(null)
            View.VISIBLE
        } else {
            if (current.paymentOption.errorMessage == null) {
                containerLayout.setOnClickListener {
                    onPaymentSelected(current)
                }
            } else {
                containerLayout.setOnClickListener(null)
            }
            View.INVISIBLE
        }
    }

    private fun onPaymentSelected(viewModel: PaymentOptionComponent) {
        AppLogger.logEvent { describePaymentSelected(viewModel) }
        paymentSelectSender.onResult(PaymentSelection.SelectedPayment(viewModel.paymentOption))
    }

    private fun describePaymentSelected(viewModel: PaymentOptionComponent): String {
        return "CLICK: paymentSelected - postEvent SelectedPaymentState.SelectedPayment(${viewModel.paymentOption})"
    }

}
