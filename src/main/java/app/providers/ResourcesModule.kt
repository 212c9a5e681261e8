package app.providers

import android.content.Context
import android.content.res.Resources
import app.logging.AppLogger

/**
 * Supplies the app's Resources to the payment sheet's injection (AppResourcesFactory).
 */
object ResourcesModule {
    fun provideResources(context: Context): Resources {
        AppLogger.logProvide()
        return context.resources
    }
}
