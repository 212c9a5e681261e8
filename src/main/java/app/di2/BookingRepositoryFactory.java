package app.di2;

import app.account.PurchasesFragment;
import app.account.PurchasesHistoryView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies PurchasesHistoryView by passing the PurchasesFragment to
 * PurchasesHistoryModule.providePurchasesHistoryView. No view is kept between calls.
 */
public final class BookingRepositoryFactory implements Factory<PurchasesHistoryView> {
  private final PurchasesHistoryModule module;

  private final Provider<PurchasesFragment> screenProvider;

  public BookingRepositoryFactory(PurchasesHistoryModule module,
      Provider<PurchasesFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public PurchasesHistoryView get() {
    return providePurchasesHistoryView(module, screenProvider.get());
  }

  public static BookingRepositoryFactory create(PurchasesHistoryModule module,
      Provider<PurchasesFragment> screenProvider) {
    return new BookingRepositoryFactory(module, screenProvider);
  }

  public static PurchasesHistoryView providePurchasesHistoryView(PurchasesHistoryModule instance,
      PurchasesFragment fragment) {
    // If the module returns a null view, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasesHistoryView(fragment));
  }
}
