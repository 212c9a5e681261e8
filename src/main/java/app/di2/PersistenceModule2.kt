/*
 * Builds the ThemeSettings as a ThemePersistence from the injected Context and Gson; the Singleton
 * scope makes its component create that object once and share it.
 */
package app.di2

import android.content.Context
import app.logging.AppLogger as XplorLogger
import com.google.gson.Gson
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.persistence.ThemeSettings
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class PersistenceModule2 {

    init {
        XplorLogger.logOnce()
    }

    @Singleton
    @Provides
    fun providePersistence(
        context: Context,
        gson: Gson
    ): ThemeSettings {
        XplorLogger.log()
        return ThemePersistence(context, gson)
    }
}
