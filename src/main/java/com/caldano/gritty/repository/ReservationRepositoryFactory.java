package com.caldano.gritty.repository;

import api.CoreApi;

import x8.e_2;
import x8.j_2;

public final class ReservationRepositoryFactory implements e_2 {
    private final j_2 coreApiProvider;

    public ReservationRepositoryFactory(j_2 source) {
        coreApiProvider = source;
    }

    public static ReservationRepositoryFactory newInstance(j_2 source) {
        return new ReservationRepositoryFactory(source);
    }

    /**
     * Returns a ProfileImageRepository, despite the method's name.
     */
    public static ProfileImageRepository provideReservationRepository(CoreApi source) {
        return new ProfileImageRepository(source);
    }

    @Override
    public ProfileImageRepository get() {
        // Each call creates a new ProfileImageRepository around the current CoreApi value.
        return provideReservationRepository((CoreApi)coreApiProvider.get());
    }

}
