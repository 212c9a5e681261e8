package app.di2;

import app.locationselect.ComponentListDialogFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that LocationSelectorModule returns for a
 * ComponentListDialogFragment. That is the fragment type this module's method takes.
 */
public final class LocationSelectorFragmentFactory implements x8.e_2 {
    private final LocationSelectorModule module;
    private final j_2 provider;

    public LocationSelectorFragmentFactory(LocationSelectorModule locationSelectorModule, j_2 provider) {
        this.module = locationSelectorModule;
        this.provider = provider;
    }

    public static LocationSelectorFragmentFactory create(LocationSelectorModule locationSelectorModule, j_2 provider) {
        return new LocationSelectorFragmentFactory(locationSelectorModule, provider);
    }

    public static androidx.fragment.app.o_2 provideFragment(LocationSelectorModule locationSelectorModule, ComponentListDialogFragment componentListDialogFragment) {
        return (androidx.fragment.app.o_2) i_2.e(locationSelectorModule.provideLocationSelectorFragment(componentListDialogFragment));
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // There is no caching. Each call resolves the fragment and calls the module again.
        return provideFragment(this.module, (ComponentListDialogFragment) this.provider.get());
    }
}
