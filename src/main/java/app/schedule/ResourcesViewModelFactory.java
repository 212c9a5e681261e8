/*
 * A Dagger Factory that builds a new ReservationComponentsBuilder from Resources on each get.
 * ReservationComponentsBuilder is the type that ReservationDetailsViewModelFactory takes as its
 * fourteenth argument.
 */
package app.schedule;

import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ResourcesViewModelFactory implements Factory<ReservationComponentsBuilder> {
    private final Provider<Resources> resources;

    public ResourcesViewModelFactory(Provider<Resources> provider) {
        this.resources = provider;
    }

    public static ResourcesViewModelFactory create(Provider<Resources> provider) {
        return new ResourcesViewModelFactory(provider);
    }

    public static ReservationComponentsBuilder newInstance(Resources resources) {
        return new ReservationComponentsBuilder(resources);
    }

    /**
     * Resolves the Resources provider on every call, so each call builds a separate builder.
     */
    @Override
    public ReservationComponentsBuilder get() {
        return newInstance((Resources) this.resources.get());
    }
}
