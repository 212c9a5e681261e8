/*
 * Supplies a ReserveModalEvent from CreditsModule.provideCreditsViewedEvent, which takes no
 * inputs; each get() calls it again with nothing cached.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SessionFactory2 implements Factory<ReserveModalEvent> {
  private final CreditsModule module;

  public SessionFactory2(CreditsModule module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideCreditsViewedEvent(module);
  }

  public static SessionFactory2 create(CreditsModule module) {
    // Wraps the constructor only.
    return new SessionFactory2(module);
  }

  public static ReserveModalEvent provideCreditsViewedEvent(CreditsModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideCreditsViewedEvent());
  }
}
