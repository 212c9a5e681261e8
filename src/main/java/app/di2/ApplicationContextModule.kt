/*
 * Supplies the Application itself wherever a Context is injected, such as in the database,
 * persistence and analytics providers.
 */
package app.di2

import android.app.Application
import android.content.Context
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class ApplicationContextModule {
    init {
        AppLogger.logCreate()
    }
    @Provides
    fun provideApplicationContext(application: Application): Context {
        AppLogger.logProvide()
        return application
    }
}
