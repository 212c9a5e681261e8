/*
 * Builds an AddonsBuyPagePresenter from nine dependencies through
 * AddonsBuyPageModule.provideAddonsBuyPagePresenter. Construction only stores the module and
 * Providers; get() resolves all nine in declaration order and passes them to the static
 * provideSchedule, which rejects a null result. Nothing is cached, so each get() fetches every
 * input and runs the module method again.
 */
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
import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScheduleFactory implements Factory<AddonsBuyPagePresenter> {
  /**
   * Same module type as NavigationFactory and ClientFactory; stored once and reused by every
   * get().
   */
  private final AddonsBuyPageModule module;

  /**
   * PaymentSession is also the output type of PrimaryQueryFactory, QueryFactory and
   * TertiaryQueryFactory in this package.
   */
  private final Provider<PaymentSession> paymentSessionProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<AppConfigService> appConfigServiceProvider;

  private final Provider<MarianaService> marianaServiceProvider;

  private final Provider<AddonsBuyFragment> addonsBuyFragmentProvider;

  /**
   * Named for a dispatcher but typed DispatcherPair; passed to the module unchanged.
   */
  private final Provider<DispatcherPair> dispatcherProvider;

  private final Provider<Resources> resourcesProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Every one of the nine Provider types differs, so a misordered argument here, in create or in
   * get() is a compile error rather than a silent mix-up. Null Providers are stored as is and fail
   * only when get() calls them.
   */
  public ScheduleFactory(AddonsBuyPageModule module,
      Provider<PaymentSession> paymentSessionProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<Navigator> navigatorProvider, Provider<AppConfigService> appConfigServiceProvider,
      Provider<MarianaService> marianaServiceProvider,
      Provider<AddonsBuyFragment> addonsBuyFragmentProvider,
      Provider<DispatcherPair> dispatcherProvider, Provider<Resources> resourcesProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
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

  @Override
  public AddonsBuyPagePresenter get() {
    // Worked order: if appConfigServiceProvider, the fourth, throws, the first three values are
    // already fetched, the last five are never requested and no presenter is built.
    return provideSchedule(module, paymentSessionProvider.get(), appConfigRepositoryProvider.get(), navigatorProvider.get(), appConfigServiceProvider.get(), marianaServiceProvider.get(), addonsBuyFragmentProvider.get(), dispatcherProvider.get(), resourcesProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Static entry point mirroring the constructor's parameter list; it adds no checks.
   */
  public static ScheduleFactory create(AddonsBuyPageModule module,
      Provider<PaymentSession> paymentSessionProvider,
      Provider<AppConfigRepository> appConfigRepositoryProvider,
      Provider<Navigator> navigatorProvider, Provider<AppConfigService> appConfigServiceProvider,
      Provider<MarianaService> marianaServiceProvider,
      Provider<AddonsBuyFragment> addonsBuyFragmentProvider,
      Provider<DispatcherPair> dispatcherProvider, Provider<Resources> resourcesProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new ScheduleFactory(module, paymentSessionProvider, appConfigRepositoryProvider, navigatorProvider, appConfigServiceProvider, marianaServiceProvider, addonsBuyFragmentProvider, dispatcherProvider, resourcesProvider, coroutineScopeProvider);
  }

  /**
   * Callable directly when all nine values are at hand; a null from provideAddonsBuyPagePresenter
   * makes checkNotNullFromProvides throw NullPointerException.
   */
  public static AddonsBuyPagePresenter provideSchedule(AddonsBuyPageModule instance,
      PaymentSession paymentSession, AppConfigRepository appConfigRepository, Navigator navigator,
      AppConfigService appConfigService, MarianaService marianaService,
      AddonsBuyFragment addonsBuyFragment, DispatcherPair dispatcherPair, Resources resources,
      CoroutineScope coroutineScope) {
    return Preconditions.checkNotNullFromProvides(instance.provideAddonsBuyPagePresenter(paymentSession, appConfigRepository, navigator, appConfigService, marianaService, addonsBuyFragment, dispatcherPair, resources, coroutineScope));
  }
}
