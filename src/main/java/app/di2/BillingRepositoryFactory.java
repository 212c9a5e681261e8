package app.di2;

import app.account.DeleteAccountFragment;
import app.account.DeleteAccountView;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies DeleteAccountView from the DeleteAccountFragment. The static provideBillingRepository
 * delegates to provideDeleteAccountView on the module.
 */
public final class BillingRepositoryFactory implements Factory<DeleteAccountView> {
  private final DeleteAccountModule module;

  private final Provider<DeleteAccountFragment> screenProvider;

  public BillingRepositoryFactory(DeleteAccountModule module,
      Provider<DeleteAccountFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public DeleteAccountView get() {
    return provideBillingRepository(module, screenProvider.get());
  }

  public static BillingRepositoryFactory create(DeleteAccountModule module,
      Provider<DeleteAccountFragment> screenProvider) {
    return new BillingRepositoryFactory(module, screenProvider);
  }

  public static DeleteAccountView provideBillingRepository(DeleteAccountModule instance,
      DeleteAccountFragment fragment) {
    // If the module returns a null view, a NullPointerException is thrown here.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteAccountView(fragment));
  }
}
