/*
 * Yields a StateView, the type ClassScheduleFactory asks for as its errorHandler input, built by
 * PurchasedAddonsModule.providePurchasedAddonsStateCallback from a PurchasedAddonsFragment.
 */
package app.di2;

import addons.buy.PurchasedAddonsFragment;
import app.activityevents.StateView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SessionFactory implements Factory<StateView> {
  private final PurchasedAddonsModule module;

  private final Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider;

  public SessionFactory(PurchasedAddonsModule module,
      Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    this.module = module;
    this.purchasedAddonsFragmentProvider = purchasedAddonsFragmentProvider;
  }

  @Override
  public StateView get() {
    // The fragment is fetched on each call and the module method runs each time; nothing is
    // cached.
    return provideSession(module, purchasedAddonsFragmentProvider.get());
  }

  public static SessionFactory create(PurchasedAddonsModule module,
      Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    return new SessionFactory(module, purchasedAddonsFragmentProvider);
  }

  public static StateView provideSession(PurchasedAddonsModule instance,
      PurchasedAddonsFragment purchasedAddonsFragment) {
    // A null from providePurchasedAddonsStateCallback makes checkNotNullFromProvides throw
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasedAddonsStateCallback(purchasedAddonsFragment));
  }
}
