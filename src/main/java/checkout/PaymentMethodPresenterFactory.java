/*
 * Dagger Factory that assembles a PaymentMethodPresenter from six providers. In order, they supply
 * a CreditCardActionProcessor, a DispatcherPair, an AccountRepository, a PaymentUiStateInjector, a
 * CoroutineScope and Resources. get() resolves them in that order, and newInstance() hands them
 * unchanged to the presenter constructor.
 */
package checkout;

import app.analytics.DispatcherPair;

import android.content.res.Resources;

import com.caldano.gritty.repository.AccountRepository;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PaymentMethodPresenterFactory implements Factory<PaymentMethodPresenter> {
  /**
   * Supplies the CreditCardActionProcessor. When this provider is a
   * CreditCardActionProcessorFactory, each presenter receives a newly built processor.
   */
  private final Provider<CreditCardActionProcessor> repositoryProvider;

  private final Provider<DispatcherPair> dataSourceProvider;

  private final Provider<AccountRepository> cacheProvider;

  private final Provider<PaymentUiStateInjector> presenterProvider;

  /**
   * Supplies the CoroutineScope that newInstance() receives as lifecycleScope, the fifth
   * constructor argument.
   */
  private final Provider<CoroutineScope> lifecycleProvider;

  private final Provider<Resources> resourcesProvider;

  public PaymentMethodPresenterFactory(Provider<CreditCardActionProcessor> repositoryProvider,
      Provider<DispatcherPair> dataSourceProvider, Provider<AccountRepository> cacheProvider,
      Provider<PaymentUiStateInjector> presenterProvider, Provider<CoroutineScope> lifecycleProvider,
      Provider<Resources> resourcesProvider) {
    this.repositoryProvider = repositoryProvider;
    this.dataSourceProvider = dataSourceProvider;
    this.cacheProvider = cacheProvider;
    this.presenterProvider = presenterProvider;
    this.lifecycleProvider = lifecycleProvider;
    this.resourcesProvider = resourcesProvider;
  }

  @Override
  public PaymentMethodPresenter get() {
    // Resolves every provider on each call and returns a new presenter. All six parameter types
    // are distinct, so a misordered call fails to compile.
    return newInstance(repositoryProvider.get(), dataSourceProvider.get(), cacheProvider.get(), presenterProvider.get(), lifecycleProvider.get(), resourcesProvider.get());
  }

  public static PaymentMethodPresenterFactory create(Provider<CreditCardActionProcessor> repositoryProvider,
      Provider<DispatcherPair> dataSourceProvider, Provider<AccountRepository> cacheProvider,
      Provider<PaymentUiStateInjector> presenterProvider, Provider<CoroutineScope> lifecycleProvider,
      Provider<Resources> resourcesProvider) {
    return new PaymentMethodPresenterFactory(repositoryProvider, dataSourceProvider, cacheProvider, presenterProvider, lifecycleProvider, resourcesProvider);
  }

  /**
   * The DispatcherPair arrives in the parameter named coroutineScope and the CoroutineScope in
   * lifecycleScope. They reach the constructor in second and fifth position.
   */
  public static PaymentMethodPresenter newInstance(CreditCardActionProcessor repository,
      DispatcherPair coroutineScope, AccountRepository cache, PaymentUiStateInjector presenter,
      CoroutineScope lifecycleScope, Resources resources) {
    return new PaymentMethodPresenter(repository, coroutineScope, cache, presenter, lifecycleScope, resources);
  }
}
