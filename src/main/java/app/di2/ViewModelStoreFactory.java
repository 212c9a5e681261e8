/*
 * Builds a LifecycleCollector by handing a coroutine scope and an androidx Lifecycle to
 * RelayModule.createCollectorRelay. The collector is the type that CacheRepositoryFactory and
 * ItemRepositoryFactory take as input. Both values are fetched on every get(), scope first and
 * then lifecycle, and the static provideViewModelStore rejects a null result.
 */
package app.di2;

import app.schedule.LifecycleCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ViewModelStoreFactory implements Factory<LifecycleCollector> {
  private final RelayModule module;

  private final Provider<kotlinx.coroutines.CoroutineScope> scopeProvider;

  /**
   * Typed as androidx.lifecycle.Lifecycle; that object, not an owner, is what createCollectorRelay
   * receives.
   */
  private final Provider<androidx.lifecycle.Lifecycle> lifecycleOwnerProvider;

  public ViewModelStoreFactory(RelayModule module, Provider<kotlinx.coroutines.CoroutineScope> scopeProvider,
      Provider<androidx.lifecycle.Lifecycle> lifecycleOwnerProvider) {
    this.module = module;
    this.scopeProvider = scopeProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  public static ViewModelStoreFactory create(RelayModule module,
      Provider<kotlinx.coroutines.CoroutineScope> scopeProvider, Provider<androidx.lifecycle.Lifecycle> lifecycleOwnerProvider) {
    return new ViewModelStoreFactory(module, scopeProvider, lifecycleOwnerProvider);
  }

  public static LifecycleCollector provideViewModelStore(RelayModule module,
      kotlinx.coroutines.CoroutineScope scope, androidx.lifecycle.Lifecycle lifecycleOwner) {
    return Preconditions.<LifecycleCollector>checkNotNullFromProvides(module.createCollectorRelay(scope, lifecycleOwner));
  }

  @Override
  public LifecycleCollector get() {
    return provideViewModelStore(module, scopeProvider.get(), lifecycleOwnerProvider.get());
  }
}
