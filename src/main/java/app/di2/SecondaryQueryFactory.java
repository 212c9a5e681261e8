/*
 * Yields a ResultCallback from an ErrorEventFlow through RelayModule.bindErrorEventRelayToSink,
 * refetching the flow and rerunning the module on each get().
 */
package app.di2;

import app.activityevents.ErrorEventFlow;
import app.activityevents.ResultCallback;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SecondaryQueryFactory implements Factory<ResultCallback> {
  private final RelayModule relayModule;

  /**
   * QueryFactory reads the same type but yields a PaymentSession via bindErrorEventRelayToEvents.
   */
  private final Provider<ErrorEventFlow> errorEventFlowProvider;

  public SecondaryQueryFactory(RelayModule relayModule,
      Provider<ErrorEventFlow> errorEventFlowProvider) {
    this.relayModule = relayModule;
    this.errorEventFlowProvider = errorEventFlowProvider;
  }

  @Override
  public ResultCallback get() {
    return provideSecondaryQuery(relayModule, errorEventFlowProvider.get());
  }

  public static SecondaryQueryFactory create(RelayModule relayModule,
      Provider<ErrorEventFlow> errorEventFlowProvider) {
    return new SecondaryQueryFactory(relayModule, errorEventFlowProvider);
  }

  public static ResultCallback provideSecondaryQuery(RelayModule instance,
      ErrorEventFlow errorEventFlow) {
    // A null from bindErrorEventRelayToSink makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.bindErrorEventRelayToSink(errorEventFlow));
  }
}
