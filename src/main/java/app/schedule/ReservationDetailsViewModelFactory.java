/*
 * A Dagger Factory that assembles a ReservationDetailsViewModel from twenty dependencies. The
 * constructor and create store one Provider per constructor argument. Each get then asks every
 * provider for a value and hands the results to newInstance, which calls the view model
 * constructor with them in the same positional order. Several argument types repeat, so each value
 * is placed by its position and not by its type. Field names often do not describe their types.
 */
package app.schedule;

import android.content.res.Resources;

import app.activityevents.AlertDialogHost;
import app.activityevents.PaymentSession;
import app.activityevents.ResultCallback;
import app.analytics.DispatcherPair;
import app.analytics.MessageChannel;
import app.analytics.MixpanelTracker;
import app.analytics.PreferencesProvider;
import app.analytics.EventAnalytics;

import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReservationDetailsViewModel;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ReservationDetailsViewModelFactory implements Factory<ReservationDetailsViewModel> {
    /**
     * The field names here do not follow the types they hold: for example, clock holds
     * EventAnalytics, database holds ThemeSettings and reservationTimer holds PreferencesProvider.
     * Match each field to a constructor slot by its assignment order in the constructor.
     */
    private final Provider<AccountRepository> repository;
    private final Provider<DispatcherPair> userSession;
    private final Provider<AlertDialogHost> schedule;
    private final Provider<EventAnalytics> clock;
    /**
     * scheduler, ioScheduler, computeScheduler, mainScheduler and uiScheduler all provide
     * PaymentSession. They fill view-model arguments five, six, seven, eight and ten respectively.
     * Because their types are identical, only their position keeps them apart.
     */
    private final Provider<PaymentSession> scheduler;
    private final Provider<PaymentSession> ioScheduler;
    private final Provider<PaymentSession> computeScheduler;
    private final Provider<PaymentSession> mainScheduler;
    private final Provider<Navigator> navigator;
    /**
     * uiScheduler sits after navigator, so the fifth PaymentSession goes to argument ten, not
     * argument nine.
     */
    private final Provider<PaymentSession> uiScheduler;
    private final Provider<CoroutineScope> featureFlags;
    private final Provider<MessageChannel> analytics;
    private final Provider<Resources> resources;
    private final Provider<ReservationComponentsBuilder> dateFormatter;
    private final Provider<ResultCallback> preferences;
    private final Provider<TenantConfigRepository> reservationRepository;
    private final Provider<ThemeSettings> database;
    private final Provider<MixpanelTracker> pricing;
    private final Provider<TodayClassWidgetUpdater> widget;
    private final Provider<PreferencesProvider> reservationTimer;

    /**
     * Each provider is stored without being called, so nothing is built until get. Swapping
     * provider6 and provider7 still compiles, since both are Provider<PaymentSession>, but it
     * would silently exchange the view model's second and third PaymentSession.
     */
    public ReservationDetailsViewModelFactory(Provider<AccountRepository> provider, Provider<DispatcherPair> provider2, Provider<AlertDialogHost> provider3, Provider<EventAnalytics> provider4, Provider<PaymentSession> provider5, Provider<PaymentSession> provider6, Provider<PaymentSession> provider7, Provider<PaymentSession> provider8, Provider<Navigator> provider9, Provider<PaymentSession> provider10, Provider<CoroutineScope> provider11, Provider<MessageChannel> provider12, Provider<Resources> provider13, Provider<ReservationComponentsBuilder> provider14, Provider<ResultCallback> provider15, Provider<TenantConfigRepository> provider16, Provider<ThemeSettings> provider17, Provider<MixpanelTracker> provider18, Provider<TodayClassWidgetUpdater> provider19, Provider<PreferencesProvider> provider20) {
        this.repository = provider;
        this.userSession = provider2;
        this.schedule = provider3;
        this.clock = provider4;
        this.scheduler = provider5;
        this.ioScheduler = provider6;
        this.computeScheduler = provider7;
        this.mainScheduler = provider8;
        this.navigator = provider9;
        this.uiScheduler = provider10;
        this.featureFlags = provider11;
        this.analytics = provider12;
        this.resources = provider13;
        this.dateFormatter = provider14;
        this.preferences = provider15;
        this.reservationRepository = provider16;
        this.database = provider17;
        this.pricing = provider18;
        this.widget = provider19;
        this.reservationTimer = provider20;
    }

    /**
     * Forwards all twenty providers unchanged, in the same order, to the constructor.
     */
    public static ReservationDetailsViewModelFactory create(Provider<AccountRepository> provider, Provider<DispatcherPair> provider2, Provider<AlertDialogHost> provider3, Provider<EventAnalytics> provider4, Provider<PaymentSession> provider5, Provider<PaymentSession> provider6, Provider<PaymentSession> provider7, Provider<PaymentSession> provider8, Provider<Navigator> provider9, Provider<PaymentSession> provider10, Provider<CoroutineScope> provider11, Provider<MessageChannel> provider12, Provider<Resources> provider13, Provider<ReservationComponentsBuilder> provider14, Provider<ResultCallback> provider15, Provider<TenantConfigRepository> provider16, Provider<ThemeSettings> provider17, Provider<MixpanelTracker> provider18, Provider<TodayClassWidgetUpdater> provider19, Provider<PreferencesProvider> provider20) {
        return new ReservationDetailsViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19, provider20);
    }

    /**
     * Builds a view model directly from already-resolved values, bypassing the providers. The same
     * positional rule holds here: paymentSession through paymentSession4 fill slots five to eight,
     * and paymentSession5 fills slot ten.
     */
    public static ReservationDetailsViewModel newInstance(AccountRepository accountRepository, DispatcherPair dispatcherPair, AlertDialogHost alertDialogHost, EventAnalytics eventAnalytics, PaymentSession paymentSession, PaymentSession paymentSession2, PaymentSession paymentSession3, PaymentSession paymentSession4, Navigator navigator, PaymentSession paymentSession5, CoroutineScope coroutineScope, MessageChannel messageChannel, Resources resources, ReservationComponentsBuilder reservationComponentsBuilder, ResultCallback resultCallback, TenantConfigRepository tenantConfigRepository, ThemeSettings themeSettings, MixpanelTracker mixpanelTracker, TodayClassWidgetUpdater todayClassWidgetUpdater, PreferencesProvider preferencesProvider) {
        return new ReservationDetailsViewModel(accountRepository, dispatcherPair, alertDialogHost, eventAnalytics, paymentSession, paymentSession2, paymentSession3, paymentSession4, navigator, paymentSession5, coroutineScope, messageChannel, resources, reservationComponentsBuilder, resultCallback, tenantConfigRepository, themeSettings, mixpanelTracker, todayClassWidgetUpdater, preferencesProvider);
    }

    @Override
    public ReservationDetailsViewModel get() {
        // Each call reads every provider once, left to right in argument order as Java evaluates
        // it, and then constructs a new ReservationDetailsViewModel. Whether the dependencies are
        // shared between calls depends on each provider. If a provider's get throws, no view model
        // is built and the providers after it are never asked.
        return newInstance((AccountRepository) this.repository.get(), (DispatcherPair) this.userSession.get(), (AlertDialogHost) this.schedule.get(), (EventAnalytics) this.clock.get(), (PaymentSession) this.scheduler.get(), (PaymentSession) this.ioScheduler.get(), (PaymentSession) this.computeScheduler.get(), (PaymentSession) this.mainScheduler.get(), (Navigator) this.navigator.get(), (PaymentSession) this.uiScheduler.get(), (CoroutineScope) this.featureFlags.get(), (MessageChannel) this.analytics.get(), (Resources) this.resources.get(), (ReservationComponentsBuilder) this.dateFormatter.get(), (ResultCallback) this.preferences.get(), (TenantConfigRepository) this.reservationRepository.get(), (ThemeSettings) this.database.get(), (MixpanelTracker) this.pricing.get(), (TodayClassWidgetUpdater) this.widget.get(), (PreferencesProvider) this.reservationTimer.get());
    }
}
