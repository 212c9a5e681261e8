/*
 * Supplies a PaymentSession by resolving a CreditCardActionProcessor and passing it to
 * RelayModule.bindCreditCardActionRelayToEvents. Each get() repeats both the lookup and the module
 * call.
 */
package app.di2;

import app.activityevents.PaymentSession;
import checkout.CreditCardActionProcessor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CacheProviderFactory implements Factory<PaymentSession> {
  private final RelayModule module;

  private final Provider<CreditCardActionProcessor> provider;

  public CacheProviderFactory(RelayModule module,
      Provider<CreditCardActionProcessor> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PaymentSession get() {
    return provideCache(module, provider.get());
  }

  public static CacheProviderFactory create(RelayModule module,
      Provider<CreditCardActionProcessor> provider) {
    return new CacheProviderFactory(module, provider);
  }

  public static PaymentSession provideCache(RelayModule instance,
      CreditCardActionProcessor processor) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // consumers never receive a null session.
    return Preconditions.checkNotNullFromProvides(instance.bindCreditCardActionRelayToEvents(processor));
  }
}
