/*
 * Lets code depend on AccountDeletionListenerRegistry while the object comes from the
 * delete-account fragment; each get() resolves the fragment and asks DeleteAccountModule again,
 * storing nothing.
 */
package app.di2;

import app.account.DeleteAccountFragment;
import app.account.AccountDeletionListenerRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies AccountDeletionListenerRegistry from the DeleteAccountFragment. The static provideBillingRepository
 * delegates to provideDeleteAccountView on the module.
 */
public final class BillingRepositoryFactory implements Factory<AccountDeletionListenerRegistry> {
  private final DeleteAccountModule module;

  private final Provider<DeleteAccountFragment> screenProvider;

  public BillingRepositoryFactory(DeleteAccountModule module,
      Provider<DeleteAccountFragment> screenProvider) {
    this.module = module;
    this.screenProvider = screenProvider;
  }

  @Override
  public AccountDeletionListenerRegistry get() {
    return provideBillingRepository(module, screenProvider.get());
  }

  public static BillingRepositoryFactory create(DeleteAccountModule module,
      Provider<DeleteAccountFragment> screenProvider) {
    // Wraps the constructor only; both arguments are stored as given.
    return new BillingRepositoryFactory(module, screenProvider);
  }

  public static AccountDeletionListenerRegistry provideBillingRepository(DeleteAccountModule instance,
      DeleteAccountFragment fragment) {
    // A null from provideDeleteAccountView becomes a NullPointerException from
    // checkNotNullFromProvides rather than a null registry reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideDeleteAccountView(fragment));
  }
}
