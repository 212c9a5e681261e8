/*
 * Builds a LifecycleFlowAdapter from a CoroutineScope and a Lifecycle via
 * RelayModule.createFlowAdapterRelay. get() resolves the scope, then the lifecycle, from their
 * providers and passes both to the static provideViewModel, which rejects a null adapter with a
 * NullPointerException.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import kotlinx.coroutines.CoroutineScope;
import ui.viewholders.LifecycleFlowAdapter;

public final class ViewModelProviderFactory2 implements dagger.internal.Factory<LifecycleFlowAdapter> {
  private final RelayModule component;

  /**
   * Supplies the CoroutineScope, the first argument to the module; it is read on each get().
   */
  private final dagger.internal.Provider<CoroutineScope> activityProvider;

  /**
   * Supplies the Lifecycle, the second module argument, also read on each get().
   */
  private final dagger.internal.Provider<Lifecycle> lifecycleProvider;

  public ViewModelProviderFactory2(RelayModule relayModule, dagger.internal.Provider<CoroutineScope> provider,
      dagger.internal.Provider<Lifecycle> provider2) {
    this.component = relayModule;
    this.activityProvider = provider;
    this.lifecycleProvider = provider2;
  }

  public static LifecycleFlowAdapter provideViewModel(RelayModule relayModule,
      CoroutineScope coroutineScope, Lifecycle lifecycle) {
    // The adapter combines the given scope and lifecycle as the module defines, and is returned
    // only if non-null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(relayModule.createFlowAdapterRelay(coroutineScope, lifecycle));
  }

  public static ViewModelProviderFactory2 create(RelayModule relayModule,
      dagger.internal.Provider<CoroutineScope> provider, dagger.internal.Provider<Lifecycle> provider2) {
    return new ViewModelProviderFactory2(relayModule, provider, provider2);
  }

  @Override
  public LifecycleFlowAdapter get() {
    // The scope provider is called before the lifecycle provider, so a failure in the first skips
    // the second. No adapter is stored, so each call builds a new one.
    return provideViewModel(component, activityProvider.get(), lifecycleProvider.get());
  }
}
