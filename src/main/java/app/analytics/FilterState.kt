package app.analytics

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.logging.AppLogger

/**
 * Screen-view tracker: watches the screen's lifecycle and reports the screen's viewed event each
 * time the screen is resumed.
 */
class FilterState(
    lifecycle: Lifecycle,
    private val viewKey: ReserveModalEvent,
    private val eventAnalytics: EventAnalytics,
) : DefaultLifecycleObserver {

    init {
        AppLogger.logInit { "viewKey=$viewKey" }
        lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        eventAnalytics.logEvent(viewKey)
    }
}
