/*
 * Dagger factory for BuyViewModel. create or the constructor stores thirteen providers. Each get
 * call reads all of them, casts each value and passes them to BuyModule.createBuyPresenter through
 * the static providePresenter. The class adds no logic beyond this wiring and the null check on
 * the module's result, and keeps no instance between calls.
 */
package app.di2;

import android.content.res.Resources;

import app.analytics.EventAnalytics;

import checkout.BuyFragment;
import checkout.BuyViewModel;
import checkout.LocationRepositoryFactory;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;

import app.analytics.DispatcherPair;

import app.activityevents.InitializingViewModel;
import app.activityevents.MessageEventFlow;
import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.api.AppConfigService;
import app.api.MarianaService;

public final class PresenterFactory implements Factory {
    private final BuyModule module;

    /**
     * Providers bind by position: AppConfigService, MarianaService, MessageEventFlow,
     * AccountRepository, BuyFragment, DispatcherPair, Navigator, InitializingViewModel,
     * PaymentSession, Resources, CoroutineScope, EventAnalytics, then LocationRepositoryFactory. A
     * provider placed in the wrong slot still compiles but throws ClassCastException in get.
     */
    public PresenterFactory(BuyModule module, Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13) {
        this.module = module;
        this.navigationProvider = provider;
        this.scheduleProvider = provider2;
        this.classRepositoryProvider = provider3;
        this.bookingRepositoryProvider = provider4;
        this.userProvider = provider5;
        this.paymentProvider = provider6;
        this.routerProvider = provider7;
        this.sessionProvider = provider8;
        this.cartProvider = provider9;
        this.resourcesProvider = provider10;
        this.analyticsProvider = provider11;
        this.trackerProvider = provider12;
        this.settingsProvider = provider13;
    }

    /**
     * Names are only labels. For example, msPaymentsProvider lands in paymentProvider and must
     * supply the DispatcherPair, and appScopeProvider lands in analyticsProvider as the
     * CoroutineScope.
     */
    public static PresenterFactory create(BuyModule module, Provider yogaNavigationProvider, Provider yogaScheduleProvider, Provider classRepositoryProvider, Provider bookingRepositoryProvider, Provider userSessionProvider, Provider msPaymentsProvider, Provider routerProvider, Provider msSessionProvider, Provider cartRepositoryProvider, Provider resourcesProvider, Provider appScopeProvider, Provider analyticsProvider, Provider settingsRepositoryProvider) {
        return new PresenterFactory(module, yogaNavigationProvider, yogaScheduleProvider, classRepositoryProvider, bookingRepositoryProvider, userSessionProvider, msPaymentsProvider, routerProvider, msSessionProvider, cartRepositoryProvider, resourcesProvider, appScopeProvider, analyticsProvider, settingsRepositoryProvider);
    }

    /**
     * Arguments reach createBuyPresenter in the order they arrive, minus the module; userSession
     * is the BuyFragment and cartRepository is the PaymentSession.
     */
    public static BuyViewModel providePresenter(BuyModule module, AppConfigService yogaNavigation, MarianaService yogaSchedule, MessageEventFlow classRepository, AccountRepository bookingRepository, BuyFragment userSession, DispatcherPair msPayments, Navigator router, InitializingViewModel msSession, PaymentSession cartRepository, Resources resources, CoroutineScope appScope, EventAnalytics analytics, LocationRepositoryFactory settingsRepository) {
        // checkNotNullFromProvides throws if createBuyPresenter returns null.
        return (BuyViewModel) Preconditions.checkNotNullFromProvides(module.createBuyPresenter(yogaNavigation, yogaSchedule, classRepository, bookingRepository, userSession, msPayments, router, msSession, cartRepository, resources, appScope, analytics, settingsRepository));
    }

    /**
     * First slot; get reads it as the AppConfigService.
     */
    private final Provider navigationProvider;

    private final Provider scheduleProvider;

    private final Provider classRepositoryProvider;

    private final Provider bookingRepositoryProvider;

    /**
     * Fifth slot; get casts its value to BuyFragment.
     */
    private final Provider userProvider;

    /**
     * Sixth slot; get reads it as the DispatcherPair.
     */
    private final Provider paymentProvider;

    private final Provider routerProvider;

    /**
     * Eighth slot; get reads it as the InitializingViewModel.
     */
    private final Provider sessionProvider;

    /**
     * Ninth slot; get reads it as the PaymentSession.
     */
    private final Provider cartProvider;

    private final Provider resourcesProvider;

    private final Provider analyticsProvider;

    private final Provider trackerProvider;

    /**
     * Last slot; get reads it as the LocationRepositoryFactory.
     */
    private final Provider settingsProvider;

    /**
     * All thirteen providers are queried in order on every call. analyticsProvider is cast to
     * CoroutineScope and trackerProvider to EventAnalytics. A provider returning another type fails here
     * with ClassCastException.
     */
    public BuyViewModel get() {
        return providePresenter(module, (AppConfigService) navigationProvider.get(), (MarianaService) scheduleProvider.get(), (MessageEventFlow) classRepositoryProvider.get(), (AccountRepository) bookingRepositoryProvider.get(), (BuyFragment) userProvider.get(), (DispatcherPair) paymentProvider.get(), (Navigator) routerProvider.get(), (InitializingViewModel) sessionProvider.get(), (PaymentSession) cartProvider.get(), (Resources) resourcesProvider.get(), (CoroutineScope) analyticsProvider.get(), (EventAnalytics) trackerProvider.get(), (LocationRepositoryFactory) settingsProvider.get());
    }
}
