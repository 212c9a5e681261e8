package app.di2;

import app.activityevents.LifecycleScopedRelay;
import app.activityevents.ResultCallback;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a ResultCallback from RelayModule.bindLifecycleScopedRelayToSink. SecondaryQueryFactory
 * yields the same type from an ErrorEventFlow instead of a LifecycleScopedRelay.
 */
public final class ResultQueryFactory implements e_2<ResultCallback> {
  private final RelayModule relayModule;

  private final j_2<LifecycleScopedRelay> lifecycleScopedRelayProvider;

  public ResultQueryFactory(RelayModule relayModule,
      j_2<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    this.relayModule = relayModule;
    this.lifecycleScopedRelayProvider = lifecycleScopedRelayProvider;
  }

  @Override
  public ResultCallback get() {
    return provideResultQuery(relayModule, lifecycleScopedRelayProvider.get());
  }

  public static ResultQueryFactory create(RelayModule relayModule,
      j_2<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    return new ResultQueryFactory(relayModule, lifecycleScopedRelayProvider);
  }

  public static ResultCallback provideResultQuery(RelayModule instance,
      LifecycleScopedRelay lifecycleScopedRelay) {
    return i_2.e(instance.bindLifecycleScopedRelayToSink(lifecycleScopedRelay));
  }
}
