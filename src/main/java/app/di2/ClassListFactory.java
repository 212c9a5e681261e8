/*
 * Produces a PaymentSession by handing a LifecycleFlowAdapter to
 * RelayModule.bindFlowAdapterRelayToEvents. get() pulls the adapter from the stored provider and
 * delegates to the static provideClassList, which checks the result for null.
 */
package app.di2;

import app.activityevents.PaymentSession;
import ui.viewholders.LifecycleFlowAdapter;

public final class ClassListFactory implements dagger.internal.Factory<PaymentSession> {
  private final RelayModule component;

  private final dagger.internal.Provider<LifecycleFlowAdapter> provider;

  public static PaymentSession provideClassList(RelayModule relayModule,
      LifecycleFlowAdapter lifecycleFlowAdapter) {
    // Rejects a null module result with a NullPointerException, so a PaymentSession from here is
    // never null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(relayModule.bindFlowAdapterRelayToEvents(lifecycleFlowAdapter));
  }

  public static ClassListFactory create(RelayModule relayModule,
      dagger.internal.Provider<LifecycleFlowAdapter> provider) {
    return new ClassListFactory(relayModule, provider);
  }

  @Override
  public PaymentSession get() {
    // The adapter is resolved anew on each call, and this class keeps neither the adapter nor the
    // session.
    return provideClassList(component, provider.get());
  }

  /**
   * The constructor and create are equivalent; create only wraps this call.
   */
  public ClassListFactory(RelayModule relayModule, dagger.internal.Provider<LifecycleFlowAdapter> provider) {
    this.component = relayModule;
    this.provider = provider;
  }
}
