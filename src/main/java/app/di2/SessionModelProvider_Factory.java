/*
 * Pairs a CoroutineScope with a Lifecycle and hands both to RelayModule to get a
 * ScheduleFilterStateRelay. The constructor and create only store the providers, and resolution
 * happens in get(). The static provideModel makes the module call under a null check.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.schedule.ScheduleFilterStateRelay;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies a ScheduleFilterStateRelay built by RelayModule.createScheduleFilterStateRelay from a
 * scope and a Lifecycle.
 */
public final class SessionModelProvider_Factory implements Factory<ScheduleFilterStateRelay> {
  private final RelayModule module;

  private final Provider<CoroutineScope> sessionProvider;

  private final Provider<Lifecycle> lifecycleOwnerProvider;

  public SessionModelProvider_Factory(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<Lifecycle> lifecycleOwnerProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
  }

  @Override
  public ScheduleFilterStateRelay get() {
    // Passes the scope first and the Lifecycle second, matching createScheduleFilterStateRelay. Both
    // providers are asked again on each get().
    return provideModel(module, sessionProvider.get(), lifecycleOwnerProvider.get());
  }

  public static SessionModelProvider_Factory create(RelayModule module,
      Provider<CoroutineScope> sessionProvider,
      Provider<Lifecycle> lifecycleOwnerProvider) {
    return new SessionModelProvider_Factory(module, sessionProvider, lifecycleOwnerProvider);
  }

  public static ScheduleFilterStateRelay provideModel(RelayModule instance,
      CoroutineScope session, Lifecycle lifecycleOwner) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    // SessionModel_Factory takes the same two input types in this order, while
    // SessionStateProvider_Factory takes the Lifecycle first.
    return Preconditions.checkNotNullFromProvides(instance.createScheduleFilterStateRelay(session, lifecycleOwner));
  }
}
