package app.di2;

import android.content.res.Resources;

import addons.buy.AddonsBuyFragment;
import addons.buy.AddonsBuyPagePresenter;
import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.api.AppConfigService;
import app.api.MarianaService;
import com.caldano.gritty.repository.AppConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import s9.O_2;

import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Yields an AddonsBuyPagePresenter from AddonsBuyPageModule.provideAddonsBuyPagePresenter, despite
 * the class name. Nine dependencies are fetched fresh on each get(), and nothing is held between
 * calls.
 */
public final class ScheduleFactory implements e_2<AddonsBuyPagePresenter> {
  private final AddonsBuyPageModule module;

  private final j_2<PaymentSession> paymentSessionProvider;

  private final j_2<AppConfigRepository> appConfigRepositoryProvider;

  private final j_2<Navigator> navigatorProvider;

  private final j_2<AppConfigService> appConfigServiceProvider;

  private final j_2<MarianaService> marianaServiceProvider;

  private final j_2<AddonsBuyFragment> addonsBuyFragmentProvider;

  private final j_2<DispatcherPair> dispatcherProvider;

  private final j_2<Resources> resourcesProvider;

  private final j_2<O_2> coroutineScopeProvider;

  /**
   * Only stores references, so no dependency is resolved until get() is called.
   */
  public ScheduleFactory(AddonsBuyPageModule module,
      j_2<PaymentSession> paymentSessionProvider,
      j_2<AppConfigRepository> appConfigRepositoryProvider,
      j_2<Navigator> navigatorProvider, j_2<AppConfigService> appConfigServiceProvider,
      j_2<MarianaService> marianaServiceProvider,
      j_2<AddonsBuyFragment> addonsBuyFragmentProvider,
      j_2<DispatcherPair> dispatcherProvider, j_2<Resources> resourcesProvider,
      j_2<O_2> coroutineScopeProvider) {
    this.module = module;
    this.paymentSessionProvider = paymentSessionProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.navigatorProvider = navigatorProvider;
    this.appConfigServiceProvider = appConfigServiceProvider;
    this.marianaServiceProvider = marianaServiceProvider;
    this.addonsBuyFragmentProvider = addonsBuyFragmentProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.resourcesProvider = resourcesProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Arguments are evaluated left to right, so paymentSessionProvider is read first and
   * coroutineScopeProvider last. A throw from any of them skips the module call.
   */
  @Override
  public AddonsBuyPagePresenter get() {
    return provideSchedule(module, paymentSessionProvider.get(), appConfigRepositoryProvider.get(), navigatorProvider.get(), appConfigServiceProvider.get(), marianaServiceProvider.get(), addonsBuyFragmentProvider.get(), dispatcherProvider.get(), resourcesProvider.get(), coroutineScopeProvider.get());
  }

  public static ScheduleFactory create(AddonsBuyPageModule module,
      j_2<PaymentSession> paymentSessionProvider,
      j_2<AppConfigRepository> appConfigRepositoryProvider,
      j_2<Navigator> navigatorProvider, j_2<AppConfigService> appConfigServiceProvider,
      j_2<MarianaService> marianaServiceProvider,
      j_2<AddonsBuyFragment> addonsBuyFragmentProvider,
      j_2<DispatcherPair> dispatcherProvider, j_2<Resources> resourcesProvider,
      j_2<O_2> coroutineScopeProvider) {
    return new ScheduleFactory(module, paymentSessionProvider, appConfigRepositoryProvider, navigatorProvider, appConfigServiceProvider, marianaServiceProvider, addonsBuyFragmentProvider, dispatcherProvider, resourcesProvider, coroutineScopeProvider);
  }

  /**
   * The parameter order must match provideAddonsBuyPagePresenter. The field list, the constructor,
   * create and get() all repeat this order and must change together.
   */
  public static AddonsBuyPagePresenter provideSchedule(AddonsBuyPageModule instance,
      PaymentSession paymentSession, AppConfigRepository appConfigRepository, Navigator navigator,
      AppConfigService appConfigService, MarianaService marianaService,
      AddonsBuyFragment addonsBuyFragment, DispatcherPair dispatcherPair, Resources resources,
      O_2 coroutineScope) {
    return i_2.e(instance.provideAddonsBuyPagePresenter(paymentSession, appConfigRepository, navigator, appConfigService, marianaService, addonsBuyFragment, dispatcherPair, resources, coroutineScope));
  }
}
