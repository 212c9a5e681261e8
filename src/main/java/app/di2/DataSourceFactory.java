/*
 * Dagger factory with no injected inputs. Each get calls BuyModule.provideBuyPageViewedEvent
 * through the static provideDataSource and returns the ReserveModalEvent, throwing if it is null.
 * Nothing is cached.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceFactory implements Factory {
    private final BuyModule module;

    public DataSourceFactory(BuyModule module) {
        this.module = module;
    }

    public static DataSourceFactory create(BuyModule module) {
        return new DataSourceFactory(module);
    }

    public static ReserveModalEvent provideDataSource(BuyModule module) {
        return (ReserveModalEvent) Preconditions.checkNotNullFromProvides(module.provideBuyPageViewedEvent());
    }

    public ReserveModalEvent get() {
        return provideDataSource(module);
    }
}
