/*
 * Provides the Fragment binding backed by the async agreement sign screen; get() first resolves
 * that fragment, then lets FragmentModule produce the result, which is null-checked.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import app.agreement.AsyncAgreementSignFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides Fragment by passing the AsyncAgreementSignFragment to FragmentModule.provideFragment.
 * Nothing is held between calls.
 */
public final class ProfileFragmentFactory implements Factory<Fragment> {
  private final FragmentModule module;

  /**
   * Supplies the screen passed to the module on each get().
   */
  private final Provider<AsyncAgreementSignFragment> screenProvider;

  public ProfileFragmentFactory(FragmentModule module,
      Provider<AsyncAgreementSignFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, screenProvider.get());
  }

  public static ProfileFragmentFactory create(FragmentModule module,
      Provider<AsyncAgreementSignFragment> screenProvider) {
    // Wraps the constructor only; no argument checks.
    return new ProfileFragmentFactory(module, screenProvider);
  }

  public static Fragment provideFragment(FragmentModule instance,
      AsyncAgreementSignFragment fragment) {
    // A null from the module becomes a NullPointerException from checkNotNullFromProvides instead
    // of a null Fragment.
    return Preconditions.checkNotNullFromProvides(instance.provideFragment(fragment));
  }
}
