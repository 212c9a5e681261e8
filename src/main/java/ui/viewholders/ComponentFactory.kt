package ui.viewholders

import android.view.View
import app.feedback.holders.BindingViewHolder

/**
 * Makes the holder for one inflated row. viewType is the row's layout id, taken from its
 * component's @ComponentLayout.
 */
interface ComponentFactory {
    fun createViewHolder(viewType: Int, view: View): BindingViewHolder<*>
}
