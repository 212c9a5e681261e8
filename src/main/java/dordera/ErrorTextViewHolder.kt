/*
 * Shows an error message component in a single label, colored red on every bind. The label is
 * looked up lazily from the item view.
 */
package dordera

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.ErrorTextComponent

class ErrorTextViewHolder(view: View) : BindingViewHolder<Component>(view) {
    private val errorLabelView by lazy { findErrorLabel(view) }

    init {
        AppLogger.logInit()
    }

    private fun findErrorLabel(view: View): TextView = view.findViewById(R.id.error_text_view)


    override fun onBindItem(oldItem: Component?, newItem: Component) {
        render(oldItem as ErrorTextComponent?, newItem as ErrorTextComponent)
    }

    @SuppressLint("ResourceAsColor")
    fun render(oldItem: ErrorTextComponent?, current: ErrorTextComponent) {
        AppLogger.logRender()
        // The text is written only when the message differs from the previous bind. With no
        // previous item, any non-null message counts as a change.
        if(oldItem?.errorMessage != current.errorMessage) {
            errorLabelView.text = current.errorMessage
        }
        // The color is applied even when the text was left unchanged.
        errorLabelView.setTextColor(Color.RED)
    }
}
