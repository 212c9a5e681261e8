/*
 * Builds a new AlertDialogHelper around the current activity and exposes it as AlertDialogHost;
 * the method is unscoped, so Dagger builds one per request.
 */
package app.di2

import androidx.appcompat.app.AppCompatActivity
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

    @Provides
    fun provideAlertManager(context: AppCompatActivity): AlertDialogHost {
        AppLogger.log()
        return AlertDialogHelper(context)
    }
}
