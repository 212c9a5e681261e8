/*
 * Supplies ProfileImageRepository instances built around a MarianaService. get() reads the single
 * provider each time, and the static provideReservationRepository does the construction, so it can
 * also be called with a service directly.
 */
package com.caldano.gritty.repository;

import app.api.MarianaService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReservationRepositoryFactory implements Factory {
    private final Provider coreApiProvider;

    /**
     * The provider is stored as is; its type is checked only when get() casts the value.
     */
    public ReservationRepositoryFactory(Provider source) {
        coreApiProvider = source;
    }

    public static ReservationRepositoryFactory newInstance(Provider source) {
        return new ReservationRepositoryFactory(source);
    }

    public static ProfileImageRepository provideReservationRepository(MarianaService source) {
        return new ProfileImageRepository(source);
    }

    @Override
    public ProfileImageRepository get() {
        // Each call creates a new ProfileImageRepository around the current MarianaService value.
        return provideReservationRepository((MarianaService)coreApiProvider.get());
    }

}
