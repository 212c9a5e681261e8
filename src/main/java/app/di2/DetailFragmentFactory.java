package app.di2;

import androidx.fragment.app.o_2;

import inject.Factory;
import inject.NullChecks;
import inject.Provider;

import app.tracking.TrackingInformationDialog;

/**
 * Builds an o_2 through TrackingInformationModule from a TrackingInformationDialog.
 */
public final class DetailFragmentFactory implements Factory {
    private final TrackingInformationModule module;

    public DetailFragmentFactory(TrackingInformationModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    /**
     * The module's result passes through NullChecks.checkProvided before it is returned.
     */
    public static o_2 provideFragment(TrackingInformationModule module, TrackingInformationDialog trackingInformationDialog) {
        return (o_2) NullChecks.checkProvided(module.provideTrackingInformationFragment(trackingInformationDialog));
    }

    private final Provider argProvider;

    /**
     * Queries the provider on every call; nothing is cached here.
     */
    public o_2 get() {
        return provideFragment(module, (TrackingInformationDialog) argProvider.get());
    }

    public static DetailFragmentFactory create(TrackingInformationModule module, Provider provider) {
        return new DetailFragmentFactory(module, provider);
    }
}
