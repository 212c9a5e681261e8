/*
 * Provides a Fragment binding backed by the SMS opt-in screen, the same fragment type that
 * ControllerFactory turns into an SmsOptInView through the same module.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import torberix.SmsOptInFragment;

/**
 * Provides Fragment by passing the SmsOptInFragment to ProfileFragmentModule.provideProfileFragment.
 * Nothing is held between calls.
 */
public final class ScreenFragmentFactory3 implements Factory<Fragment> {
  private final ProfileFragmentModule module;

  private final Provider<SmsOptInFragment> screenProvider;

  public ScreenFragmentFactory3(ProfileFragmentModule module,
      Provider<SmsOptInFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public Fragment get() {
    // The fragment provider runs before the module call, so if it throws, provideProfileFragment
    // is never reached.
    return provideProfileFragment(module, screenProvider.get());
  }

  public static ScreenFragmentFactory3 create(ProfileFragmentModule module,
      Provider<SmsOptInFragment> screenProvider) {
    // Wraps the constructor only.
    return new ScreenFragmentFactory3(module, screenProvider);
  }

  public static Fragment provideProfileFragment(ProfileFragmentModule instance,
      SmsOptInFragment fragment) {
    // A null result makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideProfileFragment(fragment));
  }
}
