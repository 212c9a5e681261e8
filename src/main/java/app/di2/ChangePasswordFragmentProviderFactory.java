/*
 * Exposes the ChangePasswordFragment as a plain Fragment. get() resolves the fragment and passes
 * it through ChangePasswordModule.provideChangePasswordFragment, and the non-null result becomes
 * the value. NavigatorProviderFactory takes the same module and fragment input.
 */
package app.di2;

import androidx.fragment.app.Fragment;
import app.account.ChangePasswordFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Declared as Factory<Fragment>, so consumers see only the Fragment type, not
 * ChangePasswordFragment.
 */
public final class ChangePasswordFragmentProviderFactory implements Factory<Fragment> {
  private final ChangePasswordModule module;

  private final Provider<ChangePasswordFragment> provider;

  public ChangePasswordFragmentProviderFactory(ChangePasswordModule module,
      Provider<ChangePasswordFragment> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, provider.get());
  }

  public static ChangePasswordFragmentProviderFactory create(ChangePasswordModule module,
      Provider<ChangePasswordFragment> provider) {
    return new ChangePasswordFragmentProviderFactory(module, provider);
  }

  public static Fragment provideFragment(ChangePasswordModule instance,
      ChangePasswordFragment fragment) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideChangePasswordFragment(fragment));
  }
}
