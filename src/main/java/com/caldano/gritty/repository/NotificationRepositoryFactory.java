/*
 * Creates AchievementsRepository objects from a MarianaService. get() reads the provider stored at
 * construction, casts its value and passes it to provideNotificationRepository, which returns a
 * fresh repository; callers already holding the service can call that static method directly.
 */
package com.caldano.gritty.repository;

import app.api.MarianaService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationRepositoryFactory implements Factory {
    private final Provider coreApiProvider;

    public NotificationRepositoryFactory(Provider source) {
        coreApiProvider = source;
    }

    public static NotificationRepositoryFactory newInstance(Provider source) {
        return new NotificationRepositoryFactory(source);
    }

    public static AchievementsRepository provideNotificationRepository(MarianaService source) {

        return new AchievementsRepository(source);
    }

    @Override
    public AchievementsRepository get() {
        // Each call creates a new AchievementsRepository from the MarianaService value.
        return provideNotificationRepository((MarianaService)coreApiProvider.get());
    }

}
