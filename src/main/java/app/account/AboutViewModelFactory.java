package app.account;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;

import com.caldano.gritty.repository.AppConfigRepository;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new AboutViewModel from five j_2 fields, read in the same order newInstance declares
 * its parameters.
 */
public final class AboutViewModelFactory implements e_2 {

    private final j_2 scopeProvider;

    private final j_2 dispatcherProvider;

    private final j_2 appConfigRepositoryProvider;

    private final j_2 paymentSessionProvider;

    private final j_2 messageChannelProvider;

    public AboutViewModelFactory(j_2 scopeProvider, j_2 dispatcherProvider, j_2 appConfigRepositoryProvider, j_2 paymentSessionProvider, j_2 messageChannelProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.appConfigRepositoryProvider = appConfigRepositoryProvider;
        this.paymentSessionProvider = paymentSessionProvider;
        this.messageChannelProvider = messageChannelProvider;
    }

    /**
     * Same five arguments, in the same order as the constructor.
     */
    public static AboutViewModelFactory create(j_2 scopeProvider, j_2 dispatcherProvider, j_2 appConfigRepositoryProvider, j_2 paymentSessionProvider, j_2 messageChannelProvider) {
        return new AboutViewModelFactory(scopeProvider, dispatcherProvider, appConfigRepositoryProvider, paymentSessionProvider, messageChannelProvider);
    }

    /**
     * Direct construction path that skips the fields. get() calls it after casting.
     */
    public static AboutViewModel newInstance(O_2 coroutineScope, DispatcherPair dispatcherPair, AppConfigRepository appConfigRepository, PaymentSession paymentSession, MessageChannel messageChannel) {
        return new AboutViewModel(coroutineScope, dispatcherPair, appConfigRepository, paymentSession, messageChannel);
    }

    /**
     * Returns a fresh AboutViewModel per call. Each cast throws ClassCastException if its field
     * yields another type.
     */
    @Override
    public AboutViewModel get() {
        return newInstance((O_2) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (AppConfigRepository) this.appConfigRepositoryProvider.get(), (PaymentSession) this.paymentSessionProvider.get(), (MessageChannel) this.messageChannelProvider.get());
    }
}
