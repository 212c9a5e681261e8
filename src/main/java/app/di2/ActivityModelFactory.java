/*
 * Supplies a ReserveModalEvent by asking the held SpotMapModule for its reservation pick-your-spot
 * viewed event. get() and the static provideActivityModel share that one path.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

public final class ActivityModelFactory implements dagger.internal.Factory<ReserveModalEvent> {
  /**
   * Module kept from construction; every get() asks it again, because this class stores no
   * produced event.
   */
  private final SpotMapModule component;

  public ActivityModelFactory(SpotMapModule spotMapModule) {
    this.component = spotMapModule;
  }

  public static ActivityModelFactory create(SpotMapModule spotMapModule) {
    return new ActivityModelFactory(spotMapModule);
  }

  public static ReserveModalEvent provideActivityModel(SpotMapModule spotMapModule) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so
    // callers never see a null event.
    return dagger.internal.Preconditions.checkNotNullFromProvides(spotMapModule.provideReservationPickYourSpotViewedEvent());
  }

  @Override
  public ReserveModalEvent get() {
    return provideActivityModel(component);
  }
}
