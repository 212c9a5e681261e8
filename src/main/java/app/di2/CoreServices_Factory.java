/*
 * Provides a ReserveModalEvent without any provider inputs: each get() asks
 * AboutModule.provideAboutViewedEvent again. A null result throws NullPointerException through
 * checkNotNullFromProvides.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreServices_Factory implements Factory<ReserveModalEvent> {
  private final AboutModule module;

  public CoreServices_Factory(AboutModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideCoreService(module);
  }

  public static CoreServices_Factory create(AboutModule module) {
    return new CoreServices_Factory(module);
  }

  public static ReserveModalEvent provideCoreService(AboutModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideAboutViewedEvent());
  }
}
