/*
 * Dagger Factory for BuyFlowViewModel. The constructor or create() keeps a Lifecycle provider and
 * a CoroutineScope provider. get() resolves both, and newInstance() passes them to the view model
 * constructor, lifecycle first.
 */
package checkout;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a BuyFlowViewModel from a Lifecycle and an CoroutineScope. The providers stay unresolved until get() is
 * called.
 */
public final class BuyFlowViewModelFactory implements Factory<BuyFlowViewModel> {
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public BuyFlowViewModelFactory(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public BuyFlowViewModel get() {
    // Builds a new BuyFlowViewModel on each call. The two parameter types differ, so putting the
    // arguments in the wrong order fails to compile.
    return newInstance(lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static BuyFlowViewModelFactory create(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new BuyFlowViewModelFactory(lifecycleProvider, coroutineScopeProvider);
  }

  public static BuyFlowViewModel newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
    return new BuyFlowViewModel(lifecycle, coroutineScope);
  }
}
