/*
 * Dagger module that binds the injected TrackingInformationDialog as the plain Fragment type,
 * logging each call and returning the received instance unchanged.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.logging.AppLogger
import app.tracking.TrackingInformationDialog
import dagger.Module
import dagger.Provides

@Module
class TrackingInformationModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideTrackingInformationFragment(
        trackingInformationDialogFragment: TrackingInformationDialog
    ) : Fragment {
        AppLogger.logEntry()
        return trackingInformationDialogFragment
    }
}
