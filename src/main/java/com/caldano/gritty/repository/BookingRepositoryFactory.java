package com.caldano.gritty.repository;

import app.api.GamificationService;

import x8.e_2;
import x8.j_2;

public final class BookingRepositoryFactory implements e_2 {
    private final j_2 gamificationServiceProvider;

    public BookingRepositoryFactory(j_2 source) {
        gamificationServiceProvider = source;
    }

    public static BookingRepositoryFactory newInstance(j_2 source) {
        return new BookingRepositoryFactory(source);
    }

    /**
     * Returns an AdvertisementGamificationRepository, despite the method's name.
     */
    public static AdvertisementGamificationRepository provideBookingRepository(GamificationService source) {

        return new AdvertisementGamificationRepository(source);
    }

    @Override
    public AdvertisementGamificationRepository get() {
        // Each call creates a new repository; a value that is not a GamificationService throws
        // ClassCastException here.
        return provideBookingRepository((GamificationService)gamificationServiceProvider.get());
    }
}
