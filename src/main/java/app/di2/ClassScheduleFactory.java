package app.di2;

import addons.buy.PurchasedAddonsFragment;
import addons.buy.PurchasedAddonsPresenter;
import android.content.res.Resources;
import app.account.OrderSummaryBuilder;
import app.activityevents.AlertDialogHost;
import app.activityevents.ErrorHandler;
import app.activityevents.InitializingViewModel;
import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.AppConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import app.events.EventAnalytics;
import dordera.RowLabelEventRelay;
import s9.O_2;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Despite the class name, this yields a PurchasedAddonsPresenter from
 * PurchasedAddonsModule.providePurchasedAddonsPresenter. It is built from fourteen dependencies
 * that are fetched again on every get().
 */
public final class ClassScheduleFactory implements e_2<PurchasedAddonsPresenter> {
  private final PurchasedAddonsModule module;

  private final j_2<AppConfigRepository> appConfigRepositoryProvider;

  private final j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider;

  /**
   * SessionFactory produces this ErrorHandler type from the same module class.
   */
  private final j_2<ErrorHandler> errorHandlerProvider;

  private final j_2<AccountRepository> accountRepositoryProvider;

  private final j_2<DispatcherPair> dispatcherProvider;

  private final j_2<O_2> coroutineScopeProvider;

  private final j_2<EventAnalytics> eventAnalyticsProvider;

  private final j_2<Resources> resourcesProvider;

  private final j_2<OrderSummaryBuilder> orderSummaryBuilderProvider;

  private final j_2<RowLabelEventRelay> rowLabelEventRelayProvider;

  private final j_2<AlertDialogHost> alertDialogHostProvider;

  private final j_2<InitializingViewModel> initializingViewModelProvider;

  private final j_2<Navigator> navigatorProvider;

  /**
   * QueryFactory, PrimaryQueryFactory and TertiaryQueryFactory each produce this PaymentSession
   * type.
   */
  private final j_2<PaymentSession> paymentSessionProvider;

  /**
   * Only stores references, so none of the fourteen dependencies is resolved here.
   */
  public ClassScheduleFactory(PurchasedAddonsModule module,
      j_2<AppConfigRepository> appConfigRepositoryProvider,
      j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider,
      j_2<ErrorHandler> errorHandlerProvider,
      j_2<AccountRepository> accountRepositoryProvider,
      j_2<DispatcherPair> dispatcherProvider, j_2<O_2> coroutineScopeProvider,
      j_2<EventAnalytics> eventAnalyticsProvider, j_2<Resources> resourcesProvider,
      j_2<OrderSummaryBuilder> orderSummaryBuilderProvider,
      j_2<RowLabelEventRelay> rowLabelEventRelayProvider,
      j_2<AlertDialogHost> alertDialogHostProvider,
      j_2<InitializingViewModel> initializingViewModelProvider,
      j_2<Navigator> navigatorProvider, j_2<PaymentSession> paymentSessionProvider) {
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

  /**
   * Arguments are evaluated left to right, with appConfigRepositoryProvider first and
   * paymentSessionProvider last. A throw from any get() leaves providePurchasedAddonsPresenter
   * uncalled and skips the remaining fields.
   */
  @Override
  public PurchasedAddonsPresenter get() {
    return provideClassSchedule(module, appConfigRepositoryProvider.get(), purchasedAddonsFragmentProvider.get(), errorHandlerProvider.get(), accountRepositoryProvider.get(), dispatcherProvider.get(), coroutineScopeProvider.get(), eventAnalyticsProvider.get(), resourcesProvider.get(), orderSummaryBuilderProvider.get(), rowLabelEventRelayProvider.get(), alertDialogHostProvider.get(), initializingViewModelProvider.get(), navigatorProvider.get(), paymentSessionProvider.get());
  }

  public static ClassScheduleFactory create(PurchasedAddonsModule module,
      j_2<AppConfigRepository> appConfigRepositoryProvider,
      j_2<PurchasedAddonsFragment> purchasedAddonsFragmentProvider,
      j_2<ErrorHandler> errorHandlerProvider,
      j_2<AccountRepository> accountRepositoryProvider,
      j_2<DispatcherPair> dispatcherProvider, j_2<O_2> coroutineScopeProvider,
      j_2<EventAnalytics> eventAnalyticsProvider, j_2<Resources> resourcesProvider,
      j_2<OrderSummaryBuilder> orderSummaryBuilderProvider,
      j_2<RowLabelEventRelay> rowLabelEventRelayProvider,
      j_2<AlertDialogHost> alertDialogHostProvider,
      j_2<InitializingViewModel> initializingViewModelProvider,
      j_2<Navigator> navigatorProvider, j_2<PaymentSession> paymentSessionProvider) {
    return new ClassScheduleFactory(module, appConfigRepositoryProvider, purchasedAddonsFragmentProvider, errorHandlerProvider, accountRepositoryProvider, dispatcherProvider, coroutineScopeProvider, eventAnalyticsProvider, resourcesProvider, orderSummaryBuilderProvider, rowLabelEventRelayProvider, alertDialogHostProvider, initializingViewModelProvider, navigatorProvider, paymentSessionProvider);
  }

  /**
   * Usable without a factory when the values are already at hand. The order must match
   * providePurchasedAddonsPresenter, where the fragment is the second argument, not the first. The
   * constructor, create and get() repeat this order.
   */
  public static PurchasedAddonsPresenter provideClassSchedule(PurchasedAddonsModule instance,
      AppConfigRepository appConfigRepository, PurchasedAddonsFragment purchasedAddonsFragment,
      ErrorHandler errorHandler, AccountRepository accountRepository, DispatcherPair dispatcherPair,
      O_2 coroutineScope, EventAnalytics eventAnalytics, Resources resources,
      OrderSummaryBuilder orderSummaryBuilder, RowLabelEventRelay rowLabelEventRelay,
      AlertDialogHost alertDialogHost, InitializingViewModel initializingViewModel,
      Navigator navigator, PaymentSession paymentSession) {
    // The module's result passes through i_2.e before it is returned.
    return i_2.e(instance.providePurchasedAddonsPresenter(appConfigRepository, purchasedAddonsFragment, errorHandler, accountRepository, dispatcherPair, coroutineScope, eventAnalytics, resources, orderSummaryBuilder, rowLabelEventRelay, alertDialogHost, initializingViewModel, navigator, paymentSession));
  }
}
