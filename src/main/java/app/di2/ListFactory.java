/*
 * Produces a ResultCallback by handing a LifecycleFlowAdapter to
 * RelayModule.bindFlowAdapterRelayToSink. get() pulls the adapter from the provider and delegates
 * to the static provideList, which checks the result for null.
 */
package app.di2;

import app.activityevents.ResultCallback;
import ui.viewholders.LifecycleFlowAdapter;

public final class ListFactory implements dagger.internal.Factory<ResultCallback> {
  private final RelayModule component;

  private final dagger.internal.Provider<LifecycleFlowAdapter> provider;

  public static ResultCallback provideList(RelayModule relayModule,
      LifecycleFlowAdapter lifecycleFlowAdapter) {
    // A null callback from the module becomes a NullPointerException, so callers never get a null.
    return dagger.internal.Preconditions.checkNotNullFromProvides(relayModule.bindFlowAdapterRelayToSink(lifecycleFlowAdapter));
  }

  public static ListFactory create(RelayModule relayModule,
      dagger.internal.Provider<LifecycleFlowAdapter> provider) {
    return new ListFactory(relayModule, provider);
  }

  @Override
  public ResultCallback get() {
    // Each call resolves the adapter again; this class stores neither the adapter nor the
    // callback.
    return provideList(component, provider.get());
  }

  /**
   * create only forwards to this constructor, with no extra checks.
   */
  public ListFactory(RelayModule relayModule, dagger.internal.Provider<LifecycleFlowAdapter> provider) {
    this.component = relayModule;
    this.provider = provider;
  }
}
