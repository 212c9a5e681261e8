/*
 * Supplies PersonalInformationViewModel instances for dependency injection. Nine Provider fields
 * are fixed at construction. Every get() asks each one for a value, casts it to the matching
 * newInstance parameter and constructs a new view model, so nothing is cached between calls. The
 * listener registry passed through is an AccountEventListenerRegistry, whose only method is
 * setListener.
 */
package app.account;

import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;

import app.analytics.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.CountryRepository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new PersonalInformationViewModel from nine Provider fields. The constructor, create,
 * newInstance and get() all keep one argument order.
 */
public final class AccountScreenFactory implements Factory {

    /**
     * The nine fields map one to one, in the same order, to the parameters of newInstance; the
     * scope comes first and the initializing view model last.
     */
    private final Provider scopeProvider;

    private final Provider dispatcherProvider;

    private final Provider listenerRegistryProvider;

    private final Provider accountRepositoryProvider;

    private final Provider countryRepositoryProvider;

    private final Provider resourcesProvider;

    private final Provider eventAnalyticsProvider;

    private final Provider paymentSessionProvider;

    private final Provider initializingViewModelProvider;

    /**
     * Stores each Provider without calling it, so no dependency is resolved until get() runs; a
     * null Provider is accepted here and only fails, with NullPointerException, at get().
     */
    public AccountScreenFactory(Provider scopeProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider countryRepositoryProvider, Provider resourcesProvider, Provider eventAnalyticsProvider, Provider paymentSessionProvider, Provider initializingViewModelProvider) {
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
     * Static counterpart of the constructor; since every parameter is a raw Provider, the compiler
     * cannot catch two Providers passed in swapped positions.
     */
    public static AccountScreenFactory create(Provider scopeProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider countryRepositoryProvider, Provider resourcesProvider, Provider eventAnalyticsProvider, Provider paymentSessionProvider, Provider initializingViewModelProvider) {
        return new AccountScreenFactory(scopeProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, countryRepositoryProvider, resourcesProvider, eventAnalyticsProvider, paymentSessionProvider, initializingViewModelProvider);
    }

    /**
     * Takes resolved dependencies directly, so callers can build the view model without any Provider
     * field.
     */
    public static PersonalInformationViewModel newInstance(CoroutineScope coroutineScope, DispatcherPair dispatcherPair, AccountEventListenerRegistry accountEventListenerRegistry, AccountRepository accountRepository, CountryRepository countryRepository, Resources resources, EventAnalytics eventAnalytics, PaymentSession paymentSession, InitializingViewModel initializingViewModel) {
        return new PersonalInformationViewModel(coroutineScope, dispatcherPair, accountEventListenerRegistry, accountRepository, countryRepository, resources, eventAnalytics, paymentSession, initializingViewModel);
    }

    @Override
    public PersonalInformationViewModel get() {
        // Arguments are evaluated left to right, so the nine Providers are queried in field order.
        // If, for example, resourcesProvider returns something other than Resources, a
        // ClassCastException is thrown after the first six Providers have already been called and
        // before the view model exists.
        return newInstance((CoroutineScope) this.scopeProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (AccountEventListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (CountryRepository) this.countryRepositoryProvider.get(), (Resources) this.resourcesProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get(), (PaymentSession) this.paymentSessionProvider.get(), (InitializingViewModel) this.initializingViewModelProvider.get());
    }
}
