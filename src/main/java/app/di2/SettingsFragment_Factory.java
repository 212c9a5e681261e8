/*
 * Provides a Fragment binding from ClassesCompletedModule.provideClassesCompletedFragment, using
 * the AchievementsFragment resolved on each get(). ScheduleRepository_Factory uses the same module
 * for the ClassesCompletedViewModel.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.AchievementsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the Fragment that ClassesCompletedModule.provideClassesCompletedFragment builds from the
 * AchievementsFragment.
 */
public final class SettingsFragment_Factory implements Factory<Fragment> {
  private final ClassesCompletedModule module;

  private final Provider<AchievementsFragment> requestProvider;

  public SettingsFragment_Factory(ClassesCompletedModule module,
      Provider<AchievementsFragment> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, requestProvider.get());
  }

  public static SettingsFragment_Factory create(ClassesCompletedModule module,
      Provider<AchievementsFragment> requestProvider) {
    return new SettingsFragment_Factory(module, requestProvider);
  }

  public static Fragment provideFragment(ClassesCompletedModule instance,
      AchievementsFragment request) {
    // A null Fragment from the module throws NullPointerException through
    // checkNotNullFromProvides, so none is ever bound.
    return Preconditions.checkNotNullFromProvides(instance.provideClassesCompletedFragment(request));
  }
}
