/*
 * Builds a CheckoutViewModel from twenty dependencies via CheckoutModule.provideCheckoutViewModel.
 * The constructor, reached directly or through create, stores the module and one Provider per
 * dependency without calling any of them. Each get() resolves every Provider in declaration order
 * and passes the results to the static providePresenter, which hands them to the module and throws
 * on a null result. There is no caching, so each request fetches all twenty inputs and runs the
 * module method again; a dependency shared across requests has to come from a Provider that itself
 * returns the same instance.
 */
package app.di2;

import android.content.res.Resources;

import app.analytics.DispatcherPair;
import app.analytics.MixpanelTracker;
import app.activityevents.ChannelLifecycleHolder;
import app.api.AppConfigService;
import app.api.MarianaService;
import app.payment.stripe.StripePaymentController;
import checkout.BuyCheckoutFragment;
import checkout.BuyFlowViewModel;
import checkout.CheckoutViewModel;
import checkout.OneTimePaymentViewModel;
import checkout.PaymentFormFactory;
import checkout.ScopedEventBus;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.QueueEvent;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveModalFactory;
import app.analytics.EventAnalytics;
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScreenPresenterFactory implements Factory<CheckoutViewModel> {
  /**
   * Module instance whose provideCheckoutViewModel does the construction; stored once, it is
   * reused by every get().
   */
  private final CheckoutModule module;

  private final Provider<AppConfigService> appConfigServiceProvider;

  private final Provider<MarianaService> marianaServiceProvider;

  private final Provider<ScopedEventBus> scopedEventBusProvider;

  /**
   * BuyFlowViewModel and OneTimePaymentViewModel arrive as inputs, so both are resolved before the
   * CheckoutViewModel is created.
   */
  private final Provider<BuyFlowViewModel> buyFlowViewModelProvider;

  private final Provider<OneTimePaymentViewModel> oneTimePaymentViewModelProvider;

  /**
   * Named for a dispatcher but typed DispatcherPair; passed through unchanged as the
   * dispatcherPair argument.
   */
  private final Provider<DispatcherPair> dispatcherProvider;

  /**
   * The BuyCheckoutFragment is fetched on each get() and handed to the module alongside the view
   * models.
   */
  private final Provider<BuyCheckoutFragment> buyCheckoutFragmentProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<PaymentFormFactory> paymentFormFactoryProvider;

  private final Provider<StripePaymentController> stripePaymentControllerProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<EventAnalytics> eventAnalyticsProvider;

  private final Provider<TenantConfigRepository> tenantConfigRepositoryProvider;

  private final Provider<SettingsHolder> settingsHolderProvider;

  /**
   * MixpanelTracker, SettingsHolder and TenantConfigRepository are also inputs of
   * NavigatorFactory.
   */
  private final Provider<MixpanelTracker> mixpanelTrackerProvider;

  private final Provider<ChannelLifecycleHolder> channelLifecycleHolderProvider;

  /**
   * Named for a product repository but typed QueueEvent; the value is passed on as the
   * productRepository argument.
   */
  private final Provider<QueueEvent> productRepositoryProvider;

  private final Provider<ReserveModalFactory> reserveModalFactoryProvider;

  /**
   * All twenty Provider types differ, so a misplaced argument here, in create or in get() is a
   * compile error. Null Providers are stored as is and only fail with NullPointerException when
   * get() calls them.
   */
  public ScreenPresenterFactory(CheckoutModule module,
      Provider<AppConfigService> appConfigServiceProvider,
      Provider<MarianaService> marianaServiceProvider,
      Provider<ScopedEventBus> scopedEventBusProvider,
      Provider<BuyFlowViewModel> buyFlowViewModelProvider,
      Provider<OneTimePaymentViewModel> oneTimePaymentViewModelProvider,
      Provider<DispatcherPair> dispatcherProvider,
      Provider<BuyCheckoutFragment> buyCheckoutFragmentProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<Resources> resourcesProvider, Provider<PaymentFormFactory> paymentFormFactoryProvider,
      Provider<StripePaymentController> stripePaymentControllerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EventAnalytics> eventAnalyticsProvider,
      Provider<TenantConfigRepository> tenantConfigRepositoryProvider,
      Provider<SettingsHolder> settingsHolderProvider,
      Provider<MixpanelTracker> mixpanelTrackerProvider,
      Provider<ChannelLifecycleHolder> channelLifecycleHolderProvider,
      Provider<QueueEvent> productRepositoryProvider,
      Provider<ReserveModalFactory> reserveModalFactoryProvider) {
    this.module = module;
    this.appConfigServiceProvider = appConfigServiceProvider;
    this.marianaServiceProvider = marianaServiceProvider;
    this.scopedEventBusProvider = scopedEventBusProvider;
    this.buyFlowViewModelProvider = buyFlowViewModelProvider;
    this.oneTimePaymentViewModelProvider = oneTimePaymentViewModelProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.buyCheckoutFragmentProvider = buyCheckoutFragmentProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.resourcesProvider = resourcesProvider;
    this.paymentFormFactoryProvider = paymentFormFactoryProvider;
    this.stripePaymentControllerProvider = stripePaymentControllerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.eventAnalyticsProvider = eventAnalyticsProvider;
    this.tenantConfigRepositoryProvider = tenantConfigRepositoryProvider;
    this.settingsHolderProvider = settingsHolderProvider;
    this.mixpanelTrackerProvider = mixpanelTrackerProvider;
    this.channelLifecycleHolderProvider = channelLifecycleHolderProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.reserveModalFactoryProvider = reserveModalFactoryProvider;
  }

  @Override
  public CheckoutViewModel get() {
    // Worked order: if navigatorProvider, the ninth, throws, eight values have been fetched, the
    // remaining eleven are never requested and no CheckoutViewModel is built; the fetched values
    // are simply dropped.
    return providePresenter(module, appConfigServiceProvider.get(), marianaServiceProvider.get(), scopedEventBusProvider.get(), buyFlowViewModelProvider.get(), oneTimePaymentViewModelProvider.get(), dispatcherProvider.get(), buyCheckoutFragmentProvider.get(), accountRepositoryProvider.get(), navigatorProvider.get(), resourcesProvider.get(), paymentFormFactoryProvider.get(), stripePaymentControllerProvider.get(), coroutineScopeProvider.get(), eventAnalyticsProvider.get(), tenantConfigRepositoryProvider.get(), settingsHolderProvider.get(), mixpanelTrackerProvider.get(), channelLifecycleHolderProvider.get(), productRepositoryProvider.get(), reserveModalFactoryProvider.get());
  }

  /**
   * Static entry point with the constructor's exact parameter order; it performs no validation.
   */
  public static ScreenPresenterFactory create(CheckoutModule module,
      Provider<AppConfigService> appConfigServiceProvider,
      Provider<MarianaService> marianaServiceProvider,
      Provider<ScopedEventBus> scopedEventBusProvider,
      Provider<BuyFlowViewModel> buyFlowViewModelProvider,
      Provider<OneTimePaymentViewModel> oneTimePaymentViewModelProvider,
      Provider<DispatcherPair> dispatcherProvider,
      Provider<BuyCheckoutFragment> buyCheckoutFragmentProvider,
      Provider<AccountRepository> accountRepositoryProvider, Provider<Navigator> navigatorProvider,
      Provider<Resources> resourcesProvider, Provider<PaymentFormFactory> paymentFormFactoryProvider,
      Provider<StripePaymentController> stripePaymentControllerProvider,
      Provider<CoroutineScope> coroutineScopeProvider,
      Provider<EventAnalytics> eventAnalyticsProvider,
      Provider<TenantConfigRepository> tenantConfigRepositoryProvider,
      Provider<SettingsHolder> settingsHolderProvider,
      Provider<MixpanelTracker> mixpanelTrackerProvider,
      Provider<ChannelLifecycleHolder> channelLifecycleHolderProvider,
      Provider<QueueEvent> productRepositoryProvider,
      Provider<ReserveModalFactory> reserveModalFactoryProvider) {
    return new ScreenPresenterFactory(module, appConfigServiceProvider, marianaServiceProvider, scopedEventBusProvider, buyFlowViewModelProvider, oneTimePaymentViewModelProvider, dispatcherProvider, buyCheckoutFragmentProvider, accountRepositoryProvider, navigatorProvider, resourcesProvider, paymentFormFactoryProvider, stripePaymentControllerProvider, coroutineScopeProvider, eventAnalyticsProvider, tenantConfigRepositoryProvider, settingsHolderProvider, mixpanelTrackerProvider, channelLifecycleHolderProvider, productRepositoryProvider, reserveModalFactoryProvider);
  }

  /**
   * Static path for callers already holding all twenty values; it bypasses the Providers entirely,
   * and a null from provideCheckoutViewModel makes checkNotNullFromProvides throw
   * NullPointerException.
   */
  public static CheckoutViewModel providePresenter(CheckoutModule instance,
      AppConfigService appConfigService, MarianaService marianaService,
      ScopedEventBus scopedEventBus, BuyFlowViewModel buyFlowViewModel,
      OneTimePaymentViewModel oneTimePaymentViewModel, DispatcherPair dispatcherPair,
      BuyCheckoutFragment buyCheckoutFragment, AccountRepository accountRepository,
      Navigator navigator, Resources resources, PaymentFormFactory paymentFormFactory,
      StripePaymentController stripePaymentController, CoroutineScope coroutineScope,
      EventAnalytics eventAnalytics, TenantConfigRepository tenantConfigRepository,
      SettingsHolder settingsHolder, MixpanelTracker mixpanelTracker,
      ChannelLifecycleHolder channelLifecycleHolder, QueueEvent productRepository,
      ReserveModalFactory reserveModalFactory) {
    // The module's return value passes through Preconditions.e before it reaches the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckoutViewModel(appConfigService, marianaService, scopedEventBus, buyFlowViewModel, oneTimePaymentViewModel, dispatcherPair, buyCheckoutFragment, accountRepository, navigator, resources, paymentFormFactory, stripePaymentController, coroutineScope, eventAnalytics, tenantConfigRepository, settingsHolder, mixpanelTracker, channelLifecycleHolder, productRepository, reserveModalFactory));
  }
}
