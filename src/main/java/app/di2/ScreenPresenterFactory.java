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
import com.caldano.gritty.repository.ProductRepository;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.persistence.SettingsHolder;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveModalFactory;
import app.events.EventAnalytics;
import s9.O_2;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Assembles a CheckoutViewModel from CheckoutModule.provideCheckoutViewModel and twenty injected
 * dependencies. Nothing is resolved or cached at construction, and all twenty are fetched again on
 * every get() call.
 */
public final class ScreenPresenterFactory implements e_2<CheckoutViewModel> {
  private final CheckoutModule module;

  private final j_2<AppConfigService> appConfigServiceProvider;

  private final j_2<MarianaService> marianaServiceProvider;

  private final j_2<ScopedEventBus> scopedEventBusProvider;

  private final j_2<BuyFlowViewModel> buyFlowViewModelProvider;

  private final j_2<OneTimePaymentViewModel> oneTimePaymentViewModelProvider;

  private final j_2<DispatcherPair> dispatcherProvider;

  private final j_2<BuyCheckoutFragment> buyCheckoutFragmentProvider;

  private final j_2<AccountRepository> accountRepositoryProvider;

  private final j_2<Navigator> navigatorProvider;

  private final j_2<Resources> resourcesProvider;

  private final j_2<PaymentFormFactory> paymentFormFactoryProvider;

  private final j_2<StripePaymentController> stripePaymentControllerProvider;

  private final j_2<O_2> coroutineScopeProvider;

  private final j_2<EventAnalytics> eventAnalyticsProvider;

  private final j_2<TenantConfigRepository> tenantConfigRepositoryProvider;

  private final j_2<SettingsHolder> settingsHolderProvider;

  private final j_2<MixpanelTracker> mixpanelTrackerProvider;

  private final j_2<ChannelLifecycleHolder> channelLifecycleHolderProvider;

  private final j_2<ProductRepository> productRepositoryProvider;

  private final j_2<ReserveModalFactory> reserveModalFactoryProvider;

