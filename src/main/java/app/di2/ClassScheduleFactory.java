/*
 * Builds a PurchasedAddonsPresenter on demand by handing fourteen dependencies to
 * PurchasedAddonsModule.providePurchasedAddonsPresenter. The constructor, or the static create
 * that wraps it, only stores the module and one Provider per dependency. Each get() then pulls a
 * value from every Provider and forwards them to the static provideClassSchedule, which calls the
 * module and rejects a null result. Nothing is cached here, so two get() calls fetch all fourteen
 * inputs twice and run the module method twice.
 */
package app.di2;

import addons.buy.PurchasedAddonsFragment;
import addons.buy.PurchasedAddonsPresenter;
import android.content.res.Resources;
import app.account.OrderSummaryBuilder;
import app.activityevents.AlertDialogHost;
import app.activityevents.StateView;
import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.AppConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import app.analytics.EventAnalytics;
import dordera.RowLabelEventRelay;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ClassScheduleFactory implements Factory<PurchasedAddonsPresenter> {
  /**
   * Module instance whose providePurchasedAddonsPresenter does the actual construction; it is
   * stored once, so every get() calls the same module object.
   */
  private final PurchasedAddonsModule module;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider;

  /**
   * Despite its name it supplies a StateView; SessionFactory in this package builds values of that
   * type from the same module type.
   */
  private final Provider<StateView> errorHandlerProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  /**
   * Named for a dispatcher but typed DispatcherPair; the value goes to the module unchanged as its
   * dispatcherPair argument.
   */
  private final Provider<DispatcherPair> dispatcherProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<EventAnalytics> eventAnalyticsProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<OrderSummaryBuilder> orderSummaryBuilderProvider;

  private final Provider<RowLabelEventRelay> rowLabelEventRelayProvider;

  private final Provider<AlertDialogHost> alertDialogHostProvider;

  private final Provider<InitializingViewModel> initializingViewModelProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<PaymentSession> paymentSessionProvider;

  /**
   * Only stores references and calls no Provider, so dependencies are first resolved at get().
   * Null Providers are not rejected here and fail with NullPointerException only when get() calls
   * them.
   */
  public ClassScheduleFactory(PurchasedAddonsModule module,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider,
      Provider<StateView> errorHandlerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<DispatcherPair> dispatcherProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EventAnalytics> eventAnalyticsProvider, Provider<Resources> resourcesProvider,
      Provider<OrderSummaryBuilder> orderSummaryBuilderProvider,
      Provider<RowLabelEventRelay> rowLabelEventRelayProvider,
      Provider<AlertDialogHost> alertDialogHostProvider,
      Provider<InitializingViewModel> initializingViewModelProvider,
      Provider<Navigator> navigatorProvider, Provider<PaymentSession> paymentSessionProvider) {
    this.module = module;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.purchasedAddonsFragmentProvider = purchasedAddonsFragmentProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.eventAnalyticsProvider = eventAnalyticsProvider;
    this.resourcesProvider = resourcesProvider;
    this.orderSummaryBuilderProvider = orderSummaryBuilderProvider;
    this.rowLabelEventRelayProvider = rowLabelEventRelayProvider;
    this.alertDialogHostProvider = alertDialogHostProvider;
    this.initializingViewModelProvider = initializingViewModelProvider;
    this.navigatorProvider = navigatorProvider;
    this.paymentSessionProvider = paymentSessionProvider;
  }

  @Override
  public PurchasedAddonsPresenter get() {
    // Providers are called left to right as written. If one throws, for example the fifth
    // (dispatcherProvider), the first four have already produced values, the remaining nine are
    // never called and the module method does not run.
    return provideClassSchedule(module, appConfigRepositoryProvider.get(), purchasedAddonsFragmentProvider.get(), errorHandlerProvider.get(), accountRepositoryProvider.get(), dispatcherProvider.get(), coroutineScopeProvider.get(), eventAnalyticsProvider.get(), resourcesProvider.get(), orderSummaryBuilderProvider.get(), rowLabelEventRelayProvider.get(), alertDialogHostProvider.get(), initializingViewModelProvider.get(), navigatorProvider.get(), paymentSessionProvider.get());
  }

  /**
   * Static entry point with the same parameter list and order as the constructor; it adds no
   * checks of its own.
   */
  public static ClassScheduleFactory create(PurchasedAddonsModule module,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<PurchasedAddonsFragment> purchasedAddonsFragmentProvider,
      Provider<StateView> errorHandlerProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<DispatcherPair> dispatcherProvider, Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EventAnalytics> eventAnalyticsProvider, Provider<Resources> resourcesProvider,
      Provider<OrderSummaryBuilder> orderSummaryBuilderProvider,
      Provider<RowLabelEventRelay> rowLabelEventRelayProvider,
      Provider<AlertDialogHost> alertDialogHostProvider,
      Provider<InitializingViewModel> initializingViewModelProvider,
      Provider<Navigator> navigatorProvider, Provider<PaymentSession> paymentSessionProvider) {
    return new ClassScheduleFactory(module, appConfigRepositoryProvider, purchasedAddonsFragmentProvider, errorHandlerProvider, accountRepositoryProvider, dispatcherProvider, coroutineScopeProvider, eventAnalyticsProvider, resourcesProvider, orderSummaryBuilderProvider, rowLabelEventRelayProvider, alertDialogHostProvider, initializingViewModelProvider, navigatorProvider, paymentSessionProvider);
  }

  /**
   * Usable without a factory instance when all fourteen values are already at hand. A null
   * returned by the module method makes checkNotNullFromProvides throw NullPointerException
   * instead of passing null on to the caller.
   */
  public static PurchasedAddonsPresenter provideClassSchedule(PurchasedAddonsModule instance,
      AppConfigRepository appConfigRepository, PurchasedAddonsFragment purchasedAddonsFragment,
      StateView errorHandler, AccountRepository accountRepository, DispatcherPair dispatcherPair,
      CoroutineScope coroutineScope, EventAnalytics eventAnalytics, Resources resources,
      OrderSummaryBuilder orderSummaryBuilder, RowLabelEventRelay rowLabelEventRelay,
      AlertDialogHost alertDialogHost, InitializingViewModel initializingViewModel,
      Navigator navigator, PaymentSession paymentSession) {
    // The module's result passes through Preconditions.e before it is returned.
    return Preconditions.checkNotNullFromProvides(instance.providePurchasedAddonsPresenter(appConfigRepository, purchasedAddonsFragment, errorHandler, accountRepository, dispatcherPair, coroutineScope, eventAnalytics, resources, orderSummaryBuilder, rowLabelEventRelay, alertDialogHost, initializingViewModel, navigator, paymentSession));
  }
}
