package checkout;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

/**
 * Builds a OneTimePaymentViewModel from an h_2 and an O_2. Both providers are held unresolved
 * until get() runs.
 */
public final class OneTimePaymentViewModelFactory implements Factory<OneTimePaymentViewModel> {
  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> dataProvider;

  public OneTimePaymentViewModelFactory(Provider<h_2> lifecycleProvider,
      Provider<O_2> dataProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.dataProvider = dataProvider;
  }

  @Override
  public OneTimePaymentViewModel get() {
    // Each call constructs a new view model. The h_2 provider is read before the O_2 provider.
    return newInstance(lifecycleProvider.get(), dataProvider.get());
  }

  public static OneTimePaymentViewModelFactory create(Provider<h_2> lifecycleProvider,
      Provider<O_2> dataProvider) {
    return new OneTimePaymentViewModelFactory(lifecycleProvider, dataProvider);
  }

  public static OneTimePaymentViewModel newInstance(h_2 lifecycle, O_2 dataSource) {
    return new OneTimePaymentViewModel(lifecycle, dataSource);
  }
}
