/*
 * Exposes a ScheduleFragment as a plain Fragment by passing it through
 * ScheduleModule2.provideScheduleFragment. get() resolves the ScheduleFragment from the stored
 * provider, then delegates to the static provideFragment, which turns a null result into a
 * NullPointerException.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.schedule.ScheduleFragment;

public final class FragmentProviderFactory2 implements dagger.internal.Factory<Fragment> {
  private final ScheduleModule2 component;

  /**
   * Read on every get(); no fragment is held by this class.
   */
  private final dagger.internal.Provider<ScheduleFragment> provider;

  public FragmentProviderFactory2(ScheduleModule2 scheduleModule2, dagger.internal.Provider<ScheduleFragment> provider) {
    this.component = scheduleModule2;
    this.provider = provider;
  }

  public static FragmentProviderFactory2 create(ScheduleModule2 scheduleModule2, dagger.internal.Provider<ScheduleFragment> provider) {
    return new FragmentProviderFactory2(scheduleModule2, provider);
  }

  public static Fragment provideFragment(ScheduleModule2 scheduleModule2, ScheduleFragment scheduleFragment) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(scheduleModule2.provideScheduleFragment(scheduleFragment));
  }

  @Override
  public Fragment get() {
    // The fragment is fetched first, so a provider failure happens before the module is consulted.
    return provideFragment(component, provider.get());
  }
}
