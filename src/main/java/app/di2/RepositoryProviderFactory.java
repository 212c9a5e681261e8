package app.di2;

import androidx.lifecycle.Lifecycle;
import app.schedule.SharedFlowLifecycleCollector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a SharedFlowLifecycleCollector from CoroutineScope and Lifecycle. Several factories in this package take
 * that collector as input.
 */
public final class RepositoryProviderFactory implements Factory<SharedFlowLifecycleCollector> {
  private final RelayModule module;

  private final Provider<CoroutineScope> provider;

  private final Provider<Lifecycle> lifecycleProvider;

  public RepositoryProviderFactory(RelayModule module, Provider<CoroutineScope> provider,
      Provider<Lifecycle> lifecycleProvider) {
    this.module = module;
    this.provider = provider;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * Arguments resolve left to right, so the CoroutineScope provider runs before the Lifecycle provider on every
   * call.
   */
  @Override
  public SharedFlowLifecycleCollector get() {
    return provideRepository(module, provider.get(), lifecycleProvider.get());
  }

  public static RepositoryProviderFactory create(RelayModule module,
      Provider<CoroutineScope> provider, Provider<Lifecycle> lifecycleProvider) {
    return new RepositoryProviderFactory(module, provider, lifecycleProvider);
  }

  /**
   * A null from createSharedFlowCollector throws NullPointerException.
   */
  public static SharedFlowLifecycleCollector provideRepository(RelayModule instance,
      CoroutineScope presenter, Lifecycle lifecycle) {
    return Preconditions.checkNotNullFromProvides(instance.createSharedFlowCollectorRelay(presenter, lifecycle));
  }
}
