package com.caldano.gritty.repository;

import api.CoreApi;

import x8.e_2;
import x8.j_2;

public final class ClassRepositoryFactory implements e_2 {
    private final j_2 coreApiProvider;

    public ClassRepositoryFactory(j_2 source) {
        coreApiProvider = source;
    }

    public static ClassRepositoryFactory newInstance(j_2 source) {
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