  /**
   * Only stores references. No field's get() runs here, so a dependency that isn't yet available
   * at construction isn't touched until get().
   */
  public ScreenPresenterFactory(CheckoutModule module,
      j_2<AppConfigService> appConfigServiceProvider,
      j_2<MarianaService> marianaServiceProvider,
      j_2<ScopedEventBus> scopedEventBusProvider,
      j_2<BuyFlowViewModel> buyFlowViewModelProvider,
      j_2<OneTimePaymentViewModel> oneTimePaymentViewModelProvider,
      j_2<DispatcherPair> dispatcherProvider,
      j_2<BuyCheckoutFragment> buyCheckoutFragmentProvider,
      j_2<AccountRepository> accountRepositoryProvider, j_2<Navigator> navigatorProvider,
      j_2<Resources> resourcesProvider, j_2<PaymentFormFactory> paymentFormFactoryProvider,
      j_2<StripePaymentController> stripePaymentControllerProvider,
      j_2<O_2> coroutineScopeProvider,
      j_2<EventAnalytics> eventAnalyticsProvider,
      j_2<TenantConfigRepository> tenantConfigRepositoryProvider,
      j_2<SettingsHolder> settingsHolderProvider,
      j_2<MixpanelTracker> mixpanelTrackerProvider,
      j_2<ChannelLifecycleHolder> channelLifecycleHolderProvider,
      j_2<ProductRepository> productRepositoryProvider,
      j_2<ReserveModalFactory> reserveModalFactoryProvider) {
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

  /**
   * Java evaluates arguments left to right, so the twenty get() calls run in parameter order
   * before the module method. If any one throws, provideCheckoutViewModel is never reached and the
   * later fields are not fetched.
   */
  @Override
  public CheckoutViewModel get() {
    return providePresenter(module, appConfigServiceProvider.get(), marianaServiceProvider.get(), scopedEventBusProvider.get(), buyFlowViewModelProvider.get(), oneTimePaymentViewModelProvider.get(), dispatcherProvider.get(), buyCheckoutFragmentProvider.get(), accountRepositoryProvider.get(), navigatorProvider.get(), resourcesProvider.get(), paymentFormFactoryProvider.get(), stripePaymentControllerProvider.get(), coroutineScopeProvider.get(), eventAnalyticsProvider.get(), tenantConfigRepositoryProvider.get(), settingsHolderProvider.get(), mixpanelTrackerProvider.get(), channelLifecycleHolderProvider.get(), productRepositoryProvider.get(), reserveModalFactoryProvider.get());
  }

  /**
   * Static counterpart of the constructor. Each call yields a new factory over the same field
   * objects.
   */
  public static ScreenPresenterFactory create(CheckoutModule module,
      j_2<AppConfigService> appConfigServiceProvider,
      j_2<MarianaService> marianaServiceProvider,
      j_2<ScopedEventBus> scopedEventBusProvider,
      j_2<BuyFlowViewModel> buyFlowViewModelProvider,
      j_2<OneTimePaymentViewModel> oneTimePaymentViewModelProvider,
      j_2<DispatcherPair> dispatcherProvider,
      j_2<BuyCheckoutFragment> buyCheckoutFragmentProvider,
      j_2<AccountRepository> accountRepositoryProvider, j_2<Navigator> navigatorProvider,
      j_2<Resources> resourcesProvider, j_2<PaymentFormFactory> paymentFormFactoryProvider,
      j_2<StripePaymentController> stripePaymentControllerProvider,
      j_2<O_2> coroutineScopeProvider,
      j_2<EventAnalytics> eventAnalyticsProvider,
      j_2<TenantConfigRepository> tenantConfigRepositoryProvider,
      j_2<SettingsHolder> settingsHolderProvider,
      j_2<MixpanelTracker> mixpanelTrackerProvider,
      j_2<ChannelLifecycleHolder> channelLifecycleHolderProvider,
      j_2<ProductRepository> productRepositoryProvider,
      j_2<ReserveModalFactory> reserveModalFactoryProvider) {
    return new ScreenPresenterFactory(module, appConfigServiceProvider, marianaServiceProvider, scopedEventBusProvider, buyFlowViewModelProvider, oneTimePaymentViewModelProvider, dispatcherProvider, buyCheckoutFragmentProvider, accountRepositoryProvider, navigatorProvider, resourcesProvider, paymentFormFactoryProvider, stripePaymentControllerProvider, coroutineScopeProvider, eventAnalyticsProvider, tenantConfigRepositoryProvider, settingsHolderProvider, mixpanelTrackerProvider, channelLifecycleHolderProvider, productRepositoryProvider, reserveModalFactoryProvider);
  }

  /**
   * Callable without a factory instance when the dependencies are already at hand. The parameter
   * order must match provideCheckoutViewModel's. The field list, the constructor, create and get()
   * repeat this same order, so adding or moving a dependency means editing all five together.
   */
  public static CheckoutViewModel providePresenter(CheckoutModule instance,
      AppConfigService appConfigService, MarianaService marianaService,
      ScopedEventBus scopedEventBus, BuyFlowViewModel buyFlowViewModel,
      OneTimePaymentViewModel oneTimePaymentViewModel, DispatcherPair dispatcherPair,
      BuyCheckoutFragment buyCheckoutFragment, AccountRepository accountRepository,
      Navigator navigator, Resources resources, PaymentFormFactory paymentFormFactory,
      StripePaymentController stripePaymentController, O_2 coroutineScope,
      EventAnalytics eventAnalytics, TenantConfigRepository tenantConfigRepository,
      SettingsHolder settingsHolder, MixpanelTracker mixpanelTracker,
      ChannelLifecycleHolder channelLifecycleHolder, ProductRepository productRepository,
      ReserveModalFactory reserveModalFactory) {
    // The module's return value passes through i_2.e before it reaches the caller.
    return i_2.e(instance.provideCheckoutViewModel(appConfigService, marianaService, scopedEventBus, buyFlowViewModel, oneTimePaymentViewModel, dispatcherPair, buyCheckoutFragment, accountRepository, navigator, resources, paymentFormFactory, stripePaymentController, coroutineScope, eventAnalytics, tenantConfigRepository, settingsHolder, mixpanelTracker, channelLifecycleHolder, productRepository, reserveModalFactory));
  }
}
