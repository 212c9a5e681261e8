package app.di2;

import androidx.lifecycle.Lifecycle;
import dordera.RowLabelEventRelay;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a RowLabelEventRelay that RelayModule.createRowLabelEventRelay builds from a
 * CoroutineScope and a Lifecycle.
 */
public final class ViewModelFromSession_Factory implements Factory<RowLabelEventRelay> {
  private final RelayModule module;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<Lifecycle> lifecycleOwnerProvider;

  public ViewModelFromSession_Factory(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<Lifecycle> lifecycleOwnerProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public RowLabelEventRelay get() {
    // The scope is fetched before the Lifecycle, and both are requested again on every get().
    return provideViewModel(module, sessionProvider.get(), lifecycleOwnerProvider.get());
  }

  public static ViewModelFromSession_Factory create(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<Lifecycle> lifecycleOwnerProvider) {
    return new ViewModelFromSession_Factory(module, sessionProvider, lifecycleOwnerProvider);
  }

  public static RowLabelEventRelay provideViewModel(RelayModule instance, CoroutineScope session,
      Lifecycle lifecycleOwner) {
    // The argument order follows createRowLabelEventRelay: scope first, then Lifecycle. A null result
    // throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.createRowLabelRelay(session, lifecycleOwner));
  }
}
