/*
 * Provides the Navigator for the home screen as an AppNavigator. It is built from the hosting
 * AppCompatActivity, the BackPressListener's container id, the auth state manager, the settings
 * holder, the tenant config repository and the Mixpanel tracker.
 */
package app.di2

import androidx.appcompat.app.AppCompatActivity
import app.analytics.MixpanelTracker
import app.auth.AuthStateManager
import app.logging.AppLogger
import com.caldano.gritty.persistence.SettingsHolder
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.ui.navigation.AppNavigator
import com.caldano.gritty.ui.navigation.Navigator
import ui.base.BackPressListener
import dagger.Module
import dagger.Provides

@Module
class HomeNavigatorModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideHomeNavigator(
        appCompatActivity: AppCompatActivity,
        containerProvider: BackPressListener,

        authManager: AuthStateManager,
        marianaSettings: SettingsHolder,
        sharedPrefsRepository: TenantConfigRepository,
        mixpanelAPIWrapper: MixpanelTracker
    ): Navigator {
        AppLogger.logProvide { "HomeNavigator" }
        // Only containerId is taken from the BackPressListener, read at the moment the navigator
        // is provided; the listener itself is not passed on.
        return AppNavigator(
                appCompatActivity,
                containerProvider.containerId,
                authManager,
                marianaSettings,
                sharedPrefsRepository,
                mixpanelAPIWrapper)
    }

}
