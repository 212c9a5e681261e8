/*
 * Supplies AboutViewModel instances. The constructor stores five Provider fields, and each get()
 * call asks every Provider for a value, casts it to the parameter type and passes the results to
 * newInstance, which runs the AboutViewModel constructor. Nothing is cached, so two get() calls
 * yield two separate view models.
 */
package app.account;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;

import com.caldano.gritty.repository.AppConfigRepository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new AboutViewModel from five Provider fields, read in the same order newInstance declares
 * its parameters.
 */
public final class AboutViewModelFactory implements Factory {

    private final Provider scopeProvider;

    private final Provider dispatcherProvider;

    private final Provider appConfigRepositoryProvider;

    private final Provider paymentSessionProvider;

    private final Provider messageChannelProvider;

    public AboutViewModelFactory(Provider scopeProvider, Provider dispatcherProvider, Provider appConfigRepositoryProvider, Provider paymentSessionProvider, Provider messageChannelProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
        this.paymentSessionProvider = paymentSessionProvider;
        this.messageChannelProvider = messageChannelProvider;
    }

    /**
     * Same as calling the constructor; callers pass the Providers in the order scope, dispatcher,
     * app config repository, payment session, message channel. A swap is not caught at compile
     * time because every parameter is a raw Provider.
     */
    public static AboutViewModelFactory create(Provider scopeProvider, Provider dispatcherProvider, Provider appConfigRepositoryProvider, Provider paymentSessionProvider, Provider messageChannelProvider) {
        return new AboutViewModelFactory(scopeProvider, dispatcherProvider, appConfigRepositoryProvider, paymentSessionProvider, messageChannelProvider);
    }

    public static AboutViewModel newInstance(CoroutineScope coroutineScope, DispatcherPair dispatcherPair, AppConfigRepository appConfigRepository, PaymentSession paymentSession, MessageChannel messageChannel) {
        return new AboutViewModel(coroutineScope, dispatcherPair, appConfigRepository, paymentSession, messageChannel);
    }

    @Override
    public AboutViewModel get() {
        // Arguments are evaluated left to right, so the Providers are queried in field order; a
        // value of the wrong type throws ClassCastException here, before AboutViewModel is
        // constructed.
        return newInstance((CoroutineScope) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (AppConfigRepository) this.appConfigRepositoryProvider.get(), (PaymentSession) this.paymentSessionProvider.get(), (MessageChannel) this.messageChannelProvider.get());
    }
}
