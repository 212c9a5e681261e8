/*
 * Dagger factory for OtherPaymentsViewModel. create or the constructor stores eight providers.
 * Each get call reads them, casts each value and forwards all eight to
 * PaymentsModule.providePaymentsViewModel through the static providePresenter. The module holds
 * the construction logic; this class only wires the inputs and rejects a null result.
 */
package app.di2;

import android.content.res.Resources;

import app.analytics.EventAnalytics;

import checkout.OtherPaymentsFragment;
import checkout.OtherPaymentsViewModel;

import com.caldano.gritty.repository.AccountRepository;

import app.analytics.DispatcherPair;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

import app.api.AppConfigService;
import app.api.MarianaService;

public final class CheckoutPresenterFactory implements Factory {
    private final PaymentsModule module;

    /**
     * Providers bind by position, not by name. The first must yield a MarianaService, then
     * AppConfigService, OtherPaymentsFragment, CoroutineScope, DispatcherPair, Resources,
     * AccountRepository and EventAnalytics, in that order. Swapping two positions still compiles
     * but fails with ClassCastException in get.
     */
    public CheckoutPresenterFactory(PaymentsModule module, Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8) {
        this.module = module;
        this.sessionProvider = provider;
        this.navigatorProvider = provider2;
        this.scheduleProvider = provider3;
        this.analyticsProvider = provider4;
        this.userProvider = provider5;
        this.resourcesProvider = provider6;
        this.repositoryProvider = provider7;
        this.trackerProvider = provider8;
    }

    /**
     * Parameter names here do not follow the field names; for example yogaScheduleProvider is
     * stored as sessionProvider and read as the MarianaService. Only the order of the arguments
     * matters.
     */
    public static CheckoutPresenterFactory create(PaymentsModule module, Provider yogaScheduleProvider, Provider navigationProvider, Provider buyViewModelProvider, Provider appScopeProvider, Provider userSessionProvider, Provider resourcesProvider, Provider cartRepositoryProvider, Provider dispatchersProvider) {
        return new CheckoutPresenterFactory(module, yogaScheduleProvider, navigationProvider, buyViewModelProvider, appScopeProvider, userSessionProvider, resourcesProvider, cartRepositoryProvider, dispatchersProvider);
    }

    public static OtherPaymentsViewModel providePresenter(PaymentsModule module, MarianaService yogaSchedule, AppConfigService yogaNavigation, OtherPaymentsFragment buyViewModel, CoroutineScope appScope, DispatcherPair userSession, Resources resources, AccountRepository cartRepository, EventAnalytics dispatchers) {
        // Parameter names such as buyViewModel or dispatchers differ from their types; the
        // position of each argument in the module call is what counts. A null module result makes
        // checkNotNullFromProvides throw.
        return (OtherPaymentsViewModel) Preconditions.checkNotNullFromProvides(module.providePaymentsViewModel(yogaSchedule, yogaNavigation, buyViewModel, appScope, userSession, resources, cartRepository, dispatchers));
    }

    private final Provider sessionProvider;

    private final Provider navigatorProvider;

    private final Provider scheduleProvider;

    private final Provider analyticsProvider;

    private final Provider userProvider;

    private final Provider resourcesProvider;

    private final Provider repositoryProvider;

    private final Provider trackerProvider;

    /**
     * Every provider is queried in order on every call. sessionProvider is cast to MarianaService
     * and scheduleProvider to OtherPaymentsFragment. A provider returning another type fails here
     * with ClassCastException.
     */
    public OtherPaymentsViewModel get() {
        return providePresenter(module, (MarianaService) sessionProvider.get(), (AppConfigService) navigatorProvider.get(), (OtherPaymentsFragment) scheduleProvider.get(), (CoroutineScope) analyticsProvider.get(), (DispatcherPair) userProvider.get(), (Resources) resourcesProvider.get(), (AccountRepository) repositoryProvider.get(), (EventAnalytics) trackerProvider.get());
    }
}
