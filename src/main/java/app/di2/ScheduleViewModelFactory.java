/*
 * Supplies a BackPressListener by resolving the ScheduleActivity and passing it to
 * ScheduleModule.provideScheduleView; no result is kept, so each get() resolves the activity and
 * calls the module again.
 */
package app.di2;

import ui.base.BackPressListener;
import com.caldano.gritty.ui.navigation.ScheduleActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScheduleViewModelFactory implements Factory<BackPressListener> {
  private final ScheduleModule module;

  /**
   * Supplies the activity the module receives on each get().
   */
  private final Provider<ScheduleActivity> activityProvider;

  public ScheduleViewModelFactory(ScheduleModule module,
      Provider<ScheduleActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public BackPressListener get() {
    return provideScheduleView(module, activityProvider.get());
  }

  public static ScheduleViewModelFactory create(ScheduleModule module,
      Provider<ScheduleActivity> activityProvider) {
    // Wraps the constructor only.
    return new ScheduleViewModelFactory(module, activityProvider);
  }

  public static BackPressListener provideScheduleView(ScheduleModule instance,
      ScheduleActivity activity) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduleView(activity));
  }
}
