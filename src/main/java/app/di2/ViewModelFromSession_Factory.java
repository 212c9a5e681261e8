package app.di2;

import androidx.lifecycle.h_2;
import dordera.RowLabelEventRelay;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a RowLabelEventRelay that RelayModule.createRowLabelEventRelay builds from a
 * CoroutineScope and an h_2.
 */
public final class ViewModelFromSession_Factory implements Factory<RowLabelEventRelay> {
  private final RelayModule module;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<h_2> lifecycleOwnerProvider;

  public ViewModelFromSession_Factory(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<h_2> lifecycleOwnerProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public RowLabelEventRelay get() {
    // The scope is fetched before the h_2, and both are requested again on every get().
    return provideViewModel(module, sessionProvider.get(), lifecycleOwnerProvider.get());
  }

  public static ViewModelFromSession_Factory create(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<h_2> lifecycleOwnerProvider) {
    return new ViewModelFromSession_Factory(module, sessionProvider, lifecycleOwnerProvider);
  }

  public static RowLabelEventRelay provideViewModel(RelayModule instance, CoroutineScope session,
      h_2 lifecycleOwner) {
    // The argument order follows createRowLabelEventRelay: scope first, then h_2. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createRowLabelEventRelay(session, lifecycleOwner));
  }
}
