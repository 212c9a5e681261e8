/*
 * Builds a FilterState view tracker from the Lifecycle, the screen's ReserveModalEvent view key
 * and EventAnalytics. The key comes from whichever module in the same graph binds
 * ReserveModalEvent, such as ADDONS_BUY_PAGE_VIEWED from AddonsBuyPageModule.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import app.analytics.EventAnalytics
import app.analytics.FilterState
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class ViewTrackingModule {
    init {
        AppLogger.logConstructed()
    }

    @Provides
    fun provideViewTracker(
        viewKey: ReserveModalEvent,
        eventAnalytics: EventAnalytics,
        lifecycle: Lifecycle,
    ): FilterState {
        AppLogger.logProvide()
        return FilterState(lifecycle, viewKey, eventAnalytics)
    }
}
