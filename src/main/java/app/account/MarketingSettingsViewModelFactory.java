/*
 * Supplies MarketingSettingsViewModel instances from five Provider fields. The scope Provider
 * comes last. get() resolves every Provider anew, casts each value and builds a fresh view model
 * through newInstance, whose parameter order the fields follow.
 */
package app.account;

import app.analytics.DispatcherPair;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.AppConfigRepository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new MarketingSettingsViewModel from five Provider fields. Here the repositories come first
 * and the scope last.
 */
public final class MarketingSettingsViewModelFactory implements Factory {

    private final Provider accountRepositoryProvider;

    private final Provider appConfigRepositoryProvider;

    private final Provider dispatcherProvider;

    private final Provider listenerRegistryProvider;

    private final Provider scopeProvider;

    /**
     * Parameter order matters: account repository, app config repository, dispatcher, listener
     * registry, scope. Since all five are raw Provider, a swap compiles and only fails at get().
     */
    public MarketingSettingsViewModelFactory(Provider accountRepositoryProvider, Provider appConfigRepositoryProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider scopeProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.scopeProvider = scopeProvider;
    }

    public static MarketingSettingsViewModelFactory create(Provider accountRepositoryProvider, Provider appConfigRepositoryProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider scopeProvider) {
        return new MarketingSettingsViewModelFactory(accountRepositoryProvider, appConfigRepositoryProvider, dispatcherProvider, listenerRegistryProvider, scopeProvider);
    }

    /**
     * Takes resolved values directly, letting callers build the view model without any Provider;
     * the listener registry here is a ConfigListenerRegistry.
     */
    public static MarketingSettingsViewModel newInstance(AccountRepository accountRepository, AppConfigRepository appConfigRepository, DispatcherPair dispatcherPair, ConfigListenerRegistry listenerRegistry, CoroutineScope coroutineScope) {
        return new MarketingSettingsViewModel(accountRepository, appConfigRepository, dispatcherPair, listenerRegistry, coroutineScope);
    }

    @Override
    public MarketingSettingsViewModel get() {
        // Providers are queried left to right, so the scope is obtained last; a wrong-typed value
        // throws ClassCastException at its cast and no view model is built.
        return newInstance((AccountRepository) this.accountRepositoryProvider.get(), (AppConfigRepository) this.appConfigRepositoryProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (ConfigListenerRegistry) this.listenerRegistryProvider.get(), (CoroutineScope) this.scopeProvider.get());
    }
}
