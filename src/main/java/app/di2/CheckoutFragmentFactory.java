/*
 * Makes a Fragment binding available from the purchases screen; each get() resolves the
 * PurchasesFragment and calls the module again, keeping nothing, so dependants see only the
 * general Fragment type.
 */
package app.di2;

import androidx.fragment.app.Fragment;

import app.account.PurchasesFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides Fragment from the PurchasesFragment. The static provideFragment delegates to
 * providePurchasesHistoryFragment on the module.
 */
public final class CheckoutFragmentFactory implements Factory<Fragment> {
  private final PurchasesHistoryModule module;

  private final Provider<PurchasesFragment> screenProvider;

  public CheckoutFragmentFactory(PurchasesHistoryModule module,
      Provider<PurchasesFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public Fragment get() {
    return provideFragment(module, screenProvider.get());
  }

  public static CheckoutFragmentFactory create(PurchasesHistoryModule module,
      Provider<PurchasesFragment> screenProvider) {
    // Wraps the constructor only; no checks on the arguments.
    return new CheckoutFragmentFactory(module, screenProvider);
  }

  public static Fragment provideFragment(PurchasesHistoryModule instance, PurchasesFragment fragment) {
    // If providePurchasesHistoryFragment returns null, checkNotNullFromProvides throws
    // NullPointerException instead of binding null.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasesHistoryFragment(fragment));
  }
}
