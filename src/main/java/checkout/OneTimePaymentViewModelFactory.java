package checkout;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

/**
 * Builds a OneTimePaymentViewModel from a Lifecycle and an CoroutineScope. Both providers are held unresolved
 * until get() runs.
 */
public final class OneTimePaymentViewModelFactory implements Factory<OneTimePaymentViewModel> {
  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<CoroutineScope> dataProvider;

  public OneTimePaymentViewModelFactory(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> dataProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public OneTimePaymentViewModel get() {
    // Each call constructs a new view model. The Lifecycle provider is read before the CoroutineScope provider.
    return newInstance(lifecycleProvider.get(), dataProvider.get());
  }

  public static OneTimePaymentViewModelFactory create(Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> dataProvider) {
    return new OneTimePaymentViewModelFactory(lifecycleProvider, dataProvider);
  }

  public static OneTimePaymentViewModel newInstance(Lifecycle lifecycle, CoroutineScope dataSource) {
    return new OneTimePaymentViewModel(lifecycle, dataSource);
  }
}
