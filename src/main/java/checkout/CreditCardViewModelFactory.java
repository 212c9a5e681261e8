/*
 * Builds CreditCardViewModel objects for Dagger from seven providers: the coroutine scope, a
 * DispatcherPair, a CreditCardStateInjector, account data, Android Resources, the Stripe payment
 * controller and event analytics. The constructor and create() only store the providers. get()
 * resolves all seven and passes them to newInstance(), which forwards them unchanged, in the same
 * order, to the view model constructor.
 */
package checkout;

import app.analytics.DispatcherPair;

import android.content.res.Resources;

import app.payment.stripe.StripePaymentController;

import com.caldano.gritty.repository.AccountRepository;

import kotlinx.coroutines.CoroutineScope;

import app.analytics.EventAnalytics;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CreditCardViewModelFactory implements Factory<CreditCardViewModel> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DispatcherPair> dispatcherPairProvider;

  /**
   * Provides the CreditCardStateInjector that the view model receives as its t3Injector argument.
   */
  private final Provider<CreditCardStateInjector> t3InjectorProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<StripePaymentController> stripePaymentControllerProvider;

  private final Provider<EventAnalytics> eventAnalyticsProvider;

  public CreditCardViewModelFactory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DispatcherPair> dispatcherPairProvider, Provider<CreditCardStateInjector> t3InjectorProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<Resources> resourcesProvider,
      Provider<StripePaymentController> stripePaymentControllerProvider,
      Provider<EventAnalytics> eventAnalyticsProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherPairProvider = dispatcherPairProvider;
    this.t3InjectorProvider = t3InjectorProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.resourcesProvider = resourcesProvider;
    this.stripePaymentControllerProvider = stripePaymentControllerProvider;
    this.eventAnalyticsProvider = eventAnalyticsProvider;
  }

  @Override
  public CreditCardViewModel get() {
    // Resolves all seven providers on every call, left to right, and returns a new view model each
    // time. Because the seven parameter types all differ, a misordered argument list fails to
    // compile rather than wiring the wrong dependency.
    return newInstance(coroutineScopeProvider.get(), dispatcherPairProvider.get(), t3InjectorProvider.get(), accountRepositoryProvider.get(), resourcesProvider.get(), stripePaymentControllerProvider.get(), eventAnalyticsProvider.get());
  }

  public static CreditCardViewModelFactory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<DispatcherPair> dispatcherPairProvider, Provider<CreditCardStateInjector> t3InjectorProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<Resources> resourcesProvider,
      Provider<StripePaymentController> stripePaymentControllerProvider,
      Provider<EventAnalytics> eventAnalyticsProvider) {
    return new CreditCardViewModelFactory(coroutineScopeProvider, dispatcherPairProvider, t3InjectorProvider, accountRepositoryProvider, resourcesProvider, stripePaymentControllerProvider, eventAnalyticsProvider);
  }

  /**
   * Static entry point that bypasses the providers, for callers that already hold all seven
   * values. It adds no checks, so null arguments reach the constructor as given.
   */
  public static CreditCardViewModel newInstance(CoroutineScope coroutineScope,
      DispatcherPair dispatcherPair, CreditCardStateInjector t3Injector, AccountRepository accountRepository,
      Resources resources, StripePaymentController stripePaymentController,
      EventAnalytics eventAnalytics) {
    return new CreditCardViewModel(coroutineScope, dispatcherPair, t3Injector, accountRepository, resources, stripePaymentController, eventAnalytics);
  }
}
