/*
 * Binds the marketing settings screen: the supplied MarketingSettingsFragment is handed out both
 * as a Fragment and as a ConfigListenerRegistry, so code asking for either type receives that
 * fragment.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.MarketingSettingsFragment
import app.account.ConfigListenerRegistry
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class MarketingSettingsModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun provideMarketingSettingsFragment(marketingSettingsFragment: MarketingSettingsFragment): Fragment {
        AppLogger.log()
        return marketingSettingsFragment
    }


    @Provides
    fun provideMarketingSettingsStateCallback(marketingSettingsFragment: MarketingSettingsFragment): ConfigListenerRegistry {
        AppLogger.log()
        return marketingSettingsFragment
    }
}
