/*
 * A Dagger Factory that builds a ClassHistoryViewModel from eleven dependencies. The constructor
 * and create only store one Provider per argument. Each get resolves all of them and passes the
 * values to newInstance, which calls the view model constructor in the same positional order.
 * Three arguments share the PaymentSession type, so they are told apart only by position.
 */
package app.schedule;

import android.content.res.Resources;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;
import app.analytics.MixpanelTracker;
import app.analytics.PreferencesProvider;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReserveFlowViewModelFactory implements Factory<ClassHistoryViewModel> {
    /**
     * Field names do not match their types: navigator holds MixpanelTracker, analytics holds
     * MessageChannel, reservationTimer holds PreferencesProvider and featureFlags holds
     * CoroutineScope. Trace each field by its constructor assignment.
     */
    private final Provider<DispatcherPair> sessionStore;
    private final Provider<AccountRepository> repository;
    private final Provider<MessageChannel> analytics;
    private final Provider<MixpanelTracker> navigator;
    private final Provider<TodayClassWidgetUpdater> widget;
    private final Provider<Resources> resources;
    private final Provider<PreferencesProvider> reservationTimer;
    /**
     * priceFormatter, dateFormatter and timeFormatter all provide PaymentSession and fill
     * arguments eight, nine and ten in that order. Reordering them still compiles but changes
     * which session each slot gets.
     */
    private final Provider<PaymentSession> priceFormatter;
    private final Provider<PaymentSession> dateFormatter;
    private final Provider<PaymentSession> timeFormatter;
    private final Provider<CoroutineScope> featureFlags;

    /**
     * The providers are only stored here; none is called until get.
     */
    public ReserveFlowViewModelFactory(Provider<DispatcherPair> provider, Provider<AccountRepository> provider2, Provider<MessageChannel> provider3, Provider<MixpanelTracker> provider4, Provider<TodayClassWidgetUpdater> provider5, Provider<Resources> provider6, Provider<PreferencesProvider> provider7, Provider<PaymentSession> provider8, Provider<PaymentSession> provider9, Provider<PaymentSession> provider10, Provider<CoroutineScope> provider11) {
        this.sessionStore = provider;
        this.repository = provider2;
        this.analytics = provider3;
        this.navigator = provider4;
        this.widget = provider5;
        this.resources = provider6;
        this.reservationTimer = provider7;
        this.priceFormatter = provider8;
        this.dateFormatter = provider9;
        this.timeFormatter = provider10;
        this.featureFlags = provider11;
    }

    public static ReserveFlowViewModelFactory create(Provider<DispatcherPair> provider, Provider<AccountRepository> provider2, Provider<MessageChannel> provider3, Provider<MixpanelTracker> provider4, Provider<TodayClassWidgetUpdater> provider5, Provider<Resources> provider6, Provider<PreferencesProvider> provider7, Provider<PaymentSession> provider8, Provider<PaymentSession> provider9, Provider<PaymentSession> provider10, Provider<CoroutineScope> provider11) {
        return new ReserveFlowViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11);
    }

    /**
     * Builds the view model from already-resolved values. paymentSession, paymentSession2 and
     * paymentSession3 map to constructor slots eight, nine and ten.
     */
    public static ClassHistoryViewModel newInstance(DispatcherPair dispatcherPair, AccountRepository accountRepository, MessageChannel messageChannel, MixpanelTracker mixpanelTracker, TodayClassWidgetUpdater todayClassWidgetUpdater, Resources resources, PreferencesProvider preferencesProvider, PaymentSession paymentSession, PaymentSession paymentSession2, PaymentSession paymentSession3, CoroutineScope coroutineScope) {
        return new ClassHistoryViewModel(dispatcherPair, accountRepository, messageChannel, mixpanelTracker, todayClassWidgetUpdater, resources, preferencesProvider, paymentSession, paymentSession2, paymentSession3, coroutineScope);
    }

    @Override
    public ClassHistoryViewModel get() {
        // Each call reads all eleven providers once, left to right, and returns a new
        // ClassHistoryViewModel. Any sharing of dependencies between calls comes from the
        // providers. An exception from one provider stops the build before the later providers are
        // read.
        return newInstance((DispatcherPair) this.sessionStore.get(), (AccountRepository) this.repository.get(), (MessageChannel) this.analytics.get(), (MixpanelTracker) this.navigator.get(), (TodayClassWidgetUpdater) this.widget.get(), (Resources) this.resources.get(), (PreferencesProvider) this.reservationTimer.get(), (PaymentSession) this.priceFormatter.get(), (PaymentSession) this.dateFormatter.get(), (PaymentSession) this.timeFormatter.get(), (CoroutineScope) this.featureFlags.get());
    }
}
