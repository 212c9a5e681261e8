/*
 * Exposes the purchases screen to dependants as a PurchasesListenerRegistry: get() resolves the
 * PurchasesFragment, then hands it to the module, whose result is returned after a null check.
 */
package app.di2;

import app.account.PurchasesFragment;
import app.account.PurchasesListenerRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies PurchasesListenerRegistry by passing the PurchasesFragment to
 * PurchasesHistoryModule.providePurchasesHistoryView. No view is kept between calls.
 */
public final class BookingRepositoryFactory implements Factory<PurchasesListenerRegistry> {
  private final PurchasesHistoryModule module;

  private final Provider<PurchasesFragment> screenProvider;

  public BookingRepositoryFactory(PurchasesHistoryModule module,
      Provider<PurchasesFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public PurchasesListenerRegistry get() {
    return providePurchasesHistoryView(module, screenProvider.get());
  }

  public static BookingRepositoryFactory create(PurchasesHistoryModule module,
      Provider<PurchasesFragment> screenProvider) {
    // Only wraps the constructor; arguments are not checked.
    return new BookingRepositoryFactory(module, screenProvider);
  }

  public static PurchasesListenerRegistry providePurchasesHistoryView(PurchasesHistoryModule instance,
      PurchasesFragment fragment) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null, so the
    // registry binding is never null.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasesHistoryView(fragment));
  }
}
