/*
 * Dagger module that exposes the injected GeoCheckInFragment as an ErrorHandler of
 * GeoCheckInState, so code asking for that handler receives the fragment itself.
 */
package app.di2

import app.activityevents.ErrorHandler
import app.dialogs.GeoCheckInFragment
import app.dialogs.GeoCheckInState
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class GeoCheckInSuccessModule {
    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideGeoCheckInSuccessView(
        geoCheckInSuccessDialogFragment: GeoCheckInFragment
    ): ErrorHandler<GeoCheckInState> {
        AppLogger.logEntry()
        return geoCheckInSuccessDialogFragment
    }

}
