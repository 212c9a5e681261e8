package app.di2;

import androidx.fragment.app.o_2;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import torberix.SmsOptInFragment;

/**
 * Provides o_2 by passing the SmsOptInFragment to ProfileFragmentModule.provideProfileFragment.
 * Nothing is held between calls.
 */
public final class ScreenFragmentFactory3 implements Factory<o_2> {
  private final ProfileFragmentModule module;

  private final Provider<SmsOptInFragment> screenProvider;

  public ScreenFragmentFactory3(ProfileFragmentModule module,
      Provider<SmsOptInFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public o_2 get() {
    return provideProfileFragment(module, screenProvider.get());
  }

  public static ScreenFragmentFactory3 create(ProfileFragmentModule module,
      Provider<SmsOptInFragment> screenProvider) {
    return new ScreenFragmentFactory3(module, screenProvider);
  }

  public static o_2 provideProfileFragment(ProfileFragmentModule instance,
      SmsOptInFragment fragment) {
    // If the module returns null, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileFragment(fragment));
  }
}
