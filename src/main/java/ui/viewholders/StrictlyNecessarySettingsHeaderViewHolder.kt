/*
 * Binds the strictly-necessary header row. The two TextViews are looked up once, when the holder
 * is made, and every bind writes the component's title and state into them.
 */
package ui.viewholders

import android.view.View
import android.widget.TextView
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.StrictlyNecessarySettingsHeaderComponent

/** The strictly-necessary cookies header: its title and its state ("Always Active"). */
class StrictlyNecessarySettingsHeaderViewHolder(view: View) :
    BindingViewHolder<StrictlyNecessarySettingsHeaderComponent>(view) {
    private val titleView: TextView = view.findViewById(R.id.strictly_necessary_title)
    private val stateView: TextView = view.findViewById(R.id.strictly_necessary_state)

    /**
     * Each bind overwrites both texts, so a recycled holder keeps nothing from its previous row.
     */
    override fun onBindItem(fromItem: StrictlyNecessarySettingsHeaderComponent?, toItem: StrictlyNecessarySettingsHeaderComponent) {
        AppLogger.logBind { "title=${toItem.title}, state=${toItem.state}" }
        titleView.text = toItem.title
        stateView.text = toItem.state
    }
}
