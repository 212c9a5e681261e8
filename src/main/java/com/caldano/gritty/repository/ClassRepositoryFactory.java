/*
 * Produces LocationsRepository objects, each wrapping the MarianaService read from the one
 * provider kept by the constructor. get() delegates to the static provideClassRepository, which
 * callers already holding a MarianaService can use directly.
 */
package com.caldano.gritty.repository;

import app.api.MarianaService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassRepositoryFactory implements Factory {
    private final Provider coreApiProvider;

    /**
     * The provider must yield a MarianaService, or get() throws ClassCastException.
     */
    public ClassRepositoryFactory(Provider source) {
        coreApiProvider = source;
    }

    public static ClassRepositoryFactory newInstance(Provider source) {
        return new ClassRepositoryFactory(source);
    }

    public static LocationsRepository provideClassRepository(MarianaService source) {
        return new LocationsRepository(source);
    }

    @Override
    public LocationsRepository get() {
        // Each call builds a new LocationsRepository around the MarianaService value.
        return provideClassRepository((MarianaService)coreApiProvider.get());
    }

}
