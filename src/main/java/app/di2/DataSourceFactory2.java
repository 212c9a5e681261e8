package app.di2;

import androidx.lifecycle.h_2;
import app.locationselect.LifecycleEventSender;

import s9.O_2;
import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a LifecycleEventSender from RelayModule.createLifecycleEventSender, fetching both inputs
 * anew on every get().
 */
public final class DataSourceFactory2 implements e_2<LifecycleEventSender> {
  private final RelayModule relayModule;

  private final j_2<O_2> coroutineScopeProvider;

  private final j_2<h_2> lifecycleProvider;

  public DataSourceFactory2(RelayModule relayModule,
      j_2<O_2> coroutineScopeProvider, j_2<h_2> lifecycleProvider) {
    this.relayModule = relayModule;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.lifecycleProvider = lifecycleProvider;
  }

  @Override
  public LifecycleEventSender get() {
    return provideDataSource(relayModule, coroutineScopeProvider.get(), lifecycleProvider.get());
  }

  public static DataSourceFactory2 create(RelayModule relayModule,
      j_2<O_2> coroutineScopeProvider, j_2<h_2> lifecycleProvider) {
    return new DataSourceFactory2(relayModule, coroutineScopeProvider, lifecycleProvider);
  }

  /**
   * Scope comes before lifecycle here, matching createLifecycleEventSender. LifecycleFactory
   * passes the same two types in the reverse order.
   */
  public static LifecycleEventSender provideDataSource(RelayModule instance,
      O_2 coroutineScope, h_2 lifecycle) {
    return i_2.e(instance.createLifecycleEventSender(coroutineScope, lifecycle));
  }
}
