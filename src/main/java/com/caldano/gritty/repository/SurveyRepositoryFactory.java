package com.caldano.gritty.repository;

import app.api.AppConfigService;

import x8.e_2;
import x8.j_2;

public final class SurveyRepositoryFactory implements e_2 {
    private final j_2 sourceProvider;

    public SurveyRepositoryFactory(j_2 source) {
        sourceProvider = source;
    }

    public static SurveyRepositoryFactory newInstance(j_2 source) {
        return new SurveyRepositoryFactory(source);
    }

    /**
     * Returns a RegionRepository built from the AppConfigService.
     */
    public static RegionRepository provideSurveyRepository(AppConfigService source) {

        return new RegionRepository(source);
    }

    @Override
    public RegionRepository get() {
        // Each call creates a new RegionRepository; a value of another type fails at the cast.
        return provideSurveyRepository((AppConfigService)sourceProvider.get());
    }
}
