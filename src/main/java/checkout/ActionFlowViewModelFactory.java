/*
 * Supplies ActionFlowViewModel instances through Dagger's Factory interface. The constructor or
 * create() only stores the two providers. Each get() resolves them and forwards the values to
 * newInstance(), which calls the view model constructor directly.
 */
package checkout;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Takes CoroutineScope before Lifecycle, matching the ActionFlowViewModel constructor. Several other factories here
 * use the reverse order.
 */
public final class ActionFlowViewModelFactory implements Factory<ActionFlowViewModel> {
  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  public ActionFlowViewModelFactory(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<Lifecycle> lifecycleProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public ActionFlowViewModel get() {
    // Resolves the CoroutineScope provider before the Lifecycle provider and builds a fresh view
    // model on every call, since nothing is cached here.
    return newInstance(coroutineScopeProvider.get(), lifecycleProvider.get());
  }

  public static ActionFlowViewModelFactory create(Provider<CoroutineScope> coroutineScopeProvider,
      Provider<Lifecycle> lifecycleProvider) {
    return new ActionFlowViewModelFactory(coroutineScopeProvider, lifecycleProvider);
  }

  public static ActionFlowViewModel newInstance(CoroutineScope coroutineScope,
      Lifecycle lifecycle) {
    return new ActionFlowViewModel(coroutineScope, lifecycle);
  }
}
