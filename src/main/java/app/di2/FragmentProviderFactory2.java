package app.di2;

import androidx.fragment.app.o_2;
import app.schedule.ScheduleFragment;

/**
 * Holds no result; each get() reads a fresh ScheduleFragment from the provider and calls the
 * module anew.
 */
public final class FragmentProviderFactory2 implements x8.e_2<o_2> {
  private final ScheduleModule2 component;

  private final x8.j_2<ScheduleFragment> provider;

  public FragmentProviderFactory2(ScheduleModule2 scheduleModule2, x8.j_2<ScheduleFragment> provider) {
    this.component = scheduleModule2;
    this.provider = provider;
  }

  public static FragmentProviderFactory2 create(ScheduleModule2 scheduleModule2, x8.j_2<ScheduleFragment> provider) {
    return new FragmentProviderFactory2(scheduleModule2, provider);
  }

  /**
   * Static so callers that already hold the fragment can skip the factory.
   */
  public static o_2 provideFragment(ScheduleModule2 scheduleModule2, ScheduleFragment scheduleFragment) {
    return x8.i_2.e(scheduleModule2.provideScheduleFragment(scheduleFragment));
  }

  @Override
  public o_2 get() {
    return provideFragment(component, provider.get());
  }
}
