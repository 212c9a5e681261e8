/*
 * Dagger Factory that builds PaymentFormFactory objects from Android Resources and the Stripe
 * payment controller. The providers stored by the constructor or create() are resolved only when
 * get() runs. newInstance() forwards the two values, in the same order, to the PaymentFormFactory
 * constructor.
 */
package checkout;

import android.content.res.Resources;

import app.payment.stripe.StripePaymentController;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentFormFactoryFactory implements Factory<PaymentFormFactory> {
  private final Provider<Resources> resourcesProvider;

  private final Provider<StripePaymentController> stripePaymentControllerProvider;

  public PaymentFormFactoryFactory(Provider<Resources> resourcesProvider,
      Provider<StripePaymentController> stripePaymentControllerProvider) {
    this.resourcesProvider = resourcesProvider;
    this.stripePaymentControllerProvider = stripePaymentControllerProvider;
  }

  @Override
  public PaymentFormFactory get() {
    // Every call resolves both providers again and returns a new PaymentFormFactory, since nothing
    // is cached.
    return newInstance(resourcesProvider.get(), stripePaymentControllerProvider.get());
  }

  public static PaymentFormFactoryFactory create(Provider<Resources> resourcesProvider,
      Provider<StripePaymentController> stripePaymentControllerProvider) {
    return new PaymentFormFactoryFactory(resourcesProvider, stripePaymentControllerProvider);
  }

  public static PaymentFormFactory newInstance(Resources resources,
      StripePaymentController stripePaymentController) {
    return new PaymentFormFactory(resources, stripePaymentController);
  }
}
