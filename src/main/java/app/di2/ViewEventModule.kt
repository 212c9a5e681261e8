/*
 * Builds a FilterState from a view key, analytics and a lifecycle. The class has no Module or
 * Provides annotations, so its provider runs only when called directly.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.analytics.ReserveModalEvent
import app.logging.AppLogger

class ViewEventModule {
    init {
        AppLogger.filters()
    }

    fun provideViewEventTracker(
        viewKey: ReserveModalEvent,
        eventAnalytics: EventAnalytics,
        lifecycle: Lifecycle
    ) : FilterState {
        AppLogger.logEntry()
        // FilterState takes the lifecycle first and the view key second, unlike this method's
        // parameter order.
        return FilterState(lifecycle, viewKey, eventAnalytics)
    }

}
