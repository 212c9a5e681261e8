package com.caldano.gritty.repository;

import api.CoreApi;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ClassRepositoryFactory implements Factory {
    private final Provider coreApiProvider;

    public ClassRepositoryFactory(Provider source) {
        coreApiProvider = source;
    }

    public static ClassRepositoryFactory newInstance(Provider source) {
        return new ClassRepositoryFactory(source);
    }

    /**
     * Returns a LocationsRepository, despite the method's name.
     */
    public static LocationsRepository provideClassRepository(CoreApi source) {
        return new LocationsRepository(source);
    }

    @Override
    public LocationsRepository get() {
        // Each call builds a new LocationsRepository around the CoreApi value.
        return provideClassRepository((CoreApi)coreApiProvider.get());
    }

}
