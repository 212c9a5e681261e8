/*
 * Produces the DetailsListener that ReserveViewModel_Factory consumes as its reserveState
 * dependency. get() resolves a ReserveConfirmationFragment and passes it to
 * ReserveConfirmationModule.provideReserveConfirmationStateCallback through the static
 * provideReserveState.
 */
package app.di2;

import app.schedule.DetailsListener;
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ReserveState_Factory implements Factory<DetailsListener> {
  private final ReserveConfirmationModule module;

  private final Provider<ReserveConfirmationFragment> argsProvider;

  public ReserveState_Factory(ReserveConfirmationModule module,
      Provider<ReserveConfirmationFragment> argsProvider) {
    this.module = module;
    this.argsProvider = argsProvider;
  }

  @Override
  public DetailsListener get() {
    return provideReserveState(module, argsProvider.get());
  }

  public static ReserveState_Factory create(ReserveConfirmationModule module,
      Provider<ReserveConfirmationFragment> argsProvider) {
    return new ReserveState_Factory(module, argsProvider);
  }

  public static DetailsListener provideReserveState(ReserveConfirmationModule instance,
      ReserveConfirmationFragment args) {
    // A null result throws NullPointerException rather than binding a null listener.
    return Preconditions.checkNotNullFromProvides(instance.provideReserveConfirmationStateCallback(args));
  }
}
