package app.di2;

import androidx.fragment.app.o_2;
import app.account.AchievementsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the o_2 that ClassesCompletedModule.provideClassesCompletedFragment builds from the
 * AchievementsFragment.
 */
public final class SettingsFragment_Factory implements Factory<o_2> {
  private final ClassesCompletedModule module;

  private final Provider<AchievementsFragment> requestProvider;

  public SettingsFragment_Factory(ClassesCompletedModule module,
      Provider<AchievementsFragment> requestProvider) {
    this.module = module;
    this.requestProvider = requestProvider;
  }

  @Override
  public o_2 get() {
    // The AchievementsFragment is requested afresh on each get().
    return provideFragment(module, requestProvider.get());
  }

  public static SettingsFragment_Factory create(ClassesCompletedModule module,
      Provider<AchievementsFragment> requestProvider) {
    return new SettingsFragment_Factory(module, requestProvider);
  }

  public static o_2 provideFragment(ClassesCompletedModule instance,
      AchievementsFragment request) {
    // A null result throws NullPointerException instead of returning an empty fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideClassesCompletedFragment(request));
  }
}
