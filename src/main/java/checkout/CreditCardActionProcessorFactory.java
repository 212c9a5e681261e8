package checkout;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

/**
 * Builds a CreditCardActionProcessor with O_2 first and h_2 second, the reverse of most factories
 * in this package.
 */
public final class CreditCardActionProcessorFactory implements Factory<CreditCardActionProcessor> {
  private final Provider<O_2> coroutineScopeProvider;

  private final Provider<h_2> lifecycleProvider;

  public CreditCardActionProcessorFactory(Provider<O_2> coroutineScopeProvider,
      Provider<h_2> lifecycleProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public CreditCardActionProcessor get() {
    // A new processor is created per call. The providers are read only at this point.
    return newInstance(coroutineScopeProvider.get(), lifecycleProvider.get());
  }

  public static CreditCardActionProcessorFactory create(Provider<O_2> coroutineScopeProvider,
      Provider<h_2> lifecycleProvider) {
    return new CreditCardActionProcessorFactory(coroutineScopeProvider, lifecycleProvider);
  }

  public static CreditCardActionProcessor newInstance(O_2 coroutineScope,
      h_2 lifecycle) {
    return new CreditCardActionProcessor(coroutineScope, lifecycle);
  }
}
