/*
 * Supplies the SettingsStore as a FifthTabPersistence built from the Context and Gson; without a
 * scope, each injection gets a new instance.
 */
package app.di2

import android.content.Context
import app.logging.AppLogger
import com.google.gson.Gson
import com.caldano.gritty.persistence.FifthTabPersistence
import com.caldano.gritty.persistence.SettingsStore
import dagger.Module
import dagger.Provides

@Module
class PersistenceModule {
    init {
        AppLogger.logCreate()
    }

    @Provides
    fun provideSharedPersistence(context: Context, gson: Gson): SettingsStore {
        AppLogger.logProvide()
        return FifthTabPersistence(context, gson)
    }
}
