/*
 * Holders for rows that only size and colour their item view. On each bind they take the
 * component's dp values through dpToPx and pass its colour to setLabelBackgroundColor, so a
 * recycled holder takes on the new row's size and colour.
 */
package ui.viewholders

import android.view.View
import android.view.ViewGroup
import app.activityevents.dpToPx
import app.activityevents.setLabelBackgroundColor
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.ui.components.sectioning.DividerComponent
import com.caldano.gritty.ui.components.sectioning.SpacerComponent
import com.caldano.gritty.ui.components.sectioning.VerticalSpacerComponent

/** A line dividerHeightDp high, inset by the start and end paddings, in dividerColor. */
class DividerViewHolder(view: View) : BindingViewHolder<DividerComponent>(view) {
    override fun onBindItem(fromItem: DividerComponent?, toItem: DividerComponent) {
        AppLogger.logBind { "divider=$toItem" }
        (itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            height = toItem.dividerHeightDp.dpToPx()
            marginStart = toItem.startPaddingDp.dpToPx()
            marginEnd = toItem.endPaddingDp.dpToPx()
        }
        // The colour is set on every bind, so a divider recycled from another row loses that row's
        // colour.
        itemView.setLabelBackgroundColor(toItem.dividerColor)
    }
}

/** Empty vertical space dpHeight high. */
class SpacerViewHolder(view: View) : BindingViewHolder<SpacerComponent>(view) {
    override fun onBindItem(fromItem: SpacerComponent?, toItem: SpacerComponent) {
        AppLogger.logBind { "spacer=$toItem" }
        // Only the height changes; the width stays as the inflated layout gives it.
        itemView.layoutParams.height = toItem.dpHeight.dpToPx()
        itemView.setLabelBackgroundColor(toItem.colorResId)
    }
}

/** Empty horizontal space dpWidth wide. */
class VerticalSpacerViewHolder(view: View) : BindingViewHolder<VerticalSpacerComponent>(view) {
    override fun onBindItem(fromItem: VerticalSpacerComponent?, toItem: VerticalSpacerComponent) {
        AppLogger.logBind { "verticalSpacer=$toItem" }
        // Only the width changes; the height stays as the inflated layout gives it.
        itemView.layoutParams.width = toItem.dpWidth.dpToPx()
        itemView.setLabelBackgroundColor(toItem.colorResId)
    }
}
