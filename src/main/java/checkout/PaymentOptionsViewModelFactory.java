/*
 * Dagger Factory for PaymentOptionsViewModel, built from a PaymentSession, a DispatcherPair, a
 * PaymentOptionsEventInjector and a CoroutineScope. The constructor and create() only keep the
 * four providers. get() resolves them in that order, and newInstance() passes the values straight
 * to the view model constructor.
 */
package checkout;

import app.analytics.DispatcherPair;

import kotlinx.coroutines.CoroutineScope;

import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentOptionsViewModelFactory implements Factory<PaymentOptionsViewModel> {
  private final Provider<PaymentSession> paymentSessionProvider;

  private final Provider<DispatcherPair> dispatcherPairProvider;

  /**
   * Provides the PaymentOptionsEventInjector that the view model receives as its j4Injector
   * argument.
   */
  private final Provider<PaymentOptionsEventInjector> j4InjectorProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public PaymentOptionsViewModelFactory(Provider<PaymentSession> paymentSessionProvider,
      Provider<DispatcherPair> dispatcherPairProvider, Provider<PaymentOptionsEventInjector> j4InjectorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.paymentSessionProvider = paymentSessionProvider;
    this.dispatcherPairProvider = dispatcherPairProvider;
    this.j4InjectorProvider = j4InjectorProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public PaymentOptionsViewModel get() {
    // Every call resolves all four providers and builds a new view model. The four parameter types
    // differ, so reordering these arguments would not compile.
    return newInstance(paymentSessionProvider.get(), dispatcherPairProvider.get(), j4InjectorProvider.get(), coroutineScopeProvider.get());
  }

  public static PaymentOptionsViewModelFactory create(Provider<PaymentSession> paymentSessionProvider,
      Provider<DispatcherPair> dispatcherPairProvider, Provider<PaymentOptionsEventInjector> j4InjectorProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new PaymentOptionsViewModelFactory(paymentSessionProvider, dispatcherPairProvider, j4InjectorProvider, coroutineScopeProvider);
  }

  public static PaymentOptionsViewModel newInstance(PaymentSession paymentSession,
      DispatcherPair dispatcherPair, PaymentOptionsEventInjector j4Injector, CoroutineScope coroutineScope) {
    return new PaymentOptionsViewModel(paymentSession, dispatcherPair, j4Injector, coroutineScope);
  }
}
