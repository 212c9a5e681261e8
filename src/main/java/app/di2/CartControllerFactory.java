/*
 * Assembles the purchases-history presenter: get() resolves all nine providers in constructor
 * order, then PurchasesHistoryModule.providePurchasesHistoryPresenter combines them, and the
 * result is null-checked before it is returned. Because the field and parameter names do not match
 * their types, the argument order is what ties each value to its parameter. It must stay aligned
 * across the constructor, create, get and the static method whenever a binding is added or
 * changed.
 */
package app.di2;

import android.content.res.Resources;

import app.account.AccountPurchasesPresenter;
import app.account.OrderSummaryBuilder;
import app.account.PurchasesListenerRegistry;
import app.analytics.DispatcherPair;
import app.analytics.EventAnalytics;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dordera.RowLabelEventRelay;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds AccountPurchasesPresenter from nine bindings through PurchasesHistoryModule. Field names
 * do not follow their types: pickerProvider yields the PurchasesListenerRegistry, moduleProvider the
 * OrderSummaryBuilder, and scheduleProvider the EventAnalytics.
 */
public final class CartControllerFactory implements Factory<AccountPurchasesPresenter> {
  private final PurchasesHistoryModule module;

  private final Provider<PurchasesListenerRegistry> pickerProvider;

  /**
   * Holds the CoroutineScope binding despite its name; it is the second argument the module
   * receives.
   */
  private final Provider<CoroutineScope> repositoryProvider;

  /**
   * Supplies the AccountRepository passed as the data argument.
   */
  private final Provider<AccountRepository> dataProvider;

  /**
   * Supplies the DispatcherPair passed as the client argument.
   */
  private final Provider<DispatcherPair> clientProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<Navigator> navigationProvider;

  /**
   * Supplies the RowLabelEventRelay passed as the event argument.
   */
  private final Provider<RowLabelEventRelay> eventProvider;

  private final Provider<OrderSummaryBuilder> moduleProvider;

  private final Provider<EventAnalytics> scheduleProvider;

  public CartControllerFactory(PurchasesHistoryModule module,
      Provider<PurchasesListenerRegistry> pickerProvider, Provider<CoroutineScope> repositoryProvider,
      Provider<AccountRepository> dataProvider, Provider<DispatcherPair> clientProvider,
      Provider<Resources> resourcesProvider, Provider<Navigator> navigationProvider,
      Provider<RowLabelEventRelay> eventProvider, Provider<OrderSummaryBuilder> moduleProvider,
      Provider<EventAnalytics> scheduleProvider) {
    this.module = module;
    this.pickerProvider = pickerProvider;
    this.repositoryProvider = repositoryProvider;
    this.dataProvider = dataProvider;
    this.clientProvider = clientProvider;
    this.resourcesProvider = resourcesProvider;
    this.navigationProvider = navigationProvider;
    this.eventProvider = eventProvider;
    this.moduleProvider = moduleProvider;
    this.scheduleProvider = scheduleProvider;
  }

  @Override
  public AccountPurchasesPresenter get() {
    // Java evaluates these calls left to right, so the registry is resolved first and
    // EventAnalytics last; an exception in any provider aborts the call before the module runs.
    return providePurchasesHistoryPresenter(module, pickerProvider.get(), repositoryProvider.get(), dataProvider.get(), clientProvider.get(), resourcesProvider.get(), navigationProvider.get(), eventProvider.get(), moduleProvider.get(), scheduleProvider.get());
  }

  public static CartControllerFactory create(PurchasesHistoryModule module,
      Provider<PurchasesListenerRegistry> pickerProvider, Provider<CoroutineScope> repositoryProvider,
      Provider<AccountRepository> dataProvider, Provider<DispatcherPair> clientProvider,
      Provider<Resources> resourcesProvider, Provider<Navigator> navigationProvider,
      Provider<RowLabelEventRelay> eventProvider, Provider<OrderSummaryBuilder> moduleProvider,
      Provider<EventAnalytics> scheduleProvider) {
    // Wraps the constructor only; the argument order must match the constructor's parameter list
    // exactly.
    return new CartControllerFactory(module, pickerProvider, repositoryProvider, dataProvider, clientProvider, resourcesProvider, navigationProvider, eventProvider, moduleProvider, scheduleProvider);
  }

  /**
   * The parameter named module is the OrderSummaryBuilder, not the PurchasesHistoryModule, which
   * arrives as instance.
   */
  public static AccountPurchasesPresenter providePurchasesHistoryPresenter(
      PurchasesHistoryModule instance, PurchasesListenerRegistry picker, CoroutineScope repository,
      AccountRepository data, DispatcherPair client, Resources resources, Navigator navigation,
      RowLabelEventRelay event, OrderSummaryBuilder module, EventAnalytics schedule) {
    // A null presenter from the module makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasesHistoryPresenter(picker, repository, data, client, resources, navigation, event, module, schedule));
  }
}
