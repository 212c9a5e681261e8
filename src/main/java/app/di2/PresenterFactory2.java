/*
 * Builds the MembershipDetailViewModel by calling
 * AccountMembershipDetailModule.provideAccountMembershipDetailPresenter with nine inputs: a
 * ReasonsListenerRegistry, the AccountRepository, a DispatcherPair, Resources, EventAnalytics, a
 * Clock, the FeatureFlagStore, a coroutine scope and the Navigator. Each input sits behind its own
 * Provider, and get() resolves all nine on every call before delegating to the static
 * providePresenter. That static method does the module call and the null check, so code that
 * already has the nine values can build the view model without a factory instance.
 */
package app.di2;

import android.content.res.Resources;

import app.account.ReasonsListenerRegistry;
import app.account.MembershipDetailViewModel;
import app.analytics.DispatcherPair;
import app.analytics.EventAnalytics;
import app.featureflags.FeatureFlagStore;
import app.membership.Clock;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PresenterFactory2 implements Factory<MembershipDetailViewModel> {
   private final AccountMembershipDetailModule module;

   /**
    * Resolved first in get(), so this provider is consulted before any of the others.
    */
   private final Provider<ReasonsListenerRegistry> stateCallbackProvider;

   private final Provider<AccountRepository> accountRepositoryProvider;

   private final Provider<DispatcherPair> dispatcherPairProvider;

   private final Provider<Resources> resourcesProvider;

   private final Provider<EventAnalytics> eventAnalyticsProvider;

   private final Provider<Clock> clockProvider;

   private final Provider<FeatureFlagStore> featureFlagStoreProvider;

   /**
    * Like every other input, the scope is fetched on each get() and not retained here, so each
    * view model receives whatever scope the provider returns at that moment.
    */
   private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;

   private final Provider<Navigator> navigatorProvider;

   public PresenterFactory2(AccountMembershipDetailModule module,
       Provider<ReasonsListenerRegistry> stateCallbackProvider,
       Provider<AccountRepository> accountRepositoryProvider,
       Provider<DispatcherPair> dispatcherPairProvider, Provider<Resources> resourcesProvider,
       Provider<EventAnalytics> eventAnalyticsProvider, Provider<Clock> clockProvider,
       Provider<FeatureFlagStore> featureFlagStoreProvider,
       Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<Navigator> navigatorProvider) {
      this.module = module;
      this.stateCallbackProvider = stateCallbackProvider;
      this.accountRepositoryProvider = accountRepositoryProvider;
      this.dispatcherPairProvider = dispatcherPairProvider;
      this.resourcesProvider = resourcesProvider;
      this.eventAnalyticsProvider = eventAnalyticsProvider;
      this.clockProvider = clockProvider;
      this.featureFlagStoreProvider = featureFlagStoreProvider;
      this.coroutineScopeProvider = coroutineScopeProvider;
      this.navigatorProvider = navigatorProvider;
   }

   public static PresenterFactory2 create(AccountMembershipDetailModule module,
       Provider<ReasonsListenerRegistry> stateCallbackProvider,
       Provider<AccountRepository> accountRepositoryProvider,
       Provider<DispatcherPair> dispatcherPairProvider, Provider<Resources> resourcesProvider,
       Provider<EventAnalytics> eventAnalyticsProvider, Provider<Clock> clockProvider,
       Provider<FeatureFlagStore> featureFlagStoreProvider,
       Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<Navigator> navigatorProvider) {
      return new PresenterFactory2(module, stateCallbackProvider, accountRepositoryProvider, dispatcherPairProvider, resourcesProvider, eventAnalyticsProvider, clockProvider, featureFlagStoreProvider, coroutineScopeProvider, navigatorProvider);
   }

   public static MembershipDetailViewModel providePresenter(AccountMembershipDetailModule module,
       ReasonsListenerRegistry stateCallback, AccountRepository accountRepository,
       DispatcherPair dispatcherPair, Resources resources, EventAnalytics eventAnalytics,
       Clock clock, FeatureFlagStore featureFlagStore, kotlinx.coroutines.CoroutineScope coroutineScope,
       Navigator navigator) {
      // Only the view model returned by the module is null-checked; the nine inputs reach the
      // module exactly as given.
      return Preconditions.<MembershipDetailViewModel>checkNotNullFromProvides(module.provideAccountMembershipDetailPresenter(stateCallback, accountRepository, dispatcherPair, resources, eventAnalytics, clock, featureFlagStore, coroutineScope, navigator));
   }

   @Override
   public MembershipDetailViewModel get() {
      // Providers are asked left to right, so one that throws stops all later ones; for example, a
      // failing Clock provider leaves the feature flag store, scope and navigator unrequested.
      return providePresenter(module, stateCallbackProvider.get(), accountRepositoryProvider.get(), dispatcherPairProvider.get(), resourcesProvider.get(), eventAnalyticsProvider.get(), clockProvider.get(), featureFlagStoreProvider.get(), coroutineScopeProvider.get(), navigatorProvider.get());
   }
}
