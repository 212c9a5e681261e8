/*
 * Supplies ChangePasswordPresenter instances from six Provider fields: scope, dispatcher pair,
 * listener registry, account repository, Resources and event analytics. Each get() resolves all
 * six anew, casts them and builds a fresh presenter through newInstance. The class holds no other
 * state.
 */
package app.account;

import app.analytics.DispatcherPair;

import app.analytics.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new ChangePasswordPresenter from six Provider fields. DeleteAccountPresenterFactory has the
 * same shape but a different registry type.
 */
public final class ChangePasswordPresenterFactory implements Factory {

    private final Provider scopeProvider;

    private final Provider dispatcherProvider;

    private final Provider listenerRegistryProvider;

    private final Provider accountRepositoryProvider;

    private final Provider resourcesProvider;

    private final Provider eventAnalyticsProvider;

    /**
     * Only stores the Providers; none is called until get(), so a factory can be created before
     * its dependencies are resolved.
     */
    public ChangePasswordPresenterFactory(Provider scopeProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider resourcesProvider, Provider eventAnalyticsProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.eventAnalyticsProvider = eventAnalyticsProvider;
    }

    /**
     * Static equivalent of the constructor; the raw Provider parameters mean a wrong order
     * compiles and surfaces only as a ClassCastException from get().
     */
    public static ChangePasswordPresenterFactory create(Provider scopeProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider resourcesProvider, Provider eventAnalyticsProvider) {
        return new ChangePasswordPresenterFactory(scopeProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, resourcesProvider, eventAnalyticsProvider);
    }

    public static ChangePasswordPresenter newInstance(CoroutineScope coroutineScope, DispatcherPair dispatcherPair, ChangePasswordListenerRegistry listenerRegistry, AccountRepository accountRepository, Resources resources, EventAnalytics eventAnalytics) {
        return new ChangePasswordPresenter(coroutineScope, dispatcherPair, listenerRegistry, accountRepository, resources, eventAnalytics);
    }

    @Override
    public ChangePasswordPresenter get() {
        // The cast to ChangePasswordListenerRegistry ties this factory to that registry type.
        // Providers are called left to right, and a mismatched value stops construction at its
        // cast.
        return newInstance((CoroutineScope) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (ChangePasswordListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (Resources) this.resourcesProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get());
    }
}
