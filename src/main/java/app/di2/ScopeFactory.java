/*
 * Builds the MembershipsCreditsPresenter by calling CreditsModule.provideCreditsPresenter with
 * eight inputs: an AccountPaymentOptionsListenerRegistry, a coroutine scope, the
 * AccountRepository, a DispatcherPair, Resources, a CreditFormatter, the Navigator and a
 * RowLabelEventRelay. Every input is resolved from its own Provider on each get(), and the static
 * provideScope performs the module call plus the null check. CreditsModule also backs
 * ActivityFragmentFactory and SessionHolderFactory, and SessionHolderFactory produces the registry
 * type this factory takes as its first input.
 */
package app.di2;

import android.content.res.Resources;

import app.account.AccountPaymentOptionsListenerRegistry;
import app.account.MembershipsCreditsPresenter;
import app.analytics.DispatcherPair;
import app.membership.CreditFormatter;

import com.caldano.gritty.repository.AccountRepository;
import com.caldano.gritty.ui.navigation.Navigator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import dordera.RowLabelEventRelay;

public final class ScopeFactory implements Factory<MembershipsCreditsPresenter> {
   private final CreditsModule module;

   /**
    * Unlike in PresenterFactory2, the coroutine scope comes second here, right after this
    * registry, following provideCreditsPresenter's own parameter order.
    */
   private final Provider<AccountPaymentOptionsListenerRegistry> creditsStateCallbackProvider;

   private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;

   private final Provider<AccountRepository> accountRepositoryProvider;

   private final Provider<DispatcherPair> dispatcherPairProvider;

   private final Provider<Resources> resourcesProvider;

   private final Provider<CreditFormatter> creditFormatterProvider;

   private final Provider<Navigator> navigatorProvider;

   /**
    * The relay, from the dordera package, is the last input and is fetched last in get().
    */
   private final Provider<RowLabelEventRelay> rowLabelEventRelayProvider;

   public ScopeFactory(CreditsModule module,
       Provider<AccountPaymentOptionsListenerRegistry> creditsStateCallbackProvider,
       Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider,
       Provider<AccountRepository> accountRepositoryProvider,
       Provider<DispatcherPair> dispatcherPairProvider, Provider<Resources> resourcesProvider,
       Provider<CreditFormatter> creditFormatterProvider, Provider<Navigator> navigatorProvider,
       Provider<RowLabelEventRelay> rowLabelEventRelayProvider) {
      this.module = module;
      this.creditsStateCallbackProvider = creditsStateCallbackProvider;
      this.coroutineScopeProvider = coroutineScopeProvider;
      this.accountRepositoryProvider = accountRepositoryProvider;
      this.dispatcherPairProvider = dispatcherPairProvider;
      this.resourcesProvider = resourcesProvider;
      this.creditFormatterProvider = creditFormatterProvider;
      this.navigatorProvider = navigatorProvider;
      this.rowLabelEventRelayProvider = rowLabelEventRelayProvider;
   }

   public static ScopeFactory create(CreditsModule module,
       Provider<AccountPaymentOptionsListenerRegistry> creditsStateCallbackProvider,
       Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider,
       Provider<AccountRepository> accountRepositoryProvider,
       Provider<DispatcherPair> dispatcherPairProvider, Provider<Resources> resourcesProvider,
       Provider<CreditFormatter> creditFormatterProvider, Provider<Navigator> navigatorProvider,
       Provider<RowLabelEventRelay> rowLabelEventRelayProvider) {
      return new ScopeFactory(module, creditsStateCallbackProvider, coroutineScopeProvider, accountRepositoryProvider, dispatcherPairProvider, resourcesProvider, creditFormatterProvider, navigatorProvider, rowLabelEventRelayProvider);
   }

   public static MembershipsCreditsPresenter provideScope(CreditsModule module,
       AccountPaymentOptionsListenerRegistry creditsStateCallback, kotlinx.coroutines.CoroutineScope coroutineScope,
       AccountRepository accountRepository, DispatcherPair dispatcherPair, Resources resources,
       CreditFormatter creditFormatter, Navigator navigator,
       RowLabelEventRelay rowLabelEventRelay) {
      // Only the presenter is null-checked; the eight inputs pass through unchanged, so a null
      // from any provider reaches provideCreditsPresenter as is.
      return Preconditions.<MembershipsCreditsPresenter>checkNotNullFromProvides(module.provideCreditsPresenter(creditsStateCallback, coroutineScope, accountRepository, dispatcherPair, resources, creditFormatter, navigator, rowLabelEventRelay));
   }

   @Override
   public MembershipsCreditsPresenter get() {
      // Providers are called left to right; for example, a failing AccountRepository provider
      // means the DispatcherPair, Resources, formatter, navigator and relay providers are never
      // asked.
      return provideScope(module, creditsStateCallbackProvider.get(), coroutineScopeProvider.get(), accountRepositoryProvider.get(), dispatcherPairProvider.get(), resourcesProvider.get(), creditFormatterProvider.get(), navigatorProvider.get(), rowLabelEventRelayProvider.get());
   }
}
