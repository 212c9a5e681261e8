/*
 * Supplies a ResultCallback by passing the BufferedViewModel to
 * RelayModule.bindBufferedRelayToSink. ListProviderFactory uses the same input to produce a
 * PaymentSession.
 */
package app.di2;

import app.activityevents.BufferedViewModel;
import app.activityevents.ResultCallback;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ListSinkProviderFactory implements Factory<ResultCallback> {
  private final RelayModule module;

  private final Provider<BufferedViewModel> provider;

  public ListSinkProviderFactory(RelayModule module, Provider<BufferedViewModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public ResultCallback get() {
    return provideList(module, provider.get());
  }

  public static ListSinkProviderFactory create(RelayModule module,
      Provider<BufferedViewModel> provider) {
    return new ListSinkProviderFactory(module, provider);
  }

  public static ResultCallback provideList(RelayModule instance, BufferedViewModel viewModel) {
    // Throws NullPointerException if bindBufferedRelayToSink returns null.
    return Preconditions.checkNotNullFromProvides(instance.bindBufferedRelayToSink(viewModel));
  }
}
