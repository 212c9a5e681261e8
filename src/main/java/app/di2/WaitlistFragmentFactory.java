/*
 * Exposes the delete-account screen as a plain Fragment binding; each get() resolves the
 * DeleteAccountFragment afresh and stores nothing. BillingRepositoryFactory draws on the same
 * module and fragment type for the registry binding.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import app.account.DeleteAccountFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides Fragment from the DeleteAccountFragment. The static provideFragment delegates to
 * provideDeleteAccountFragment on the module.
 */
public final class WaitlistFragmentFactory implements Factory<Fragment> {
  private final DeleteAccountModule module;

  private final Provider<DeleteAccountFragment> screenProvider;

  public WaitlistFragmentFactory(DeleteAccountModule module,
      Provider<DeleteAccountFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, screenProvider.get());
  }

  public static WaitlistFragmentFactory create(DeleteAccountModule module,
      Provider<DeleteAccountFragment> screenProvider) {
    // Wraps the constructor only; no argument checks.
    return new WaitlistFragmentFactory(module, screenProvider);
  }

  public static Fragment provideFragment(DeleteAccountModule instance,
      DeleteAccountFragment fragment) {
    // A null Fragment from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteAccountFragment(fragment));
  }
}
