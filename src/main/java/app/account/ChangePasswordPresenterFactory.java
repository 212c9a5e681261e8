package app.account;

import app.analytics.DispatcherPair;

import tracking.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new ChangePasswordPresenter from six j_2 fields. DeleteAccountPresenterFactory has the
 * same shape but a different registry type.
 */
public final class ChangePasswordPresenterFactory implements e_2 {

    private final j_2 scopeProvider;

    private final j_2 dispatcherProvider;

    private final j_2 listenerRegistryProvider;

    private final j_2 accountRepositoryProvider;

    private final j_2 resourcesProvider;

    private final j_2 eventAnalyticsProvider;

    public ChangePasswordPresenterFactory(j_2 scopeProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 resourcesProvider, j_2 eventAnalyticsProvider) {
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
    public static ChangePasswordPresenterFactory create(j_2 scopeProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 resourcesProvider, j_2 eventAnalyticsProvider) {
        return new ChangePasswordPresenterFactory(scopeProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, resourcesProvider, eventAnalyticsProvider);
    }

    /**
     * This parameter order is the order in which get() must pass field values.
     */
    public static ChangePasswordPresenter newInstance(O_2 coroutineScope, DispatcherPair dispatcherPair, ChangePasswordListenerRegistry listenerRegistry, AccountRepository accountRepository, Resources resources, EventAnalytics eventAnalytics) {
        return new ChangePasswordPresenter(coroutineScope, dispatcherPair, listenerRegistry, accountRepository, resources, eventAnalytics);
    }

    /**
     * Returns a fresh presenter per call. Each field is read once, and a mistyped one throws
     * ClassCastException at its cast.
     */
    @Override
    public ChangePasswordPresenter get() {
        return newInstance((O_2) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (ChangePasswordListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (Resources) this.resourcesProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get());
    }
}
