/*
 * Builds a PurchasesActionHandler by calling PurchaseFlowModule.providePurchaseFlowPresenter with
 * six dependencies: a ComponentsListenerRegistry, a CoroutineScope, an AccountRepository, a
 * DispatcherPair, Resources and an OrderSummaryBuilder. get() resolves every provider on each call
 * and forwards the values through the static provideCatalog, which checks the result for null.
 */
package app.di2;

import app.account.ComponentsListenerRegistry;
import app.account.OrderSummaryBuilder;
import app.analytics.DispatcherPair;
import android.content.res.Resources;
import com.caldano.gritty.repository.AccountRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;
import app.account.PurchasesActionHandler;

public final class CatalogRepository_Factory implements Factory<PurchasesActionHandler> {
  /**
   * Module whose providePurchaseFlowPresenter performs the construction; the same instance is used
   * on every get().
   */
  private final PurchaseFlowModule module;

  private final Provider<ComponentsListenerRegistry> storeProvider;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<AccountRepository> dataSourceProvider;

  private final Provider<DispatcherPair> serviceProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<OrderSummaryBuilder> configProvider;

  public CatalogRepository_Factory(PurchaseFlowModule module,
      Provider<ComponentsListenerRegistry> storeProvider, Provider<CoroutineScope> sessionProvider,
      Provider<AccountRepository> dataSourceProvider, Provider<DispatcherPair> serviceProvider,
      Provider<Resources> resourcesProvider, Provider<OrderSummaryBuilder> configProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
    this.sessionProvider = sessionProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.serviceProvider = serviceProvider;
    this.resourcesProvider = resourcesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public PurchasesActionHandler get() {
    // The six values are passed by position, and each has a distinct type, so reordering them here
    // fails to compile rather than silently mixing them up.
    return provideCatalog(module, storeProvider.get(), sessionProvider.get(), dataSourceProvider.get(), serviceProvider.get(), resourcesProvider.get(), configProvider.get());
  }

  public static CatalogRepository_Factory create(PurchaseFlowModule module,
      Provider<ComponentsListenerRegistry> storeProvider, Provider<CoroutineScope> sessionProvider,
      Provider<AccountRepository> dataSourceProvider, Provider<DispatcherPair> serviceProvider,
      Provider<Resources> resourcesProvider, Provider<OrderSummaryBuilder> configProvider) {
    return new CatalogRepository_Factory(module, storeProvider, sessionProvider, dataSourceProvider, serviceProvider, resourcesProvider, configProvider);
  }

  public static PurchasesActionHandler provideCatalog(PurchaseFlowModule instance,
      ComponentsListenerRegistry store, CoroutineScope session, AccountRepository dataSource,
      DispatcherPair service, Resources resources, OrderSummaryBuilder config) {
    // Arguments reach the module in store, session, dataSource, service, resources, config order;
    // a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePurchaseFlowPresenter(store, session, dataSource, service, resources, config));
  }
}
