package app.account;

import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;

import tracking.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.CountryRepository;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new PersonalInformationViewModel from nine j_2 fields. The constructor, create,
 * newInstance and get() all keep one argument order.
 */
public final class AccountScreenFactory implements e_2 {

    private final j_2 scopeProvider;

    private final j_2 dispatcherProvider;

    private final j_2 listenerRegistryProvider;

    private final j_2 accountRepositoryProvider;

    private final j_2 countryRepositoryProvider;

    private final j_2 resourcesProvider;

    private final j_2 eventAnalyticsProvider;

    private final j_2 paymentSessionProvider;

    private final j_2 initializingViewModelProvider;

    public AccountScreenFactory(j_2 scopeProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 countryRepositoryProvider, j_2 resourcesProvider, j_2 eventAnalyticsProvider, j_2 paymentSessionProvider, j_2 initializingViewModelProvider) {
        this.scopeProvider = scopeProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.countryRepositoryProvider = countryRepositoryProvider;
        this.resourcesProvider = resourcesProvider;
        this.eventAnalyticsProvider = eventAnalyticsProvider;
        this.paymentSessionProvider = paymentSessionProvider;
        this.initializingViewModelProvider = initializingViewModelProvider;
    }

    /**
     * Static counterpart of the constructor, taking the same nine arguments in the same order. It
     * adds no checks or caching.
     */
    public static AccountScreenFactory create(j_2 scopeProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 countryRepositoryProvider, j_2 resourcesProvider, j_2 eventAnalyticsProvider, j_2 paymentSessionProvider, j_2 initializingViewModelProvider) {
        return new AccountScreenFactory(scopeProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, countryRepositoryProvider, resourcesProvider, eventAnalyticsProvider, paymentSessionProvider, initializingViewModelProvider);
    }

    /**
     * Takes resolved dependencies directly, so callers can build the view model without any j_2
     * field.
     */
    public static PersonalInformationViewModel newInstance(O_2 coroutineScope, DispatcherPair dispatcherPair, AccountEventListenerRegistry accountEventListenerRegistry, AccountRepository accountRepository, CountryRepository countryRepository, Resources resources, EventAnalytics eventAnalytics, PaymentSession paymentSession, InitializingViewModel initializingViewModel) {
        return new PersonalInformationViewModel(coroutineScope, dispatcherPair, accountEventListenerRegistry, accountRepository, countryRepository, resources, eventAnalytics, paymentSession, initializingViewModel);
    }

    /**
     * Every call reads each field's get() once and returns a fresh view model. Nothing here is
     * cached.
     */
    @Override
    public PersonalInformationViewModel get() {
        // Each cast must match what its field yields. A field wired with the wrong type fails here
        // with ClassCastException, not at compile time.
        return newInstance((O_2) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (AccountEventListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (CountryRepository) this.countryRepositoryProvider.get(), (Resources) this.resourcesProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get(), (PaymentSession) this.paymentSessionProvider.get(), (InitializingViewModel) this.initializingViewModelProvider.get());
    }
}
