/*
 * Supplies a ReserveModalEvent from LocationSelectorModule2.provideLocationSelectorViewedEvent,
 * which needs no inputs; each get() calls it afresh and keeps nothing.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NavigatorFactory2 implements Factory<ReserveModalEvent> {
  private final LocationSelectorModule2 module;

  public NavigatorFactory2(LocationSelectorModule2 module) {
    this.module = module;
  }

  @Override
  public ReserveModalEvent get() {
    return provideLocationSelectorViewedEvent(module);
  }

  public static NavigatorFactory2 create(LocationSelectorModule2 module) {
    // Wraps the constructor only.
    return new NavigatorFactory2(module);
  }

  public static ReserveModalEvent provideLocationSelectorViewedEvent(
      LocationSelectorModule2 instance) {
    // A null event from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLocationSelectorViewedEvent());
  }
}
