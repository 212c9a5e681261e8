/*
 * Supplies a ReserveModalEvent from ProductDetailModule with no other input.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Needs no input besides the module. Each get() returns what provideProductDetailViewKey yields,
 * passed through Preconditions.e.
 */
public final class ServiceFactory2 implements Factory<ReserveModalEvent> {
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

  /**
   * ConfigFactory and ClientFactory yield the same type from other modules; a null from
   * provideProductDetailViewKey throws NullPointerException here.
   */
  public static ReserveModalEvent provideService(ProductDetailModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideProductDetailViewKey());
  }
}
