package app.di2

import android.content.Context
import app.activityevents.AlertDialogHelper
import app.activityevents.AlertDialogHost
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class AlertManagerModule {
    init {
        AppLogger.logCreation()
    }

    /**
     * Dialogs are built from whichever Context this component binds, with a new helper for each
     * injection.
     */
    @Provides
    fun provideAlertManager(context: Context): AlertDialogHost {
        AppLogger.log()
        return AlertDialogHelper(context)
    }
}
