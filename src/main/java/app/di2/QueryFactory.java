/*
 * Yields a PaymentSession from an ErrorEventFlow through RelayModule.bindErrorEventRelayToEvents,
 * with no caching between get() calls.
 */
package app.di2;

import app.activityevents.ErrorEventFlow;
import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class QueryFactory implements Factory<PaymentSession> {
  private final RelayModule relayModule;

  /**
   * SecondaryQueryFactory reads the same ErrorEventFlow type but routes it to
   * bindErrorEventRelayToSink and a ResultCallback.
   */
  private final Provider<ErrorEventFlow> errorEventFlowProvider;

  public QueryFactory(RelayModule relayModule, Provider<ErrorEventFlow> errorEventFlowProvider) {
    this.relayModule = relayModule;
    this.errorEventFlowProvider = errorEventFlowProvider;
  }

  @Override
  public PaymentSession get() {
    return provideQuery(relayModule, errorEventFlowProvider.get());
  }

  public static QueryFactory create(RelayModule relayModule,
      Provider<ErrorEventFlow> errorEventFlowProvider) {
    return new QueryFactory(relayModule, errorEventFlowProvider);
  }

  public static PaymentSession provideQuery(RelayModule instance,
      ErrorEventFlow errorEventFlow) {
    // A null from bindErrorEventRelayToEvents makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindErrorEventRelayToEvents(errorEventFlow));
  }
}
