/*
 * Binds the location selector dialog. The injected ComponentListDialogFragment is exposed as a
 * plain Fragment, and LOCATION_SELECTOR_VIEWED is supplied as the screen's ReserveModalEvent view
 * key, the value a view tracker such as the one in ViewTrackingModule receives.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.analytics.ReserveModalEvent
import app.locationselect.ComponentListDialogFragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class LocationSelectorModule {
    init {
        AppLogger.logProvide()
    }

    @Provides
    fun provideLocationSelectorFragment(locationSelectDialogFragment: ComponentListDialogFragment): Fragment {
        AppLogger.logProvide()
        return locationSelectDialogFragment
    }

    @Provides
    fun provideLocationSelectorViewKey(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.LOCATION_SELECTOR_VIEWED
    }
}
