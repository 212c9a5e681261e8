/*
 * Shows one read-only line of an address. The component id chooses the input layout's hint, and
 * the address line appears as the value below it. A tap on the value only logs the current hint
 * and text.
 */
package ui.viewholders

import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.R
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.ui.components.InternationalAddressComponent
import com.caldano.gritty.ui.util.marianaviews.MarianaTextInputLayout
import android.view.View
import android.widget.TextView

class InternationalAddressViewHolder(view: View) : BindingViewHolder<InternationalAddressComponent>(view) {
    private val addressLayout: MarianaTextInputLayout by lazy { view.findViewById<MarianaTextInputLayout>(R.id.addressLayout) }
    private val addressValue: TextView by lazy { view.findViewById<TextView>(R.id.addressValue) }

    init {
        AppLogger.logCreate()
    }

    /**
     * Ids are matched exactly and case-sensitively; "postal code" in lower case would miss the
     * localized string and show as its own hint. The strings are read from the application
     * context.
     */
    override fun onBindItem(previousViewModel: InternationalAddressComponent?, current: InternationalAddressComponent) {
        AppLogger.logBind()
        // Known address field ids get a localized hint; any other id is shown as-is
        when (current.id) {
            "Suburb" -> addressLayout.hint = GrittyApplication.context().resources.getString(R.string.international_address_suburb)
            "Postal Code" -> addressLayout.hint = GrittyApplication.context().resources.getString(R.string.international_address_postal_code)
            "State" -> addressLayout.hint = GrittyApplication.context().resources.getString(R.string.international_address_state)
            "Address" -> addressLayout.hint = GrittyApplication.context().resources.getString(R.string.international_address_address_one)
            "Apartment, Suite, etc." -> addressLayout.hint = GrittyApplication.context().resources.getString(R.string.international_address_address_two)
            else -> addressLayout.hint = current.id
        }
        // The text is set on every bind, so a reused row never keeps an earlier address line.
        addressValue.text = current.addressLine

        addressValue.setOnClickListener {
            onAddressClick()
        }
    }

    private fun onAddressClick() {
        AppLogger.logEvent { describeAddressClick() }
    }

    private fun describeAddressClick(): String {
        // Hint and text are read back from the views at click time, so the log reflects whatever
        // the last bind put there.
        return "CLICK: addressInfo for ${addressLayout.hint} is ${addressValue.text}"
    }
}
