/*
 * Supplies PaymentMethodsViewModel instances from ten Provider fields. Each get() queries all ten
 * in field order, casts them to the newInstance parameter types and constructs a new view model;
 * newInstance can also be called directly with resolved values. The dependencies include two
 * PaymentSession values, a LifecycleCoroutineHelper, a Navigator and a
 * ReasonsUpdateListenerRegistry.
 */
package app.account;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;

import app.analytics.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a new PaymentMethodsViewModel from ten Provider fields. The coroutine scope is the ninth
 * argument, not the first.
 */
public final class PaymentMethodsViewModelFactory implements Factory {

    private final Provider paymentSessionProvider;

    /**
     * Second PaymentSession source. Both session Providers cast to the same type, so swapping them
     * in create compiles and runs with no error, with the two sessions exchanged.
     */
    private final Provider secondPaymentSessionProvider;

    /**
     * Supplies a LifecycleCoroutineHelper, which LifecycleCoroutineHelperFactory can build from a
     * scope and a Lifecycle.
     */
    private final Provider lifecycleCoroutineHelperProvider;

    private final Provider dispatcherProvider;

    /**
     * Must yield a ReasonsUpdateListenerRegistry, whose setState takes ReasonsUpdate values.
     */
    private final Provider listenerRegistryProvider;

    private final Provider accountRepositoryProvider;

    private final Provider navigatorProvider;

    private final Provider resourcesProvider;

    private final Provider scopeProvider;

    private final Provider eventAnalyticsProvider;

    /**
     * Only stores the ten Providers; the order here, with the scope ninth, is the order
     * newInstance and get() rely on.
     */
    public PaymentMethodsViewModelFactory(Provider paymentSessionProvider, Provider secondPaymentSessionProvider, Provider lifecycleCoroutineHelperProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider navigatorProvider, Provider resourcesProvider, Provider scopeProvider, Provider eventAnalyticsProvider) {
        this.paymentSessionProvider = paymentSessionProvider;
        this.secondPaymentSessionProvider = secondPaymentSessionProvider;
        this.lifecycleCoroutineHelperProvider = lifecycleCoroutineHelperProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.listenerRegistryProvider = listenerRegistryProvider;
        this.accountRepositoryProvider = accountRepositoryProvider;
        this.navigatorProvider = navigatorProvider;
        this.resourcesProvider = resourcesProvider;
        this.scopeProvider = scopeProvider;
        this.eventAnalyticsProvider = eventAnalyticsProvider;
    }

    public static PaymentMethodsViewModelFactory create(Provider paymentSessionProvider, Provider secondPaymentSessionProvider, Provider lifecycleCoroutineHelperProvider, Provider dispatcherProvider, Provider listenerRegistryProvider, Provider accountRepositoryProvider, Provider navigatorProvider, Provider resourcesProvider, Provider scopeProvider, Provider eventAnalyticsProvider) {
        return new PaymentMethodsViewModelFactory(paymentSessionProvider, secondPaymentSessionProvider, lifecycleCoroutineHelperProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, navigatorProvider, resourcesProvider, scopeProvider, eventAnalyticsProvider);
    }

    public static PaymentMethodsViewModel newInstance(PaymentSession paymentSession, PaymentSession secondPaymentSession, LifecycleCoroutineHelper lifecycleCoroutineHelper, DispatcherPair dispatcherPair, ReasonsUpdateListenerRegistry listenerRegistry, AccountRepository accountRepository, Navigator navigator, Resources resources, CoroutineScope coroutineScope, EventAnalytics eventAnalytics) {
        return new PaymentMethodsViewModel(paymentSession, secondPaymentSession, lifecycleCoroutineHelper, dispatcherPair, listenerRegistry, accountRepository, navigator, resources, coroutineScope, eventAnalytics);
    }

    @Override
    public PaymentMethodsViewModel get() {
        // Java evaluates these ten arguments left to right. For example, if scopeProvider yields a
        // non-CoroutineScope, the first eight Providers have already run when ClassCastException
        // is thrown, and no view model is built.
        return newInstance((PaymentSession) this.paymentSessionProvider.get(), (PaymentSession) this.secondPaymentSessionProvider.get(), (LifecycleCoroutineHelper) this.lifecycleCoroutineHelperProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (ReasonsUpdateListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (Navigator) this.navigatorProvider.get(), (Resources) this.resourcesProvider.get(), (CoroutineScope) this.scopeProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get());
    }
}
