package checkout;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

/**
 * Takes O_2 before h_2, matching the ActionFlowViewModel constructor. Several other factories here
 * use the reverse order.
 */
public final class ActionFlowViewModelFactory implements Factory<ActionFlowViewModel> {
  private final Provider<O_2> coroutineScopeProvider;

  private final Provider<h_2> lifecycleProvider;

  public ActionFlowViewModelFactory(Provider<O_2> coroutineScopeProvider,
      Provider<h_2> lifecycleProvider) {
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public ActionFlowViewModel get() {
    // Builds a new view model per call. Nothing is cached between calls.
    return newInstance(coroutineScopeProvider.get(), lifecycleProvider.get());
  }

  public static ActionFlowViewModelFactory create(Provider<O_2> coroutineScopeProvider,
      Provider<h_2> lifecycleProvider) {
    return new ActionFlowViewModelFactory(coroutineScopeProvider, lifecycleProvider);
  }

  public static ActionFlowViewModel newInstance(O_2 coroutineScope,
      h_2 lifecycle) {
    return new ActionFlowViewModel(coroutineScope, lifecycle);
  }
}
