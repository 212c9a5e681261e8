package app.di2;

import app.activityevents.LifecycleScopedRelay;
import app.activityevents.PaymentSession;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a PaymentSession from RelayModule.bindLifecycleScopedRelayToEvents. ResultQueryFactory
 * passes the same LifecycleScopedRelay type to the sink method and yields a ResultCallback
 * instead.
 */
public final class PrimaryQueryFactory implements e_2<PaymentSession> {
  private final RelayModule relayModule;

  private final j_2<LifecycleScopedRelay> lifecycleScopedRelayProvider;

  public PrimaryQueryFactory(RelayModule relayModule,
      j_2<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    this.relayModule = relayModule;
    this.lifecycleScopedRelayProvider = lifecycleScopedRelayProvider;
  }

  @Override
  public PaymentSession get() {
    return providePrimaryQuery(relayModule, lifecycleScopedRelayProvider.get());
  }

  public static PrimaryQueryFactory create(RelayModule relayModule,
      j_2<LifecycleScopedRelay> lifecycleScopedRelayProvider) {
    return new PrimaryQueryFactory(relayModule, lifecycleScopedRelayProvider);
  }

  public static PaymentSession providePrimaryQuery(RelayModule instance,
      LifecycleScopedRelay lifecycleScopedRelay) {
    return i_2.e(instance.bindLifecycleScopedRelayToEvents(lifecycleScopedRelay));
  }
}
