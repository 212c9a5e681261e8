package com.caldano.gritty.repository;

import api.CoreApi;

import x8.e_2;
import x8.j_2;

public final class NotificationRepositoryFactory implements e_2 {
    private final j_2 coreApiProvider;

    public NotificationRepositoryFactory(j_2 source) {
        coreApiProvider = source;
    }

    public static NotificationRepositoryFactory newInstance(j_2 source) {
        return new NotificationRepositoryFactory(source);
    }

    /**
     * Returns an AchievementsRepository, despite the method's name.
     */
    public static AchievementsRepository provideNotificationRepository(CoreApi source) {

        return new AchievementsRepository(source);
    }

    @Override
    public AchievementsRepository get() {
        // Each call creates a new AchievementsRepository from the CoreApi value.
        return provideNotificationRepository((CoreApi)coreApiProvider.get());
    }

}
