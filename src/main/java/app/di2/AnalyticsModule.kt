/*
 * Builds the MixpanelTracker the graph hands out, choosing the dev or release token from
 * GrittyApplication by checking the app name, and passes it the context, tenant config repository
 * and user settings.
 */
package app.di2

import android.content.Context
import app.analytics.MixpanelTracker
import app.logging.AppLogger
import app.preferences.UserSettings
import com.caldano.gritty.GrittyApplication
import com.caldano.gritty.repository.TenantConfigRepository
import dagger.Module
import dagger.Provides

@Module
class AnalyticsModule {

    private fun mixpanelDevTokenMessage(): String {
        return "Gritty: mixpanel using DEV token"
    }

    @Provides
    fun provideAnalytics(context: Context, sharedPrefsRepository: TenantConfigRepository, userSettings: UserSettings): MixpanelTracker {
        AppLogger.logProvide()
        // The name is a fixed literal, and "clientapp" holds no "gritty", so the else branch runs
        // and the release token is used.
        val appName = "clientapp".lowercase()
        val mixpanelToken =
            if (appName.contains("gritty")) {
                AppLogger.i { mixpanelDevTokenMessage() }
                GrittyApplication.devToken()
            } else {
                GrittyApplication.releaseToken()
            }

        return MixpanelTracker(context, mixpanelToken, true, sharedPrefsRepository, userSettings)
    }

}
