/*
 * Supplies a GooglePayCheckoutHandler built from five dependencies by
 * GooglePayCheckoutModule.provideGooglePayCheckoutViewModel. get() resolves each provider in field
 * order and forwards the values unchanged. create builds the factory from providers, and
 * provideUseCase does the module call and null check on values that are already resolved.
 */
package app.di2;

import app.analytics.DispatcherPair;
import app.analytics.EventAnalytics;
import app.googlepay.GooglePayCheckoutFragment;
import app.googlepay.GooglePayCheckoutHandler;
import app.payment.stripe.StripePaymentController;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class UseCaseProviderFactory implements Factory<GooglePayCheckoutHandler> {
  /**
   * Shared module instance; every get() calls its provideGooglePayCheckoutViewModel.
   */
  private final GooglePayCheckoutModule module;

  private final Provider<DispatcherPair> provider;

  private final Provider<GooglePayCheckoutFragment> provider2;

  private final Provider<StripePaymentController> provider3;

  private final Provider<CoroutineScope> provider4;

  private final Provider<EventAnalytics> provider5;

  /**
   * The numbered fields map by position. provider is the DispatcherPair, provider2 the fragment,
   * provider3 the payment controller, provider4 the CoroutineScope and provider5 the EventAnalytics.
   */
  public UseCaseProviderFactory(GooglePayCheckoutModule module,
      Provider<DispatcherPair> provider, Provider<GooglePayCheckoutFragment> provider2,
      Provider<StripePaymentController> provider3, Provider<CoroutineScope> provider4,
      Provider<EventAnalytics> provider5) {
    this.module = module;
    this.provider = provider;
    this.provider2 = provider2;
    this.provider3 = provider3;
    this.provider4 = provider4;
    this.provider5 = provider5;
  }

  @Override
  public GooglePayCheckoutHandler get() {
    // The five provider.get() calls run left to right, provider through provider5; if any throws,
    // the module method is not reached.
    return provideUseCase(module, provider.get(), provider2.get(), provider3.get(), provider4.get(), provider5.get());
  }

  public static UseCaseProviderFactory create(GooglePayCheckoutModule module,
      Provider<DispatcherPair> provider, Provider<GooglePayCheckoutFragment> provider2,
      Provider<StripePaymentController> provider3, Provider<CoroutineScope> provider4,
      Provider<EventAnalytics> provider5) {
    return new UseCaseProviderFactory(module, provider, provider2, provider3, provider4, provider5);
  }

  /**
   * stripeJS receives the StripePaymentController, presenter the CoroutineScope and eventTracker
   * the EventAnalytics; app is the DispatcherPair.
   */
  public static GooglePayCheckoutHandler provideUseCase(GooglePayCheckoutModule instance,
      DispatcherPair app, GooglePayCheckoutFragment fragment, StripePaymentController stripeJS,
      CoroutineScope presenter, EventAnalytics eventTracker) {
    // Arguments reach the module in the same order as this method's parameters; a null handler
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideGooglePayCheckoutViewModel(app, fragment, stripeJS, presenter, eventTracker));
  }
}
