/*
 * Dagger Factory for ScopedEventBus. The constructor and create() keep a Lifecycle provider and a
 * CoroutineScope provider. newInstance() passes the resolved pair, lifecycle first, to the
 * ScopedEventBus constructor.
 */
package checkout;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Produces ScopedEventBus instances from a Lifecycle provider and an CoroutineScope provider. Both are read only
 * inside get().
 */
public final class ScopedEventBusFactory implements Factory<ScopedEventBus> {
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public ScopedEventBusFactory(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ScopedEventBus get() {
    // Builds a new bus on every call, so two injections through this factory yield two separate
    // ScopedEventBus objects.
    return newInstance(lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static ScopedEventBusFactory create(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ScopedEventBusFactory(lifecycleProvider, coroutineScopeProvider);
  }

  public static ScopedEventBus newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
    return new ScopedEventBus(lifecycle, coroutineScope);
  }
}
