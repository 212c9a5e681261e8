package checkout;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

/**
 * Produces ScopedEventBus instances from an h_2 provider and an O_2 provider. Both are read only
 * inside get().
 */
public final class ScopedEventBusFactory implements Factory<ScopedEventBus> {
  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> coroutineScopeProvider;

  public ScopedEventBusFactory(Provider<h_2> lifecycleProvider,
      Provider<O_2> coroutineScopeProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ScopedEventBus get() {
    // Each call constructs a new bus, so two calls never share a bus.
    return newInstance(lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static ScopedEventBusFactory create(Provider<h_2> lifecycleProvider,
      Provider<O_2> coroutineScopeProvider) {
    return new ScopedEventBusFactory(lifecycleProvider, coroutineScopeProvider);
  }

  public static ScopedEventBus newInstance(h_2 lifecycle, O_2 coroutineScope) {
    return new ScopedEventBus(lifecycle, coroutineScope);
  }
}
