package app.di2;

import app.events.ReserveModalEvent;

import x8.e_2;
import x8.i_2;

/**
 * Depends only on the module. Each get() returns provideAddonsBuyPageViewKey's result through
 * i_2.e, with no cached copy.
 */
public final class ClientFactory implements e_2<ReserveModalEvent> {
  private final AddonsBuyPageModule module;

  public ClientFactory(AddonsBuyPageModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideClient(module);
  }

  public static ClientFactory create(AddonsBuyPageModule module) {
    return new ClientFactory(module);
  }

  public static ReserveModalEvent provideClient(AddonsBuyPageModule instance) {
    return i_2.e(instance.provideAddonsBuyPageViewKey());
  }
}
