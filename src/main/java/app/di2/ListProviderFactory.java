/*
 * Supplies a PaymentSession by handing the BufferedViewModel to
 * RelayModule.bindBufferedRelayToEvents on each get(). ListSinkProviderFactory binds the same
 * input type to the sink side instead.
 */
package app.di2;

import app.activityevents.BufferedViewModel;
import app.activityevents.PaymentSession;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ListProviderFactory implements Factory<PaymentSession> {
  private final RelayModule module;

  private final Provider<BufferedViewModel> provider;

  public ListProviderFactory(RelayModule module, Provider<BufferedViewModel> provider) {
    this.module = module;
    this.provider = provider;
  }

  @Override
  public PaymentSession get() {
    return provideList(module, provider.get());
  }

  public static ListProviderFactory create(RelayModule module,
      Provider<BufferedViewModel> provider) {
    return new ListProviderFactory(module, provider);
  }

  public static PaymentSession provideList(RelayModule instance, BufferedViewModel viewModel) {
    // A null from bindBufferedRelayToEvents becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.bindBufferedRelayToEvents(viewModel));
  }
}
