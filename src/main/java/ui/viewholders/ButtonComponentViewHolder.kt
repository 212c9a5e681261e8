/*
 * Binds a ButtonComponent to a row holding one MarianaButton, resetting the label, click handler,
 * end padding and style on each bind so that a reused view keeps nothing from its previous item.
 * The style is filled with the accent colour or outlined in thin gray, chosen by buttonStyle. A
 * click logs, then passes a RowLabelSelected event with the item's id to the callback given at
 * construction.
 */
package ui.viewholders

import android.view.View
import app.activityevents.DeviceMetrics
import app.activityevents.ResultCallback
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.theme.ThemeColor
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.ButtonComponent
import com.caldano.gritty.ui.util.marianaviews.MarianaButton
import dordera.RowLabelEventRelay

class ButtonComponentViewHolder(
    private val view: View,
    private val screenMetrics: DeviceMetrics,
    private val rowLabelEventSender: ResultCallback<Any?>
) : BindingViewHolder<ButtonComponent>(view) {
    init {
        AppLogger.logInit()
    }

    /**
     * Looked up on first access and reused across binds.
     */
    private val button by lazy { view.findViewById<MarianaButton>(R.id.button) }

    override fun onBindItem(oldItem: ButtonComponent?, newItem: ButtonComponent) {
        AppLogger.logBind()
        button.text = newItem.label
        button.setOnClickListener { view: View -> onButtonClicked(newItem, view) }

        // Right padding is given in dp and scaled to pixels
        newItem.rightPadding?.let { rightPadding ->
            val spaceInPixels = (rightPadding * screenMetrics.deviceDensity).toInt()
            // Relative padding puts the space on the end side, so it lands on the left in
            // right-to-left layouts; for example, 8 dp at density 2.5 gives 20.0, which toInt
            // truncates to 20 pixels.
            view.setPaddingRelative(0, 0, spaceInPixels, 0)
        } ?: let {
            // Reset to zero when no padding is set, because a reused view may still carry an
            // earlier item's padding.
            view.setPaddingRelative(0, 0, 0, 0)
        }

        when (newItem.buttonStyle) {
            ButtonStyle.ACCENT -> button.setButtonStyleFilled(ThemeColor.ACCENT)
            ButtonStyle.GRAY -> button.setButtonStyleOutlined(ThemeColor.THIN_GRAY)
        }
    }

    private fun onButtonClicked(newItem: ButtonComponent, view: View) {
        AppLogger.logMessage { clickLogMessage(newItem) }
        rowLabelEventSender(RowLabelEventRelay.Companion.RowLabelSelected(newItem.id))
    }

    private fun clickLogMessage(newItem: ButtonComponent): String {
        return "postEvent RowLabelEventRelay.Companion.RowLabelSelected(" + "${newItem.id}))"
    }
}
