/*
 * Lets Dagger obtain CreditCardActionProcessor objects. The providers held from construction are
 * resolved on each get() and handed to the static newInstance(), which callers holding ready
 * values can also use directly.
 */
package checkout;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a CreditCardActionProcessor with CoroutineScope first and Lifecycle second, the reverse of most factories
 * in this package.
 */
public final class CreditCardActionProcessorFactory implements Factory<CreditCardActionProcessor> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  public CreditCardActionProcessorFactory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<Lifecycle> lifecycleProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public CreditCardActionProcessor get() {
    // Resolves the scope before the lifecycle and returns a new processor each time. When
    // PaymentMethodPresenterFactory is given this factory as its processor provider, each
    // presenter gets its own processor.
    return newInstance(coroutineScopeProvider.get(), lifecycleProvider.get());
  }

  public static CreditCardActionProcessorFactory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<Lifecycle> lifecycleProvider) {
    return new CreditCardActionProcessorFactory(coroutineScopeProvider, lifecycleProvider);
  }

  public static CreditCardActionProcessor newInstance(CoroutineScope coroutineScope,
      Lifecycle lifecycle) {
    return new CreditCardActionProcessor(coroutineScope, lifecycle);
  }
}
