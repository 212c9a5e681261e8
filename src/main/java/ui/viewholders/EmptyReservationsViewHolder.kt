/*
 * Wires the empty-reservations row so that its book button leads to the schedule screen. On each
 * tap it writes verbose logs, records a tap event, and sends a second tracking event with the user
 * id as a JSON property. Then it asks the navigator to open the schedule activity. Binding reads
 * nothing from the component; it only installs the click handler.
 */
package ui.viewholders

import android.view.View
import app.analytics.MixpanelTracker
import app.feedback.holders.BindingViewHolder
import app.logging.AppLogger
import app.preferences.UserSettings
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsEvent2
import app.analytics.EventAnalytics
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.EmptyReservationsComponent
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.navigation.ScheduleActivity
import com.caldano.gritty.ui.util.marianaviews.MarianaButton
import org.json.JSONObject

class EmptyReservationsViewHolder(
    view: View,
    private val navigator: Navigator,
    private val eventAnalytics: EventAnalytics,
    private val userSettings: UserSettings,
    private val mixpanelAPIWrapper: MixpanelTracker
) : BindingViewHolder<EmptyReservationsComponent>(view) {

    /**
     * Resolved on first access, which is the first bind, and then reused for the life of the
     * holder.
     */
    private val bookButton: MarianaButton by lazy { view.findViewById(R.id.book_button) }

    override fun onBindItem(prevComponent: EmptyReservationsComponent?, currentComponent: EmptyReservationsComponent) {
        AppLogger.trace()
        // A new listener replaces the old one on every bind, so rebinding does not stack handlers.
        bookButton.setOnClickListener {
            AppLogger.verbose {
                "CLICK: bookClassButton"
            }
            eventAnalytics.logEvent(AnalyticsEvent2.HOME_BOOK_CLASS_TAPPED)
            val properties = JSONObject().apply {
                // The user id is read when the button is tapped, not when the row is bound.
                put("user_id", userSettings.userId)
            }
            mixpanelAPIWrapper.track(AnalyticsEvent.BOOK_CLASS_HOME, properties)
            AppLogger.verbose {
                "navigator.navigateTo(ScheduleActivity)"
            }
            navigator.navigateTo(ScheduleActivity::class.java)
        }
    }

    init {
        AppLogger.created()
    }
}
