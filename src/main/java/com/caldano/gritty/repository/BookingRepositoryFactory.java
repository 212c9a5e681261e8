/*
 * Hands out a new AdvertisementGamificationRepository on every get(), built from the
 * GamificationService its single provider yields. newInstance and provideBookingRepository offer
 * the same construction without going through the factory.
 */
package com.caldano.gritty.repository;

import app.api.GamificationService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class BookingRepositoryFactory implements Factory {
    private final Provider gamificationServiceProvider;

    public BookingRepositoryFactory(Provider source) {
        gamificationServiceProvider = source;
    }

    public static BookingRepositoryFactory newInstance(Provider source) {
        return new BookingRepositoryFactory(source);
    }

    public static AdvertisementGamificationRepository provideBookingRepository(GamificationService source) {

        return new AdvertisementGamificationRepository(source);
    }

    @Override
    public AdvertisementGamificationRepository get() {
        // A provider value that is not a GamificationService fails at this cast.
        return provideBookingRepository((GamificationService)gamificationServiceProvider.get());
    }
}
