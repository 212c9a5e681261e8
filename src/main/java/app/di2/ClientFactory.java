package app.di2;

import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Depends only on the module. Each get() returns provideAddonsBuyPageViewKey's result through
 * Preconditions.e, with no cached copy.
 */
public final class ClientFactory implements Factory<ReserveModalEvent> {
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
    return Preconditions.checkNotNullFromProvides(instance.provideAddonsBuyPageViewKey());
  }
}
