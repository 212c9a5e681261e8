/*
 * Supplies EventAnalytics from CoreServiceModule.provideCoreService, which takes no inputs, so the
 * factory holds only the module. Each get() calls the module again through provide, and a null
 * return becomes a NullPointerException.
 */
package app.di2;

import app.analytics.EventAnalytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConfigFactory2 implements Factory<EventAnalytics> {
  private final CoreServiceModule module;

  public ConfigFactory2(CoreServiceModule module) {
    this.module = module;
  }

  public static ConfigFactory2 create(CoreServiceModule module) {
    return new ConfigFactory2(module);
  }

  public static EventAnalytics provide(CoreServiceModule module) {
    return Preconditions.<EventAnalytics>checkNotNullFromProvides(module.provideCoreService());
  }

  @Override
  public EventAnalytics get() {
    return provide(module);
  }
}
