package app.di2;

import androidx.lifecycle.h_2;
import app.schedule.ScheduleFilterStateRelay;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a ScheduleFilterStateRelay built by RelayModule.createScheduleFilterStateRelay from a
 * scope and an h_2.
 */
public final class SessionModelProvider_Factory implements Factory<ScheduleFilterStateRelay> {
  private final RelayModule module;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<h_2> lifecycleOwnerProvider;

  public SessionModelProvider_Factory(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<h_2> lifecycleOwnerProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public ScheduleFilterStateRelay get() {
    // Passes the scope first and the h_2 second, matching createScheduleFilterStateRelay. Both
    // providers are asked again on each get().
    return provideModel(module, sessionProvider.get(), lifecycleOwnerProvider.get());
  }

  public static SessionModelProvider_Factory create(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<h_2> lifecycleOwnerProvider) {
    return new SessionModelProvider_Factory(module, sessionProvider, lifecycleOwnerProvider);
  }

  public static ScheduleFilterStateRelay provideModel(RelayModule instance,
      CoroutineScope session, h_2 lifecycleOwner) {
    // A null return throws NullPointerException rather than handing null to the caller.
    return Preconditions.checkNotNullFromProvides(instance.createScheduleFilterStateRelay(session, lifecycleOwner));
  }
}
