/*
 * Binds one variant row: the variant id as label and its currently selected option, or a select
 * prompt. Tapping opens an option picker fragment. The chosen value is merged into a copy of the
 * component's VariantSelection and sent through variantSelectionEventSender. The holder does not
 * redraw itself, so the row changes only when the receiver of that event rebinds it.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.activityevents.ResultCallback
import app.activityevents.applyTextAppearance
import app.activityevents.setLabelTextColor
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import addons.buy.OptionSelectionFragment
import checkout.VariantSelection
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.SelectVariantComponent
import com.caldano.gritty.ui.components.labels.ColorRef
import com.caldano.gritty.ui.navigation.Navigator

@Suppress("TooManyFunctions")
class SelectVariantViewHolder(
    view: View,
    private val navigator: Navigator,
    private val variantSelectionEventSender: ResultCallback<VariantSelection>,
    private val eventAnalytics: EventAnalytics,
) : BindingViewHolder<SelectVariantComponent>(view) {
    init {
        AppLogger.logInit()
    }

    private val itemView: View = view
    private val labelView: TextView by lazy { itemView.findViewById<TextView>(R.id.label_view) }
    private val valueView: TextView by lazy { itemView.findViewById<TextView>(R.id.value_view) }

    override fun onBindItem(
        previousData: SelectVariantComponent?,
        current: SelectVariantComponent
    ) {
        AppLogger.logBind()
        labelView.text = current.id

        // The selection is looked up by variant id. A missing key and a null value both count as
        // unselected and show the select prompt in gray with the small style, while a chosen
        // option is black with the large style.
        val selectedOption = current.variantSelections.selectedOptionsMap[current.id]
        valueView.text = selectedOption ?: itemView.resources.getString(R.string.select)
        if (selectedOption == null) {
            valueView.setLabelTextColor(ColorRef.ResourceColor(R.color.gray_BDBDBD))
            valueView.applyTextAppearance(R.style.AddOnTitleSmall_Thin)
        } else {
            valueView.setLabelTextColor(ColorRef.ResourceColor(android.R.color.black))
            valueView.applyTextAppearance(R.style.AddOnTitleLarge_Thin)
        }

        // selectedOption is captured at bind time and becomes the picker's preselected value.
        itemView.setOnClickListener { onVariantClick(current, selectedOption, it) }
    }

    private fun onVariantClick(nextData: SelectVariantComponent, selectedOption: String?, it: View?) {
        AppLogger.logMessage { clickLogMessage() }

        eventAnalytics.logEvent(
            AnalyticsEvent2.ADDONS_SELECT_PRODUCT_TAPPED,
        )

        navigator.showFragment(OptionSelectionFragment.newInstance(
            nextData.id,
            nextData.options,
            nextData.availableOptions,
            selectedOption
        ).apply {
            // The picker reports a choice through onSelected; the callback keeps nextData from
            // this click, so the merge uses the selection state as it was bound.
            onSelected = { newValue ->
                updateVariantSelection(nextData, newValue)
            }
        })
    }

    private fun clickLogMessage() = "CLICK: view"

    private fun updateVariantSelection(nextData: SelectVariantComponent, newOptionValue: String) {
        // Only existing keys are rebuilt: e.g. {Size=null, Color=Red} with id Size and value M
        // gives {Size=M, Color=Red}. If the id is not yet a key, the map keeps its old entries and
        // only newlySelectedOption records the choice.
        val newSelectedOptions = nextData.variantSelections.selectedOptionsMap.map { entry ->
            AppLogger.logMessage { entryLogMessage(entry) }
            if (nextData.id == entry.key) {
                entry.key to newOptionValue
            } else {
                entry.key to entry.value
            }
        }.toMap()

        val newVariantSelection = nextData.variantSelections.copy(
            selectedOptionsMap = newSelectedOptions,
            newlySelectedOption = nextData.id to newOptionValue
        )
        AppLogger.logMessage { postEventMessage(newVariantSelection) }
        variantSelectionEventSender.onResult(newVariantSelection)
    }

    private fun entryLogMessage(entry: Map.Entry<String, String?>) = "map: Map.Entry<String, String?>=$entry"

    private fun postEventMessage(newVariantSelection: VariantSelection) = "postEvent newVariantSelection=$newVariantSelection"
}
