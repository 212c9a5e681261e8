package app.di2;

import android.content.Context;

import androidx.lifecycle.Lifecycle;

import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a PaymentSession through ConnectivityModule from a context, an AppScope and a Lifecycle.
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
     * Preconditions.checkProvided.
     */
    public static PaymentSession provideRepository(ConnectivityModule module, Context context, CoroutineScope analytics, Lifecycle lifecycle) {
        return (PaymentSession) Preconditions.checkNotNullFromProvides(module.provideConnectivityObserver(context, analytics, lifecycle));
    }

    private final Provider contextProvider;

    private final Provider analyticsProvider;

    private final Provider lifecycleProvider;

    /**
     * Providers are queried in order on every call: context, then AppScope, then Lifecycle; nothing is
     * cached.
     */
    public PaymentSession get() {
        return provideRepository(module, (Context) contextProvider.get(), (CoroutineScope) analyticsProvider.get(), (Lifecycle) lifecycleProvider.get());
    }
}
