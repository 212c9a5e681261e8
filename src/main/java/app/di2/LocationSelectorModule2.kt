/*
 * Exposes the RegionSelectDialogFragment as the Fragment of this graph and supplies the location
 * selector viewed event as the unqualified ReserveModalEvent, both logged through logProvide.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.analytics.ReserveModalEvent
import app.locationselect.RegionSelectDialogFragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class LocationSelectorModule2 {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideLocationSelectorFragment(multiLocationSelectDialogFragment: RegionSelectDialogFragment): Fragment {
        AppLogger.logProvide()
        return multiLocationSelectDialogFragment
    }

    @Provides
    fun provideLocationSelectorViewedEvent(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.LOCATION_SELECTOR_VIEWED
    }
}
