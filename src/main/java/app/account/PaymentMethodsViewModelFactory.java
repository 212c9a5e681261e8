package app.account;

import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;

import tracking.EventAnalytics;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * Builds a new PaymentMethodsViewModel from ten j_2 fields. The coroutine scope is the ninth
 * argument, not the first.
 */
public final class PaymentMethodsViewModelFactory implements e_2 {

    private final j_2 paymentSessionProvider;

    /**
     * Has the same type as paymentSessionProvider. Swapping the two in wiring passes both casts
     * and silently exchanges their roles.
     */
    private final j_2 secondPaymentSessionProvider;

    private final j_2 lifecycleCoroutineHelperProvider;

    private final j_2 dispatcherProvider;

    private final j_2 listenerRegistryProvider;

    private final j_2 accountRepositoryProvider;

    private final j_2 navigatorProvider;

    private final j_2 resourcesProvider;

    private final j_2 scopeProvider;

    private final j_2 eventAnalyticsProvider;

    public PaymentMethodsViewModelFactory(j_2 paymentSessionProvider, j_2 secondPaymentSessionProvider, j_2 lifecycleCoroutineHelperProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 navigatorProvider, j_2 resourcesProvider, j_2 scopeProvider, j_2 eventAnalyticsProvider) {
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

    public static PaymentMethodsViewModelFactory create(j_2 paymentSessionProvider, j_2 secondPaymentSessionProvider, j_2 lifecycleCoroutineHelperProvider, j_2 dispatcherProvider, j_2 listenerRegistryProvider, j_2 accountRepositoryProvider, j_2 navigatorProvider, j_2 resourcesProvider, j_2 scopeProvider, j_2 eventAnalyticsProvider) {
        return new PaymentMethodsViewModelFactory(paymentSessionProvider, secondPaymentSessionProvider, lifecycleCoroutineHelperProvider, dispatcherProvider, listenerRegistryProvider, accountRepositoryProvider, navigatorProvider, resourcesProvider, scopeProvider, eventAnalyticsProvider);
    }

    /**
     * The first two parameters are both PaymentSession, so the compiler cannot catch them being
     * passed in the wrong order.
     */
    public static PaymentMethodsViewModel newInstance(PaymentSession paymentSession, PaymentSession secondPaymentSession, LifecycleCoroutineHelper lifecycleCoroutineHelper, DispatcherPair dispatcherPair, ReasonsUpdateListenerRegistry listenerRegistry, AccountRepository accountRepository, Navigator navigator, Resources resources, O_2 coroutineScope, EventAnalytics eventAnalytics) {
        return new PaymentMethodsViewModel(paymentSession, secondPaymentSession, lifecycleCoroutineHelper, dispatcherPair, listenerRegistry, accountRepository, navigator, resources, coroutineScope, eventAnalytics);
    }

    /**
     * Each call reads all ten fields once and returns a fresh view model. Nothing is cached.
     */
    @Override
    public PaymentMethodsViewModel get() {
        // Every other cast throws ClassCastException on a mistyped field. The two PaymentSession
        // casts cannot tell their fields apart.
        return newInstance((PaymentSession) this.paymentSessionProvider.get(), (PaymentSession) this.secondPaymentSessionProvider.get(), (LifecycleCoroutineHelper) this.lifecycleCoroutineHelperProvider.get(), (DispatcherPair) this.dispatcherProvider.get(), (ReasonsUpdateListenerRegistry) this.listenerRegistryProvider.get(), (AccountRepository) this.accountRepositoryProvider.get(), (Navigator) this.navigatorProvider.get(), (Resources) this.resourcesProvider.get(), (O_2) this.scopeProvider.get(), (EventAnalytics) this.eventAnalyticsProvider.get());
    }
}
