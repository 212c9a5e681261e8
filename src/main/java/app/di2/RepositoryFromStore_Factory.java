/*
 * Obtains a ComponentsListenerRegistry from PurchaseFlowModule.providePurchaseStateCallback, using
 * the AllPurchasesFragment resolved on each get(). That registry type is the first dependency
 * CatalogRepository_Factory needs. ArgsFragment_Factory uses the same fragment type for the
 * Fragment binding.
 */
package app.di2;

import app.account.AllPurchasesFragment;
import app.account.ComponentsListenerRegistry;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the ComponentsListenerRegistry that PurchaseFlowModule.providePurchaseStateCallback derives
 * from the AllPurchasesFragment.
 */
public final class RepositoryFromStore_Factory implements Factory<ComponentsListenerRegistry> {
  private final PurchaseFlowModule module;

  private final Provider<AllPurchasesFragment> storeProvider;

  public RepositoryFromStore_Factory(PurchaseFlowModule module,
      Provider<AllPurchasesFragment> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  @Override
  public ComponentsListenerRegistry get() {
    return provideRepository(module, storeProvider.get());
  }

  public static RepositoryFromStore_Factory create(PurchaseFlowModule module,
      Provider<AllPurchasesFragment> storeProvider) {
    return new RepositoryFromStore_Factory(module, storeProvider);
  }

  public static ComponentsListenerRegistry provideRepository(PurchaseFlowModule instance,
      AllPurchasesFragment store) {
    // Throws NullPointerException rather than returning a null registry.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseStateCallback(store));
  }
}
