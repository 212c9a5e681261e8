package app.di2

import com.caldano.gritty.persistence.FifthTabPersistence
import com.caldano.gritty.persistence.SettingsStore
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.persistence.ThemeSettings
import dagger.Module
import dagger.Provides
import android.content.Context
import app.payment.stripe.StripeProvider

/**
 * The app's stores under the class names some screens take them by: the one ThemeSettings
 * (PersistenceModule2) is a ThemePersistence, the one SettingsStore (PersistenceModule) a
 * FifthTabPersistence.
 */
@Module
class AppBindingsModule {

    @Provides
    fun provideThemePersistence(themeSettings: ThemeSettings): ThemePersistence = themeSettings as ThemePersistence

    @Provides
    fun provideStripeProvider(context: Context): StripeProvider = StripeProvider(context)

    @Provides
    fun provideFifthTabPersistence(settingsStore: SettingsStore): FifthTabPersistence =
        settingsStore as FifthTabPersistence
}
