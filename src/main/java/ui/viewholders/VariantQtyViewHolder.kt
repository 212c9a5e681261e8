/*
 * Shows the quantity chosen for a variant selection and lets the user change it through a quantity
 * dialog. A tap records an analytics event and opens the dialog with the bound quantity. The
 * chosen value comes back as a copy of the selection carrying the new qty, sent through
 * variantSelectionEventSender. The view itself is not updated here; only a later bind with new
 * data changes the displayed number.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.locationselect.QuantityFragment
import app.logging.AppLogger
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.VariantQtyComponent
import com.caldano.gritty.ui.navigation.Navigator

class VariantQtyViewHolder(
    view: View,
    private val navigator: Navigator,
    private val variantSelectionEventSender: ResultCallback<Any>,
    private val eventAnalytics: EventAnalytics
) : BindingViewHolder<VariantQtyComponent>(view) {

    private val quantityView by lazy { view.findViewById<TextView>(R.id.qty_amount) }

    override fun onBindItem(prevComponent: VariantQtyComponent?, component: VariantQtyComponent) {
        AppLogger.trace()
        // This is captured at bind time, so the dialog starts from the bound quantity even after
        // the user has picked a new one and no rebind has happened.
        val currentQuantity = component.variantSelection.qty.toString()
        quantityView.text = currentQuantity

        quantityView.setOnClickListener {
            AppLogger.verbose {
                "CLICK: qtyAmount"
            }
            eventAnalytics.logEvent(AnalyticsEvent2.ADDONS_QUANTITY_TAPPED)
            val quantityDialog = QuantityFragment.newInstance(currentQuantity)

            quantityDialog.setOnQuantitySelected {
                // copy keeps every other field of the selection and replaces only qty, which is
                // parsed from the selected value's string form.
                val newVariantSelection = component.variantSelection.copy(qty = it.toString().toInt())

                AppLogger.verbose {
                    "postEvent newVariantSelection=$newVariantSelection"
                }

                variantSelectionEventSender.onResult(newVariantSelection)
            }

            AppLogger.verbose {
                "navigator.show(quantityDialog)"
            }
            navigator.show(quantityDialog)
        }
    }

    init {
        AppLogger.created()
    }
}
