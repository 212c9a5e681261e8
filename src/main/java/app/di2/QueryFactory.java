package app.di2;

import app.activityevents.ErrorEventFlow;
import app.activityevents.PaymentSession;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a PaymentSession by passing the ErrorEventFlow to RelayModule.bindErrorEventFlowToEvents.
 * PrimaryQueryFactory and TertiaryQueryFactory produce the same type from other RelayModule
 * methods.
 */
public final class QueryFactory implements e_2<PaymentSession> {
  private final RelayModule relayModule;

  private final j_2<ErrorEventFlow> errorEventFlowProvider;

  public QueryFactory(RelayModule relayModule, j_2<ErrorEventFlow> errorEventFlowProvider) {
    this.relayModule = relayModule;
    this.errorEventFlowProvider = errorEventFlowProvider;
  }

  @Override
  public PaymentSession get() {
    return provideQuery(relayModule, errorEventFlowProvider.get());
  }

  public static QueryFactory create(RelayModule relayModule,
      j_2<ErrorEventFlow> errorEventFlowProvider) {
    return new QueryFactory(relayModule, errorEventFlowProvider);
  }

  public static PaymentSession provideQuery(RelayModule instance,
      ErrorEventFlow errorEventFlow) {
    return i_2.e(instance.bindErrorEventFlowToEvents(errorEventFlow));
  }
}
