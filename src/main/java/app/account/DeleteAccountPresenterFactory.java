package app.account;

import app.analytics.DispatcherPair;

import tracking.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new DeleteAccountPresenter from six j_2 fields. It has the same shape as
 * ChangePasswordPresenterFactory, except the registry is AccountDeletionListenerRegistry.
 */
public final class DeleteAccountPresenterFactory implements e_2 {

    private final j_2 scopeProvider;

    private final j_2 dispatcherProvider;

    private final j_2 listenerRegistryProvider;

    private final j_2 accountRepositoryProvider;

    private final j_2 resourcesProvider;

    private final j_2 eventAnalyticsProvider;

    public DeleteAccountPresenterFactory(j_2 scopeProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 resourcesProvider, j_2 eventAnalyticsProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.eventAnalyticsProvider = eventAnalyticsProvider;
    }

    /**
     * Same six arguments, in the same order as the constructor.
     */
    public static DeleteAccountPresenterFactory create(j_2 scopeProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 resourcesProvider, j_2 eventAnalyticsProvider) {
        return new DeleteAccountPresenterFactory(scopeProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, resourcesProvider, eventAnalyticsProvider);
    }

    /**
     * This parameter order fixes the order in which get() passes field values.
     */
    public static DeleteAccountPresenter newInstance(O_2 coroutineScope, DispatcherPair dispatcherPair, AccountDeletionListenerRegistry listenerRegistry, AccountRepository accountRepository, Resources resources, EventAnalytics eventAnalytics) {
        return new DeleteAccountPresenter(coroutineScope, dispatcherPair, listenerRegistry, accountRepository, resources, eventAnalytics);
    }

    /**
     * Returns a fresh presenter per call. Each field is read once, and a mistyped one throws
     * ClassCastException at its cast.
     */
    @Override
    public DeleteAccountPresenter get() {
        return newInstance((O_2) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (AccountDeletionListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (Resources) this.resourcesProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get());
    }
}
