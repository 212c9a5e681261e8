package app.di2

import app.activityevents.ErrorHandler
import app.dialogs.GeoCheckInFragment
import app.logging.AppLogger

class GeoCheckInSuccessModule {
    init {
        AppLogger.logEntry()
    }

    /**
     * The given fragment itself serves as the ErrorHandler here.
     */
    fun provideGeoCheckInSuccessView(
        geoCheckInSuccessDialogFragment: GeoCheckInFragment
    ): ErrorHandler {
        AppLogger.logEntry()
        return geoCheckInSuccessDialogFragment
    }

}
