/*
 * Supplies a ReserveModalEvent from the schedule page viewed event of the held ScheduleModule2.
 * get() simply forwards to the static provideApi.
 */
package app.di2;

import app.analytics.ReserveModalEvent;

public final class ApiFactory implements dagger.internal.Factory<ReserveModalEvent> {
  private final ScheduleModule2 component;

  public ApiFactory(ScheduleModule2 scheduleModule2) {
    this.component = scheduleModule2;
  }

  public static ApiFactory create(ScheduleModule2 scheduleModule2) {
    return new ApiFactory(scheduleModule2);
  }

  public static ReserveModalEvent provideApi(ScheduleModule2 scheduleModule2) {
    // A null from the module is turned into a NullPointerException here instead of being returned.
    return dagger.internal.Preconditions.checkNotNullFromProvides(scheduleModule2.provideSchedulePageViewedEvent());
  }

  @Override
  public ReserveModalEvent get() {
    // No instance is kept, so each call asks the module for a fresh result.
    return provideApi(component);
  }
}
