package app.di2;

import app.activityevents.ResultCallback;
import ui.viewholders.LifecycleFlowAdapter;

/**
 * Binds the V2 relay to a sink, returned as ResultCallback. The adapter is taken from the provider
 * on each get() and not stored.
 */
public final class ListFactory implements x8.e_2<ResultCallback> {
  private final RelayModule component;

  private final x8.j_2<LifecycleFlowAdapter> provider;

  public static ResultCallback provideList(RelayModule relayModule,
      LifecycleFlowAdapter lifecycleFlowAdapter) {
    return x8.i_2.e(relayModule.bindV2RelayToSink(lifecycleFlowAdapter));
  }

  public static ListFactory create(RelayModule relayModule,
      x8.j_2<LifecycleFlowAdapter> provider) {
    return new ListFactory(relayModule, provider);
  }

  @Override
  public ResultCallback get() {
    return provideList(component, provider.get());
  }

  public ListFactory(RelayModule relayModule, x8.j_2<LifecycleFlowAdapter> provider) {
    this.component = relayModule;
    this.provider = provider;
  }
}
