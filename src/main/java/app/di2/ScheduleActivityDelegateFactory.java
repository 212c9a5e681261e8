/*
 * Binds the schedule screen under the general AppCompatActivity type, so dependants need not name
 * ScheduleActivity; get() stores nothing and calls ScheduleModule each time.
 */
package app.di2;

import androidx.appcompat.app.AppCompatActivity;

import com.caldano.gritty.ui.navigation.ScheduleActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides AppCompatActivity from ScheduleModule.provideScheduleActivity. Each get() resolves the
 * ScheduleActivity first.
 */
public final class ScheduleActivityDelegateFactory implements Factory<AppCompatActivity> {
  private final ScheduleModule module;

  /**
   * Supplies the activity that the module turns into the AppCompatActivity binding.
   */
  private final Provider<ScheduleActivity> activityProvider;

  public ScheduleActivityDelegateFactory(ScheduleModule module,
      Provider<ScheduleActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AppCompatActivity get() {
    return provideScheduleActivity(module, activityProvider.get());
  }

  public static ScheduleActivityDelegateFactory create(ScheduleModule module,
      Provider<ScheduleActivity> activityProvider) {
    // Wraps the constructor only; arguments are not checked.
    return new ScheduleActivityDelegateFactory(module, activityProvider);
  }

  public static AppCompatActivity provideScheduleActivity(ScheduleModule instance,
      ScheduleActivity activity) {
    // The module's return value is passed on unchanged unless it is null, in which case
    // checkNotNullFromProvides throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideScheduleActivity(activity));
  }
}
