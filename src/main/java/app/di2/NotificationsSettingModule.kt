/*
 * Exposes the injected NotificationsSettingFragment as its NotificationsSettingListenerRegistry;
 * unlike the other screen modules here, it binds no plain Fragment.
 */
package app.di2

import app.account.NotificationsSettingFragment
import app.account.NotificationsSettingListenerRegistry
import app.logging.AppLogger as XplorLogger
import dagger.Module
import dagger.Provides

@Module
class NotificationsSettingModule {

    init {
        XplorLogger.log()
    }

    @Provides
    fun provideNotificationsSettingFragment(
        notificationsSettingFragment: NotificationsSettingFragment
    ): NotificationsSettingListenerRegistry {
        XplorLogger.log()
        return notificationsSettingFragment
    }
}
