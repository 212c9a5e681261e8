package com.caldano.gritty.repository;

import api.CoreApi;

import x8.e_2;
import x8.j_2;

public final class ScheduleSourceFactory implements e_2 {
    private final j_2 coreApiProvider;

    public ScheduleSourceFactory(j_2 source) {
        coreApiProvider = source;
    }

    public static ScheduleSourceFactory newInstance(j_2 source) {
        return new ScheduleSourceFactory(source);
    }

    /**
     * Returns a CountryRepository built around the given CoreApi.
     */
    public static CountryRepository provideScheduleSource(CoreApi source) {
        return new CountryRepository(source);
    }

    @Override
    public CountryRepository get() {
        // Each call builds a new CountryRepository from the current CoreApi value.
        return provideScheduleSource((CoreApi)coreApiProvider.get());
    }
}
