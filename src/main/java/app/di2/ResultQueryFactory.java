/*
 * Yields a ResultCallback by giving a LifecycleScopedRelay to RelayModule.bindScopedRelayToSink;
 * each get() refetches the relay and reruns the module method.
 */
package app.di2;

import app.activityevents.LifecycleScopedRelay;
import app.activityevents.ResultCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ResultQueryFactory implements Factory<ResultCallback> {
  private final RelayModule relayModule;

  /**
   * PrimaryQueryFactory takes the same relay type but yields a PaymentSession via
   * bindScopedRelayToEvents instead.
   */
  private final Provider<LifecycleScopedRelay> lifecycleScopedRelayProvider;

  public ResultQueryFactory(RelayModule relayModule,
      Provider<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    this.relayModule = relayModule;
    this.lifecycleScopedRelayProvider = lifecycleScopedRelayProvider;
  }

  @Override
  public ResultCallback get() {
    return provideResultQuery(relayModule, lifecycleScopedRelayProvider.get());
  }

  public static ResultQueryFactory create(RelayModule relayModule,
      Provider<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    return new ResultQueryFactory(relayModule, lifecycleScopedRelayProvider);
  }

  public static ResultCallback provideResultQuery(RelayModule instance,
      LifecycleScopedRelay lifecycleScopedRelay) {
    // A null from bindScopedRelayToSink makes checkNotNullFromProvides throw NullPointerException
    // rather than return it.
    return Preconditions.checkNotNullFromProvides(instance.bindScopedRelayToSink(lifecycleScopedRelay));
  }
}
