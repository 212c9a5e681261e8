package app.di2;

import androidx.lifecycle.h_2;
import s9.O_2;
import ui.viewholders.LifecycleFlowAdapter;

/**
 * Creates the V2 relay from the values passed as coroutineScope and lifecycle.
 */
public final class ViewModelProviderFactory2 implements x8.e_2<LifecycleFlowAdapter> {
  private final RelayModule component;

  private final x8.j_2<O_2> activityProvider;

  private final x8.j_2<h_2> lifecycleProvider;

  public ViewModelProviderFactory2(RelayModule relayModule, x8.j_2<O_2> provider,
      x8.j_2<h_2> provider2) {
    this.component = relayModule;
    this.activityProvider = provider;
    this.lifecycleProvider = provider2;
  }

  public static LifecycleFlowAdapter provideViewModel(RelayModule relayModule,
      O_2 coroutineScope, h_2 lifecycle) {
    return x8.i_2.e(relayModule.createV2Relay(coroutineScope, lifecycle));
  }

  public static ViewModelProviderFactory2 create(RelayModule relayModule,
      x8.j_2<O_2> provider, x8.j_2<h_2> provider2) {
    return new ViewModelProviderFactory2(relayModule, provider, provider2);
  }

  @Override
  public LifecycleFlowAdapter get() {
    // The scope provider is read before the lifecycle provider, both on every call, and
    // createV2Relay takes them in that order.
    return provideViewModel(component, activityProvider.get(), lifecycleProvider.get());
  }
}
