package checkout;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

/**
 * Builds a BuyFlowViewModel from an h_2 and an O_2. The providers stay unresolved until get() is
 * called.
 */
public final class BuyFlowViewModelFactory implements Factory<BuyFlowViewModel> {
  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> coroutineScopeProvider;

  public BuyFlowViewModelFactory(Provider<h_2> lifecycleProvider,
      Provider<O_2> coroutineScopeProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public BuyFlowViewModel get() {
    // A fresh view model is constructed on every call.
    return newInstance(lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static BuyFlowViewModelFactory create(Provider<h_2> lifecycleProvider,
      Provider<O_2> coroutineScopeProvider) {
    return new BuyFlowViewModelFactory(lifecycleProvider, coroutineScopeProvider);
  }

  public static BuyFlowViewModel newInstance(h_2 lifecycle, O_2 coroutineScope) {
    return new BuyFlowViewModel(lifecycle, coroutineScope);
  }
}
