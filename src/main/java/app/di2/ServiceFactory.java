/*
 * Dagger factory for a NotificationsSettingScreen. get reads a NotificationsSettingFragment from
 * argProvider and passes it to NotificationsSettingModule.bindsNotificationsSettingFragment
 * through the static provideService. The provider is queried on each call and nothing is cached.
 */
package app.di2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.account.NotificationsSettingFragment;
import notifications.NotificationsSettingScreen;

public final class ServiceFactory implements Factory {
    private final NotificationsSettingModule module;

    public ServiceFactory(NotificationsSettingModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static ServiceFactory create(NotificationsSettingModule module, Provider arg) {
        return new ServiceFactory(module, arg);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static NotificationsSettingScreen provideService(NotificationsSettingModule module, NotificationsSettingFragment arg) {
        // Whatever the module returns is cast to NotificationsSettingScreen; a null return makes
        // checkNotNullFromProvides throw first.
        return (NotificationsSettingScreen) Preconditions.checkNotNullFromProvides(module.bindsNotificationsSettingFragment(arg));
    }

    private final Provider argProvider;

    public NotificationsSettingScreen get() {
        // A provider value of another type fails here with ClassCastException.
        return provideService(module, (NotificationsSettingFragment) argProvider.get());
    }
}
