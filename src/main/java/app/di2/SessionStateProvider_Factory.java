/*
 * Produces a ScheduleStateMachine from ReserveConfirmationModule.provideLifecycleScopeHelper,
 * using a Lifecycle and a CoroutineScope resolved on each get(). The constructor, create, get and
 * the static provideSessionState all keep the Lifecycle-then-scope order.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class SessionStateProvider_Factory implements Factory<ScheduleStateMachine> {
  private final ReserveConfirmationModule module;

  private final Provider<Lifecycle> lifecycleOwnerProvider;

  private final Provider<CoroutineScope> sessionProvider;

  public SessionStateProvider_Factory(ReserveConfirmationModule module,
      Provider<Lifecycle> lifecycleOwnerProvider,
      Provider<CoroutineScope> sessionProvider) {
    this.module = module;
    this.lifecycleOwnerProvider = lifecycleOwnerProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ScheduleStateMachine get() {
    // Here the Lifecycle comes before the CoroutineScope, unlike in the relay factories. Keep this order
    // to match provideLifecycleScopeHelper.
    return provideSessionState(module, lifecycleOwnerProvider.get(), sessionProvider.get());
  }

  /**
   * Stores the providers only; nothing is resolved until get().
   */
  public static SessionStateProvider_Factory create(ReserveConfirmationModule module,
      Provider<Lifecycle> lifecycleOwnerProvider,
      Provider<CoroutineScope> sessionProvider) {
    return new SessionStateProvider_Factory(module, lifecycleOwnerProvider, sessionProvider);
  }

  public static ScheduleStateMachine provideSessionState(ReserveConfirmationModule instance,
      Lifecycle lifecycleOwner, CoroutineScope session) {
    // The two inputs have distinct types, so a swapped order fails to compile; a null result from
    // the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideLifecycleScopeHelper(lifecycleOwner, session));
  }
}
