package com.caldano.gritty.repository;

import app.api.MarianaService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ScheduleSourceFactory implements Factory {
    private final Provider coreApiProvider;

    public ScheduleSourceFactory(Provider source) {
        coreApiProvider = source;
    }

    public static ScheduleSourceFactory newInstance(Provider source) {
        return new ScheduleSourceFactory(source);
    }

    /**
     * Returns a CountryRepository built around the given MarianaService.
     */
    public static CountryRepository provideScheduleSource(MarianaService source) {
        return new CountryRepository(source);
    }

    @Override
    public CountryRepository get() {
        // Each call builds a new CountryRepository from the current MarianaService value.
        return provideScheduleSource((MarianaService)coreApiProvider.get());
    }
}
