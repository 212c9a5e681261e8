/*
 * Builds the ConfigCat feature-flag client from a key and a base URL held in string resources,
 * with SDK logging turned off and manual polling.
 */
package app.di2

import android.content.res.Resources
import com.configcat.ConfigCatClient
import com.configcat.LogLevel
import com.configcat.PollingModes
import com.caldano.gritty.R
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class ConfigCatModule {
    init {
        AppLogger.logCreation()
    }

    @Provides
    fun provideConfigCatClient(resources: Resources): ConfigCatClient {
        AppLogger.log()
        // With manual polling the client does not fetch the config on its own; a refresh has to be
        // requested before new values appear.
        val pollingMode = PollingModes.manualPoll()
        val logLevel = LogLevel.NO_LOG
        val sdkKey = resources.getString(R.string.config_cat_sdk_key)
        return ConfigCatClient.newBuilder()
            .logLevel(logLevel)
            .mode(pollingMode)
            .baseUrl(resources.getString(R.string.config_cat_base_url))
            .build(sdkKey)
    }
}
