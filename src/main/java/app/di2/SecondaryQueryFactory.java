package app.di2;

import app.activityevents.ErrorEventFlow;
import app.activityevents.ResultCallback;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields a ResultCallback from RelayModule.bindErrorEventFlowToSink. QueryFactory takes the same
 * ErrorEventFlow type to bindErrorEventFlowToEvents and gets a PaymentSession instead.
 */
public final class SecondaryQueryFactory implements e_2<ResultCallback> {
  private final RelayModule relayModule;

  private final j_2<ErrorEventFlow> errorEventFlowProvider;

  public SecondaryQueryFactory(RelayModule relayModule,
      j_2<ErrorEventFlow> errorEventFlowProvider) {
    this.relayModule = relayModule;
    this.errorEventFlowProvider = errorEventFlowProvider;
  }

  @Override
  public ResultCallback get() {
    return provideSecondaryQuery(relayModule, errorEventFlowProvider.get());
  }

  public static SecondaryQueryFactory create(RelayModule relayModule,
      j_2<ErrorEventFlow> errorEventFlowProvider) {
    return new SecondaryQueryFactory(relayModule, errorEventFlowProvider);
  }

  public static ResultCallback provideSecondaryQuery(RelayModule instance,
      ErrorEventFlow errorEventFlow) {
    return i_2.e(instance.bindErrorEventFlowToSink(errorEventFlow));
  }
}
