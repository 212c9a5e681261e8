package app.di2;

import androidx.lifecycle.h_2;
import app.schedule.SharedFlowLifecycleCollector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Builds a SharedFlowLifecycleCollector from O_2 and h_2. Several factories in this package take
 * that collector as input.
 */
public final class RepositoryProviderFactory implements Factory<SharedFlowLifecycleCollector> {
  private final RelayModule module;

  private final Provider<O_2> provider;

  private final Provider<h_2> lifecycleProvider;

  public RepositoryProviderFactory(RelayModule module, Provider<O_2> provider,
      Provider<h_2> lifecycleProvider) {
    this.module = module;
    this.provider = provider;
    this.lifecycleProvider = lifecycleProvider;
  }

  /**
   * Arguments resolve left to right, so the O_2 provider runs before the h_2 provider on every
   * call.
   */
  @Override
  public SharedFlowLifecycleCollector get() {
    return provideRepository(module, provider.get(), lifecycleProvider.get());
  }

  public static RepositoryProviderFactory create(RelayModule module,
      Provider<O_2> provider, Provider<h_2> lifecycleProvider) {
    return new RepositoryProviderFactory(module, provider, lifecycleProvider);
  }

  /**
   * A null from createSharedFlowCollector throws NullPointerException.
   */
  public static SharedFlowLifecycleCollector provideRepository(RelayModule instance,
      O_2 presenter, h_2 lifecycle) {
    return Preconditions.checkNotNullFromProvides(instance.createSharedFlowCollector(presenter, lifecycle));
  }
}
