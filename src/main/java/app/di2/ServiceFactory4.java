/*
 * Derives a VisitListener from a ScheduleFragment via ScheduleModule2.provideScheduleView. get()
 * resolves the fragment from the stored provider and calls the static provideService, which
 * rejects a null result with a NullPointerException.
 */
package app.di2;

import app.schedule.ScheduleFragment;
import app.schedule.VisitListener;

public final class ServiceFactory4 implements dagger.internal.Factory<VisitListener> {
  private final ScheduleModule2 component;

  /**
   * Fragment source read on each get(), never held.
   */
  private final dagger.internal.Provider<ScheduleFragment> provider;

  public ServiceFactory4(ScheduleModule2 scheduleModule2, dagger.internal.Provider<ScheduleFragment> provider) {
    this.component = scheduleModule2;
    this.provider = provider;
  }

  public static ServiceFactory4 create(ScheduleModule2 scheduleModule2,
      dagger.internal.Provider<ScheduleFragment> provider) {
    return new ServiceFactory4(scheduleModule2, provider);
  }

  public static VisitListener provideService(ScheduleModule2 scheduleModule2,
      ScheduleFragment scheduleFragment) {
    // The module decides what object represents the listener; this method adds only the null
    // check.
    return dagger.internal.Preconditions.checkNotNullFromProvides(scheduleModule2.provideScheduleView(scheduleFragment));
  }

  @Override
  public VisitListener get() {
    // Provider first, then module, so a provider failure is raised before the module runs.
    return provideService(component, provider.get());
  }
}
