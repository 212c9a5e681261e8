package app.di2;

import android.content.Context;

import androidx.lifecycle.h_2;

import app.activityevents.PaymentSession;

import inject.Factory;
import inject.NullChecks;
import inject.Provider;

import scope.AppScope;

/**
 * Builds a PaymentSession through ConnectivityModule from a context, an AppScope and an h_2.
 */
public final class ContextRepositoryFactory implements Factory {
    private final ConnectivityModule module;

    public ContextRepositoryFactory(ConnectivityModule module, Provider provider, Provider provider2, Provider provider3) {
        this.module = module;
        this.contextProvider = provider;
        this.analyticsProvider = provider2;
        this.lifecycleProvider = provider3;
    }

    public static ContextRepositoryFactory create(ConnectivityModule module, Provider contextProvider, Provider analyticsProvider, Provider lifecycleProvider) {
        return new ContextRepositoryFactory(module, contextProvider, analyticsProvider, lifecycleProvider);
    }

    /**
     * The parameter named analytics is an AppScope. The module's result passes through
     * NullChecks.checkProvided.
     */
    public static PaymentSession provideRepository(ConnectivityModule module, Context context, AppScope analytics, h_2 lifecycle) {
        return (PaymentSession) NullChecks.checkProvided(module.provideConnectivityObserver(context, analytics, lifecycle));
    }

    private final Provider contextProvider;

    private final Provider analyticsProvider;

    private final Provider lifecycleProvider;

    /**
     * Providers are queried in order on every call: context, then AppScope, then h_2; nothing is
     * cached.
     */
    public PaymentSession get() {
        return provideRepository(module, (Context) contextProvider.get(), (AppScope) analyticsProvider.get(), (h_2) lifecycleProvider.get());
    }
}
