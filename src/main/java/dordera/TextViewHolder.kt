/*
 * Binds a plain text component to a single TextView, applying its padding, style, colors,
 * alignment and content on every bind. The bottom and end paddings accept -1 as a sentinel, which
 * tells them to reuse the top and start values. This lets a component give symmetric padding with
 * two numbers or set each side on its own.
 */
package dordera

import android.view.View
import android.widget.TextView
import app.activityevents.DeviceMetrics
import app.activityevents.applyTextAppearance
import app.activityevents.setLabelBackgroundColor
import app.activityevents.setLabelTextColor
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.TextComponent

class TextViewHolder(private val rootView: View, private val screenMetrics: DeviceMetrics) : BindingViewHolder<Component>(rootView) {

    private val textView by lazy { findTextView() }

    init {
        AppLogger.logInit()
    }

    private fun findTextView() : TextView = rootView.findViewById(R.id.text_view)

    override fun onBindItem(oldItem: Component?, newItem: Component) {
        render(oldItem as TextComponent?, newItem as TextComponent)
    }

    fun render(oldItem: TextComponent?, current: TextComponent) {
        AppLogger.logRender {
            "current.content=$current" +
                ".content}"
        }
        // -1 falls back to the symmetric padding
        val verticalPadding = (current.verticalPadding * screenMetrics.deviceDensity).toInt()
        // At density 2, verticalPadding 8 with a bottom of -1 gives 16 px top and bottom. With a
        // bottom of 4, it gives 16 px on top and 8 px on the bottom.
        val verticalPaddingBottom = if (current.verticalPaddingBottom != -1) {
            (current.verticalPaddingBottom * screenMetrics.deviceDensity).toInt()
        } else {
            verticalPadding
        }
        val horizontalPadding = (current.horizontalPadding * screenMetrics.deviceDensity).toInt()
        val horizontalPaddingEnd = if (current.horizontalPaddingEnd != -1) {
            (current.horizontalPaddingEnd * screenMetrics.deviceDensity).toInt()
        } else {
            horizontalPadding
        }

        // setPadding takes left, top, right and bottom, so the end value lands on the right side
        // even in right-to-left layouts.
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPaddingEnd, verticalPaddingBottom)
        textView.applyTextAppearance(current.textStyle)
        textView.setLabelTextColor(current.textColorId)
        textView.setLabelBackgroundColor(current.backgroundColorId)
        // Alignment is reapplied on every bind, so a reused view never keeps an earlier row's
        // setting.
        textView.textAlignment = current.textAlignment
        textView.text = current.content
    }
}
