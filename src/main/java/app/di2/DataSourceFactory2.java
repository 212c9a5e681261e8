/*
 * Creates a LifecycleEventSender by giving a CoroutineScope and a Lifecycle to
 * RelayModule.createEventSenderRelay. Each get() fetches both values anew and calls the static
 * provideDataSource, so nothing is kept between calls; TertiaryQueryFactory in this package takes
 * a Provider of this same type.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.locationselect.LifecycleEventSender;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class DataSourceFactory2 implements Factory<LifecycleEventSender> {
  private final RelayModule relayModule;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<Lifecycle> lifecycleProvider;

  public DataSourceFactory2(RelayModule relayModule,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<Lifecycle> lifecycleProvider) {
    this.relayModule = relayModule;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public LifecycleEventSender get() {
    // The scope is fetched before the lifecycle; if the scope Provider throws, the lifecycle is
    // never requested and the module is not called.
    return provideDataSource(relayModule, coroutineScopeProvider.get(), lifecycleProvider.get());
  }

  public static DataSourceFactory2 create(RelayModule relayModule,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<Lifecycle> lifecycleProvider) {
    return new DataSourceFactory2(relayModule, coroutineScopeProvider, lifecycleProvider);
  }

  public static LifecycleEventSender provideDataSource(RelayModule instance,
      CoroutineScope coroutineScope, Lifecycle lifecycle) {
    // A null from createEventSenderRelay makes checkNotNullFromProvides throw NullPointerException
    // rather than return it.
    return Preconditions.checkNotNullFromProvides(instance.createEventSenderRelay(coroutineScope, lifecycle));
  }
}
