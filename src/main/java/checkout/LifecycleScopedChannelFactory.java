package checkout;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Produces LifecycleScopedChannel objects from a Lifecycle provider and an CoroutineScope provider. Neither
 * provider is read before get().
 */
public final class LifecycleScopedChannelFactory implements Factory<LifecycleScopedChannel> {
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public LifecycleScopedChannelFactory(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public LifecycleScopedChannel get() {
    // Every call constructs a new channel. The Lifecycle provider is read before the CoroutineScope provider.
    return newInstance(lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static LifecycleScopedChannelFactory create(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new LifecycleScopedChannelFactory(lifecycleProvider, coroutineScopeProvider);
  }

  public static LifecycleScopedChannel newInstance(Lifecycle lifecycle,
      CoroutineScope coroutineScope) {
    return new LifecycleScopedChannel(lifecycle, coroutineScope);
  }
}
