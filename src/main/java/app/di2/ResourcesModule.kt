/*
 * Supplies Resources taken from the graph's Context, letting other providers read strings and
 * values without depending on Context itself.
 */
package app.di2

import android.content.Context
import android.content.res.Resources
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class ResourcesModule {
    init {
        AppLogger.logCreation()
    }

    @Provides
    fun provideResources(context: Context): Resources {
        AppLogger.log()
        return context.resources
    }
}
