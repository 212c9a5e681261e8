/*
 * Dagger factory that turns a DefaultPaymentMethodReporter into a PaymentMethodReporter through
 * AddressModule.providePaymentMethod. In DaggerComponents both its input and this factory are
 * DoubleCheck-cached, so the elements component and the view model share one reporter.
 */
package app.paymentsheet.injection;

import app.eventreporting.DefaultPaymentMethodReporter;
import app.eventreporting.PaymentMethodReporter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PaymentMethodProvider implements Factory<PaymentMethodReporter> {
  private final AddressModule module;

  private final Provider<DefaultPaymentMethodReporter> argsProvider;

  public PaymentMethodProvider(AddressModule module,
      Provider<DefaultPaymentMethodReporter> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  @Override
  public PaymentMethodReporter get() {
    return newInstance(module, argsProvider.get());
  }

  public static PaymentMethodProvider create(AddressModule module,
      Provider<DefaultPaymentMethodReporter> argsProvider) {
    return new PaymentMethodProvider(module, argsProvider);
  }

  public static PaymentMethodReporter newInstance(AddressModule instance,
      DefaultPaymentMethodReporter args) {
    // A null reporter from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePaymentMethod(args));
  }
}
