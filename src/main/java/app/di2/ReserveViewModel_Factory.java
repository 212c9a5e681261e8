/*
 * Assembles a ReserveConfirmationViewModel from nineteen dependencies by calling
 * ReserveConfirmationModule.provideReserveConfirmationPresenter. Each dependency arrives as a
 * Provider stored at construction. get() resolves all of them in parameter order on each call and
 * passes the values to the static provideReserveViewModel, which rejects a null result with
 * NullPointerException. The DetailsListener input has the type ReserveState_Factory produces.
 * Three inputs share the type PaymentSession, so only their position tells them apart.
 */
package app.di2;

import android.content.res.Resources;
import app.activityevents.AlertDialogHost;
import app.activityevents.PaymentSession;
import app.analytics.DispatcherPair;
import app.analytics.MixpanelTracker;
import app.analytics.PreferencesProvider;
import app.api.AppConfigService;
import app.api.ApiService;
import app.analytics.EventAnalytics;
import app.schedule.DetailsListener;
import com.caldano.gritty.persistence.ThemeSettings;
import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.repository.TenantConfigRepository;
import com.caldano.gritty.ui.navigation.Navigator;
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment;
import com.caldano.gritty.ui.reserve.ReserveConfirmationViewModel;
import com.caldano.gritty.widgets.TodayClassWidgetUpdater;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ReserveViewModel_Factory implements Factory<ReserveConfirmationViewModel> {
  /**
   * Module whose provideReserveConfirmationPresenter performs the construction; the same instance
   * is reused on every get().
   */
  private final ReserveConfirmationModule module;

  private final Provider<ApiService> hostProvider;

  private final Provider<AppConfigService> itemProvider;

  /**
   * Supplies the ReserveConfirmationFragment passed as reserveArgs; ReserveState_Factory and
   * ReserveFragment_Factory consume the same fragment type.
   */
  private final Provider<ReserveConfirmationFragment> reserveArgsProvider;

  private final Provider<DispatcherPair> pricingProvider;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<EventAnalytics> coreProvider;

  /**
   * DetailsListener of the type ReserveState_Factory builds from the fragment.
   */
  private final Provider<DetailsListener> reserveStateProvider;

  private final Provider<Resources> resourcesProvider;

  /**
   * AlertDialogHost of the type ServiceFromContext_Factory builds, which needs an
   * AppCompatActivity as its Context.
   */
  private final Provider<AlertDialogHost> serviceProvider;

  private final Provider<Navigator> navigatorProvider;

  private final Provider<TenantConfigRepository> tenantConfigRepositoryProvider;

  /**
   * firstQuery, secondQuery and thirdQuery all hold Provider<PaymentSession> and differ only by
   * position. The order in the constructor, create, get() and the module call must line up, or a
   * session lands in the wrong slot with no compiler error.
   */
  private final Provider<PaymentSession> firstQueryProvider;

  private final Provider<PaymentSession> secondQueryProvider;

  private final Provider<PaymentSession> thirdQueryProvider;

  private final Provider<ThemeSettings> persistenceProvider;

  private final Provider<MixpanelTracker> refreshQueryProvider;

  private final Provider<TodayClassWidgetUpdater> widgetUpdaterProvider;

  private final Provider<PreferencesProvider> featureProvider;

  public ReserveViewModel_Factory(ReserveConfirmationModule module,
      Provider<ApiService> hostProvider, Provider<AppConfigService> itemProvider,
      Provider<ReserveConfirmationFragment> reserveArgsProvider,
      Provider<DispatcherPair> pricingProvider, Provider<CoroutineScope> sessionProvider,
      Provider<AccountRepository> repositoryProvider, Provider<EventAnalytics> coreProvider,
      Provider<DetailsListener> reserveStateProvider, Provider<Resources> resourcesProvider,
      Provider<AlertDialogHost> serviceProvider, Provider<Navigator> navigatorProvider,
      Provider<TenantConfigRepository> tenantConfigRepositoryProvider,
      Provider<PaymentSession> firstQueryProvider, Provider<PaymentSession> secondQueryProvider,
      Provider<PaymentSession> thirdQueryProvider, Provider<ThemeSettings> persistenceProvider,
      Provider<MixpanelTracker> refreshQueryProvider,
      Provider<TodayClassWidgetUpdater> widgetUpdaterProvider,
      Provider<PreferencesProvider> featureProvider) {
    // Only stores the providers; none is resolved during construction.
    this.module = module;
    this.hostProvider = hostProvider;
    this.itemProvider = itemProvider;
    this.reserveArgsProvider = reserveArgsProvider;
    this.pricingProvider = pricingProvider;
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
    this.coreProvider = coreProvider;
    this.reserveStateProvider = reserveStateProvider;
    this.resourcesProvider = resourcesProvider;
    this.serviceProvider = serviceProvider;
    this.navigatorProvider = navigatorProvider;
    this.tenantConfigRepositoryProvider = tenantConfigRepositoryProvider;
    this.firstQueryProvider = firstQueryProvider;
    this.secondQueryProvider = secondQueryProvider;
    this.thirdQueryProvider = thirdQueryProvider;
    this.persistenceProvider = persistenceProvider;
    this.refreshQueryProvider = refreshQueryProvider;
    this.widgetUpdaterProvider = widgetUpdaterProvider;
    this.featureProvider = featureProvider;
  }

  @Override
  public ReserveConfirmationViewModel get() {
    // Resolves all nineteen providers left to right on every call, so each get() may trigger
    // further construction upstream; this class caches nothing.
    return provideReserveViewModel(module, hostProvider.get(), itemProvider.get(), reserveArgsProvider.get(), pricingProvider.get(), sessionProvider.get(), repositoryProvider.get(), coreProvider.get(), reserveStateProvider.get(), resourcesProvider.get(), serviceProvider.get(), navigatorProvider.get(), tenantConfigRepositoryProvider.get(), firstQueryProvider.get(), secondQueryProvider.get(), thirdQueryProvider.get(), persistenceProvider.get(), refreshQueryProvider.get(), widgetUpdaterProvider.get(), featureProvider.get());
  }

  /**
   * Static counterpart to the constructor with the same parameter order; it stores the providers
   * without resolving them, so no dependency is created until get().
   */
  public static ReserveViewModel_Factory create(ReserveConfirmationModule module,
      Provider<ApiService> hostProvider, Provider<AppConfigService> itemProvider,
      Provider<ReserveConfirmationFragment> reserveArgsProvider,
      Provider<DispatcherPair> pricingProvider, Provider<CoroutineScope> sessionProvider,
      Provider<AccountRepository> repositoryProvider, Provider<EventAnalytics> coreProvider,
      Provider<DetailsListener> reserveStateProvider, Provider<Resources> resourcesProvider,
      Provider<AlertDialogHost> serviceProvider, Provider<Navigator> navigatorProvider,
      Provider<TenantConfigRepository> tenantConfigRepositoryProvider,
      Provider<PaymentSession> firstQueryProvider, Provider<PaymentSession> secondQueryProvider,
      Provider<PaymentSession> thirdQueryProvider, Provider<ThemeSettings> persistenceProvider,
      Provider<MixpanelTracker> refreshQueryProvider,
      Provider<TodayClassWidgetUpdater> widgetUpdaterProvider,
      Provider<PreferencesProvider> featureProvider) {
    return new ReserveViewModel_Factory(module, hostProvider, itemProvider, reserveArgsProvider, pricingProvider, sessionProvider, repositoryProvider, coreProvider, reserveStateProvider, resourcesProvider, serviceProvider, navigatorProvider, tenantConfigRepositoryProvider, firstQueryProvider, secondQueryProvider, thirdQueryProvider, persistenceProvider, refreshQueryProvider, widgetUpdaterProvider, featureProvider);
  }

  /**
   * Callers that already hold resolved instances can use this directly; parameters go to
   * provideReserveConfirmationPresenter unchanged and in the same order.
   */
  public static ReserveConfirmationViewModel provideReserveViewModel(
      ReserveConfirmationModule instance, ApiService host, AppConfigService item,
      ReserveConfirmationFragment reserveArgs, DispatcherPair pricing, CoroutineScope session,
      AccountRepository repository, EventAnalytics core, DetailsListener reserveState,
      Resources resources, AlertDialogHost service, Navigator navigator,
      TenantConfigRepository tenantConfigRepository, PaymentSession firstQuery, PaymentSession secondQuery,
      PaymentSession thirdQuery, ThemeSettings persistence, MixpanelTracker refreshQuery,
      TodayClassWidgetUpdater widgetUpdater, PreferencesProvider feature) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so get()
    // never yields a null view model.
    return Preconditions.checkNotNullFromProvides(instance.provideReserveConfirmationPresenter(host, item, reserveArgs, pricing, session, repository, core, reserveState, resources, service, navigator, tenantConfigRepository, firstQuery, secondQuery, thirdQuery, persistence, refreshQuery, widgetUpdater, feature));
  }
}
