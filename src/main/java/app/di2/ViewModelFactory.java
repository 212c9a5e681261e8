/*
 * Dagger factory for FilterState. Each get reads a ReserveModalEvent, an EventAnalytics and a
 * Lifecycle from three providers and passes them to ViewEventModule.provideViewEventTracker
 * through the static provideViewModel. Nothing is cached between calls.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;

import app.analytics.EventAnalytics;
import app.analytics.FilterState;
import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds FilterState through ViewEventModule from a ReserveModalEvent, EventAnalytics and a Lifecycle.
 */
public final class ViewModelFactory implements Factory {
    private final ViewEventModule module;

    /**
     * Providers bind by position: the first yields the ReserveModalEvent, the second the
     * EventAnalytics and the third the Lifecycle.
     */
    public ViewModelFactory(ViewEventModule module, Provider provider, Provider provider2, Provider provider3) {
        this.module = module;
        this.dataSourceProvider = provider;
        this.analyticsProvider = provider2;
        this.lifecycleProvider = provider3;
    }

    /**
     * externalBuyDataProvider becomes dataSourceProvider, backwardsDataProvider becomes
     * analyticsProvider and viewModelLifecycleProvider becomes lifecycleProvider.
     */
    public static ViewModelFactory create(ViewEventModule module, Provider externalBuyDataProvider, Provider backwardsDataProvider, Provider viewModelLifecycleProvider) {
        return new ViewModelFactory(module, externalBuyDataProvider, backwardsDataProvider, viewModelLifecycleProvider);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static FilterState provideViewModel(ViewEventModule module, ReserveModalEvent dataSource, EventAnalytics analytics, Lifecycle lifecycle) {
        // A null module result makes checkNotNullFromProvides throw.
        return (FilterState) Preconditions.checkNotNullFromProvides(module.provideViewEventTracker(dataSource, analytics, lifecycle));
    }

    private final Provider dataSourceProvider;

    private final Provider analyticsProvider;

    private final Provider lifecycleProvider;

    public FilterState get() {
        // Providers are read left to right; a value of the wrong type throws ClassCastException.
        return provideViewModel(module, (ReserveModalEvent) dataSourceProvider.get(), (EventAnalytics) analyticsProvider.get(), (Lifecycle) lifecycleProvider.get());
    }
}
