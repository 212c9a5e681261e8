package app.account;

import app.analytics.DispatcherPair;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.AppConfigRepository;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new MarketingSettingsViewModel from five j_2 fields. Here the repositories come first
 * and the scope last.
 */
public final class MarketingSettingsViewModelFactory implements e_2 {

    private final j_2 accountRepositoryProvider;

    private final j_2 appConfigRepositoryProvider;

    private final j_2 dispatcherProvider;

    private final j_2 listenerRegistryProvider;

    private final j_2 scopeProvider;

    public MarketingSettingsViewModelFactory(j_2 accountRepositoryProvider, j_2 appConfigRepositoryProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 scopeProvider) {
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.scopeProvider = scopeProvider;
    }

    /**
     * Same argument order as the constructor.
     */
    public static MarketingSettingsViewModelFactory create(j_2 accountRepositoryProvider, j_2 appConfigRepositoryProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 scopeProvider) {
        return new MarketingSettingsViewModelFactory(accountRepositoryProvider, appConfigRepositoryProvider, dispatcherProvider, listenerRegistryProvider, scopeProvider);
    }

    /**
     * The registry parameter is a ConfigListenerRegistry. get() casts listenerRegistryProvider's
     * value to it.
     */
    public static MarketingSettingsViewModel newInstance(AccountRepository accountRepository, AppConfigRepository appConfigRepository, DispatcherPair dispatcherPair, ConfigListenerRegistry listenerRegistry, O_2 coroutineScope) {
        return new MarketingSettingsViewModel(accountRepository, appConfigRepository, dispatcherPair, listenerRegistry, coroutineScope);
    }

    /**
     * Returns a fresh view model per call. A field yielding another type throws ClassCastException
     * at the matching cast.
     */
    @Override
    public MarketingSettingsViewModel get() {
        return newInstance((AccountRepository) this.accountRepositoryProvider.get(), (AppConfigRepository) this.appConfigRepositoryProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (ConfigListenerRegistry) this.listenerRegistryProvider.get(), (O_2) this.scopeProvider.get());
    }
}
