/*
 * Dagger factory for a Fragment. get takes the TrackingInformationDialog from argProvider, casts
 * it and passes it to TrackingInformationModule.provideTrackingInformationFragment through the
 * static provideFragment. The provider is read on each call and no result is kept.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.tracking.TrackingInformationDialog;

/**
 * Builds an Fragment through TrackingInformationModule from a TrackingInformationDialog.
 */
public final class DetailFragmentFactory implements Factory {
    private final TrackingInformationModule module;

    public DetailFragmentFactory(TrackingInformationModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static Fragment provideFragment(TrackingInformationModule module, TrackingInformationDialog trackingInformationDialog) {
        // checkNotNullFromProvides throws when the module returns null, so get never yields null.
        return (Fragment) Preconditions.checkNotNullFromProvides(module.provideTrackingInformationFragment(trackingInformationDialog));
    }

    private final Provider argProvider;

    public Fragment get() {
        // A provider value that is not a TrackingInformationDialog fails here with
        // ClassCastException.
        return provideFragment(module, (TrackingInformationDialog) argProvider.get());
    }

    public static DetailFragmentFactory create(TrackingInformationModule module, Provider provider) {
        return new DetailFragmentFactory(module, provider);
    }
}
