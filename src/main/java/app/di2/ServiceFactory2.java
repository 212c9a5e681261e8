package app.di2;

import app.events.ReserveModalEvent;

import x8.e_2;
import x8.i_2;

/**
 * Needs no input besides the module. Each get() returns what provideProductDetailViewKey yields,
 * passed through i_2.e.
 */
public final class ServiceFactory2 implements e_2<ReserveModalEvent> {
  private final ProductDetailModule module;

  public ServiceFactory2(ProductDetailModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideService(module);
  }

  public static ServiceFactory2 create(ProductDetailModule module) {
    return new ServiceFactory2(module);
  }

  public static ReserveModalEvent provideService(ProductDetailModule instance) {
    return i_2.e(instance.provideProductDetailViewKey());
  }
}
