/*
 * Supplies DeleteAccountPresenter instances from six Provider fields in the order scope,
 * dispatcher pair, listener registry, account repository, Resources, event analytics. Every get()
 * call resolves all six Providers again and constructs a new presenter through newInstance, so the
 * factory keeps no state besides the Providers.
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
 * Builds a new DeleteAccountPresenter from six Provider fields. It has the same shape as
 * ChangePasswordPresenterFactory, except the registry is AccountDeletionListenerRegistry.
 */
public final class DeleteAccountPresenterFactory implements Factory {

    private final Provider scopeProvider;

    private final Provider dispatcherProvider;

    private final Provider listenerRegistryProvider;

    private final Provider accountRepositoryProvider;

    private final Provider resourcesProvider;

    private final Provider eventAnalyticsProvider;

    /**
     * Only records the Providers; nothing is resolved yet, and a null Provider is accepted here
     * but makes get() throw NullPointerException.
     */
    public DeleteAccountPresenterFactory(Provider scopeProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider resourcesProvider, Provider eventAnalyticsProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.eventAnalyticsProvider = eventAnalyticsProvider;
    }

    /**
     * Static equivalent of the constructor; parameters are raw Providers, so a swapped pair
     * compiles and only fails at get().
     */
    public static DeleteAccountPresenterFactory create(Provider scopeProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider resourcesProvider, Provider eventAnalyticsProvider) {
        return new DeleteAccountPresenterFactory(scopeProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, resourcesProvider, eventAnalyticsProvider);
    }

    public static DeleteAccountPresenter newInstance(CoroutineScope coroutineScope, DispatcherPair dispatcherPair, AccountDeletionListenerRegistry listenerRegistry, AccountRepository accountRepository, Resources resources, EventAnalytics eventAnalytics) {
        return new DeleteAccountPresenter(coroutineScope, dispatcherPair, listenerRegistry, accountRepository, resources, eventAnalytics);
    }

    @Override
    public DeleteAccountPresenter get() {
        // Left-to-right evaluation queries the Providers in field order. The third value must be
        // an AccountDeletionListenerRegistry, not the ChangePasswordListenerRegistry that
        // ChangePasswordPresenterFactory expects, or the cast throws ClassCastException.
        return newInstance((CoroutineScope) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (AccountDeletionListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (Resources) this.resourcesProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get());
    }
}
