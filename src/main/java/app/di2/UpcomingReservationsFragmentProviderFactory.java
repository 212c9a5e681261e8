/*
 * Exposes the UpcomingReservationsFragment as a Fragment via
 * UpcomingReservationsModule.provideUpcomingReservationsFragment. Each get() resolves the fragment
 * and repeats the module call. UpcomingReservationsViewModelProviderFactory uses the same module
 * for its state machine.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.schedule.UpcomingReservationsFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Factory<Fragment>, so consumers depend only on the base Fragment type.
 */
public final class UpcomingReservationsFragmentProviderFactory implements Factory<Fragment> {
  private final UpcomingReservationsModule module;

  private final Provider<UpcomingReservationsFragment> provider;

  public UpcomingReservationsFragmentProviderFactory(UpcomingReservationsModule module,
      Provider<UpcomingReservationsFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static UpcomingReservationsFragmentProviderFactory create(UpcomingReservationsModule module,
      Provider<UpcomingReservationsFragment> provider) {
    return new UpcomingReservationsFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(UpcomingReservationsModule instance,
      UpcomingReservationsFragment fragment) {
    // A null from provideUpcomingReservationsFragment throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideUpcomingReservationsFragment(fragment));
  }
}
