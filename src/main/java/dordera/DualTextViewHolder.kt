/*
 * Binds a two-label row component into a list item view. It scales the component's dp padding,
 * styles both labels and sets the row's touch feedback and accessibility text. A tap on a
 * clickable row sends a row selection event carrying the component id. The theme's selectable
 * background is resolved once per holder in init, and each clickable bind reuses it as the
 * foreground. The label views are found lazily and cached.
 */
package dordera

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.ResultCallback
import app.activityevents.applyTextAppearance
import app.activityevents.setForegroundFromAttr
import app.activityevents.setLabelBackgroundColor
import app.activityevents.setLabelDrawable
import app.activityevents.setLabelTextColor
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.DualTextComponent

class DualTextViewHolder(private val rootView: View, private val screenMetrics: DeviceMetrics, private val rowLabelEventSender: ResultCallback<Any?>) : BindingViewHolder<Component>(rootView) {

    /**
     * Filled once in init. Its resourceId becomes the row foreground on clickable binds.
     */
    private val selectableBackground = TypedValue()

    private val leadingLabelView by lazy { findLeadingLabel() }

    private val trailingLabelView by lazy { findTrailingLabel() }

    init {
        AppLogger.logInit()
        // resolveRefs is true, so resourceId ends at the final resource rather than at another
        // theme attribute. The lookup runs once per holder, not once per bind.
        rootView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, selectableBackground, true)
    }

    private fun findLeadingLabel(): TextView = rootView.findViewById(R.id.leading_label_view)

    private fun findTrailingLabel(): TextView = rootView.findViewById(R.id.trailing_label_view)

    override fun onBindItem(oldItem: Component?, newItem: Component) {
        render(oldItem as DualTextComponent?, newItem as DualTextComponent)
    }

    fun render(oldItem: DualTextComponent?, current: DualTextComponent) {
        AppLogger.logRender()
        // dp values are multiplied by density and truncated. For example, 6 dp at density 2.5
        // gives 15 px.
        val verticalPadding = (current.verticalPadding * screenMetrics.deviceDensity).toInt()
        val horizontalPadding = (current.horizontalPadding * screenMetrics.deviceDensity).toInt()
        rootView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        rootView.setLabelBackgroundColor(current.backgroundColorId)
        leadingLabelView.applyTextAppearance(current.leadingTextStyle)
        leadingLabelView.setLabelTextColor(current.leadingTextColorId)
        leadingLabelView.text = current.leadingLabel
        trailingLabelView.setLabelTextColor(current.trailingTextColorId)
        trailingLabelView.applyTextAppearance(current.trailingTextStyle)
        trailingLabelView.setLabelDrawable(current.trailingIcon)
        trailingLabelView.text = current.trailingLabel
        if(current.isClickable) {
            // Clickable rows get the theme's touch feedback. Non-clickable rows replace it with a
            // transparent color, so a reused holder never shows feedback for a row that cannot be
            // tapped.
            rootView.setForegroundFromAttr(selectableBackground.resourceId)
            rootView.contentDescription = "${current.leadingLabel} ${current.trailingLabel}"
            rootView.setOnClickListener {
                AppLogger.logEvent {
                    "CLICK: view - " +
                        "postEvent RowLabelEventRelay.Companion.RowLabelSelected(${current.id})"
                }
                rowLabelEventSender.onResult(RowLabelEventRelay.Companion.RowLabelSelected(current.id))
            }
        } else {
            rootView.setForegroundFromAttr(android.R.color.transparent)
            rootView.setOnClickListener(null)
            // Clearing the description keeps a reused holder from announcing the labels of an
            // earlier clickable row.
            rootView.contentDescription = null
        }
    }
}
