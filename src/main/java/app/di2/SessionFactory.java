package app.di2;

import addons.buy.PurchasedAddonsFragment;
import app.activityevents.ErrorHandler;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Despite the class name, this yields an ErrorHandler from
 * PurchasedAddonsModule.providePurchasedAddonsStateCallback. ClassScheduleFactory takes an
 * ErrorHandler among its inputs.
 */
public final class SessionFactory implements e_2<ErrorHandler> {
  private final PurchasedAddonsModule module;

  private final j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider;

  public SessionFactory(PurchasedAddonsModule module,
      j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    this.module = module;
    this.purchasedAddonsFragmentProvider = purchasedAddonsFragmentProvider;
  }

  @Override
  public ErrorHandler get() {
    return provideSession(module, purchasedAddonsFragmentProvider.get());
  }

  public static SessionFactory create(PurchasedAddonsModule module,
      j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider) {
    return new SessionFactory(module, purchasedAddonsFragmentProvider);
  }

  public static ErrorHandler provideSession(PurchasedAddonsModule instance,
      PurchasedAddonsFragment purchasedAddonsFragment) {
    return i_2.e(instance.providePurchasedAddonsStateCallback(purchasedAddonsFragment));
  }
}
