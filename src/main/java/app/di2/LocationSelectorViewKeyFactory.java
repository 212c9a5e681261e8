/*
 * Returns the ReserveModalEvent that LocationSelectorModule's view-key method produces. It needs
 * no provider: get() calls the static method with the module alone. That method throws
 * NullPointerException on a null result.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Preconditions;

public final class LocationSelectorViewKeyFactory implements dagger.internal.Factory {
    private final LocationSelectorModule module;

    public LocationSelectorViewKeyFactory(LocationSelectorModule locationSelectorModule) {
        this.module = locationSelectorModule;
    }

    public static LocationSelectorViewKeyFactory create(LocationSelectorModule locationSelectorModule) {
        return new LocationSelectorViewKeyFactory(locationSelectorModule);
    }

    public static ReserveModalEvent provideReserveModalEvent(LocationSelectorModule locationSelectorModule) {
        // The module method takes no arguments, so any difference between results on separate
        // calls comes from the module itself.
        return (ReserveModalEvent) Preconditions.checkNotNullFromProvides(locationSelectorModule.provideLocationSelectorViewKey());
    }

    @Override
    public ReserveModalEvent get() {
        return provideReserveModalEvent(this.module);
    }
}
