/*
 * Dagger module that exposes a TrackingSettingsDialog under two types, TrackingSettingsView and
 * Fragment. Both providers log and return the dialog they receive, so code depending on the view
 * interface talks to the dialog itself.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.logging.AppLogger
import app.tracking.TrackingSettingsDialog
import app.tracking.TrackingSettingsView
import dagger.Module
import dagger.Provides

@Module
class TrackingSettingsModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideTrackingSettingsView(
        trackingSettingsFragment: TrackingSettingsDialog
    ) : TrackingSettingsView {
        AppLogger.logEntry()
        return trackingSettingsFragment
    }

    @Provides
    fun provideTrackingSettingsFragment(
        trackingSettingsFragment: TrackingSettingsDialog
    ) : Fragment {
        AppLogger.logEntry()
        return trackingSettingsFragment
    }

}
