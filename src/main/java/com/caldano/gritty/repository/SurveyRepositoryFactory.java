/*
 * Builds a new RegionRepository from an AppConfigService on every get(). It reads the provider
 * passed to the constructor and delegates to the static provideSurveyRepository; a value of
 * another type fails the cast in get().
 */
package com.caldano.gritty.repository;

import app.api.AppConfigService;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SurveyRepositoryFactory implements Factory {
    private final Provider sourceProvider;

    public SurveyRepositoryFactory(Provider source) {
        sourceProvider = source;
    }

    public static SurveyRepositoryFactory newInstance(Provider source) {
        return new SurveyRepositoryFactory(source);
    }

    public static RegionRepository provideSurveyRepository(AppConfigService source) {

        return new RegionRepository(source);
    }

    @Override
    public RegionRepository get() {
        return provideSurveyRepository((AppConfigService)sourceProvider.get());
    }
}
