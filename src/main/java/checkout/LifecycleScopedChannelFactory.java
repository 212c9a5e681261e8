package checkout;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

/**
 * Produces LifecycleScopedChannel objects from an h_2 provider and an O_2 provider. Neither
 * provider is read before get().
 */
public final class LifecycleScopedChannelFactory implements Factory<LifecycleScopedChannel> {
  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> coroutineScopeProvider;

  public LifecycleScopedChannelFactory(Provider<h_2> lifecycleProvider,
      Provider<O_2> coroutineScopeProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public LifecycleScopedChannel get() {
    // Every call constructs a new channel. The h_2 provider is read before the O_2 provider.
    return newInstance(lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static LifecycleScopedChannelFactory create(Provider<h_2> lifecycleProvider,
      Provider<O_2> coroutineScopeProvider) {
    return new LifecycleScopedChannelFactory(lifecycleProvider, coroutineScopeProvider);
  }

  public static LifecycleScopedChannel newInstance(h_2 lifecycle,
      O_2 coroutineScope) {
    return new LifecycleScopedChannel(lifecycle, coroutineScope);
  }
}
