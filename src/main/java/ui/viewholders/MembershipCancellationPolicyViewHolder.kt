/*
 * Styles a TextView row from the component: its text appearance, its text and background colours
 * from the component's ids, and relative paddings given in dp and converted to pixels.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.activityevents.dpToPx
import app.activityevents.applyTextAppearance
import app.activityevents.setLabelBackgroundColor
import app.activityevents.setLabelTextColor
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.ui.components.MembershipCancellationPolicyComponent

/**
 * The policy text with the component's colours, text style and paddings. A bottom or end padding
 * of -1 means the same as the top or start one.
 */
class MembershipCancellationPolicyViewHolder(view: View) :
    BindingViewHolder<MembershipCancellationPolicyComponent>(view) {
    /**
     * The inflated view must itself be a TextView, or this cast throws when the holder is created.
     */
    private val textView = view as TextView

    override fun onBindItem(fromItem: MembershipCancellationPolicyComponent?, toItem: MembershipCancellationPolicyComponent) {
        AppLogger.logBind { "policy=$toItem" }
        textView.applyTextAppearance(toItem.textStyle)
        textView.setLabelTextColor(toItem.textColorId)
        textView.setLabelBackgroundColor(toItem.backgroundColorId)
        // E.g. verticalPadding 8 with verticalPaddingBottom -1 gives a bottom of 8; with
        // verticalPaddingBottom 0 it gives 0.
        val bottom = if (toItem.verticalPaddingBottom == -1) toItem.verticalPadding else toItem.verticalPaddingBottom
        val end = if (toItem.horizontalPaddingEnd == -1) toItem.horizontalPadding else toItem.horizontalPaddingEnd
        // The relative order is start, top, end, bottom, so start and end swap sides in
        // right-to-left layouts.
        textView.setPaddingRelative(
            toItem.horizontalPadding.dpToPx(),
            toItem.verticalPadding.dpToPx(),
            end.dpToPx(),
            bottom.dpToPx()
        )
    }
}
