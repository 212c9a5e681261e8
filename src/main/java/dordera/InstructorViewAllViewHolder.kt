/*
 * Binds the view-all link of an instructor's upcoming classes section. Tapping the link records an
 * analytics event and then opens the screen listing that instructor's classes, passing the
 * component's instructor as a fragment argument. The link layout is found on first use, and its
 * listener is replaced on each bind.
 */
package dordera

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.analytics.putArgs
import app.feedback.holders.BindingViewHolder
import app.feedback.holders.Component
import app.instructor.ui.InstructorAllClassesFragment
import app.logging.AppLogger
import app.analytics.AnalyticsEvent
import app.analytics.EventAnalytics
import com.caldano.gritty.R
import com.caldano.gritty.ui.components.labels.UpcomingClassesComponent
import com.caldano.gritty.ui.navigation.Navigator

class InstructorViewAllViewHolder(private val rootView: View, private val navigator: Navigator, private val eventAnalytics: EventAnalytics) : BindingViewHolder<Component>(rootView) {
    private val rootLayout by lazy { findRootLayout() }

    init {
        AppLogger.logInit()
    }

    private fun findRootLayout(): CoordinatorLayout = rootView.findViewById(R.id.view_all_link_layout)

    override fun onBindItem(oldItem: Component?, newItem: Component) {
        render(oldItem as UpcomingClassesComponent?, newItem as UpcomingClassesComponent)
    }

    fun render(oldItem: UpcomingClassesComponent?, current: UpcomingClassesComponent) {
        AppLogger.logRender()

        // A new listener is set on each bind, so a reused holder opens the instructor of the
        // component it currently shows.
        rootLayout.setOnClickListener {
            AppLogger.logEvent { "CLICK: view_all_link_layout" }
            eventAnalytics.trackEvent(AnalyticsEvent.INSTRUCTOR_PROFILE_VIEW_ALL_TAPPED)

            // The argument key is passed as this literal string, so any code reading the argument
            // must use exactly the same text.
            navigator.openScreen(InstructorAllClassesFragment().putArgs(
                "INSTRUCTOR_KEY+InstructorAllClassesFragment" to current.instructor
            ))
        }
    }
}
