/*
 * Passes a ComponentListDialogFragment to LocationSelectorModule and returns the androidx Fragment
 * it gives back. get() fetches the dialog fragment from the provider each time. The static method
 * wraps the module call in a null check that throws NullPointerException.
 */
package app.di2;

import app.locationselect.ComponentListDialogFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that LocationSelectorModule returns for a
 * ComponentListDialogFragment. That is the fragment type this module's method takes.
 */
public final class LocationSelectorFragmentFactory implements dagger.internal.Factory {
    private final LocationSelectorModule module;
    /**
     * Yields the ComponentListDialogFragment. get() casts to that class without a check, so a
     * provider of another type throws ClassCastException.
     */
    private final Provider provider;

    public LocationSelectorFragmentFactory(LocationSelectorModule locationSelectorModule, Provider provider) {
        this.module = locationSelectorModule;
        this.provider = provider;
    }

    public static LocationSelectorFragmentFactory create(LocationSelectorModule locationSelectorModule, Provider provider) {
        return new LocationSelectorFragmentFactory(locationSelectorModule, provider);
    }

    public static androidx.fragment.app.Fragment provideFragment(LocationSelectorModule locationSelectorModule, ComponentListDialogFragment componentListDialogFragment) {
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(locationSelectorModule.provideLocationSelectorFragment(componentListDialogFragment));
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        return provideFragment(this.module, (ComponentListDialogFragment) this.provider.get());
    }
}
