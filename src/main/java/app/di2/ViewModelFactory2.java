/*
 * Couples a Lifecycle with a CoroutineScope into a ScheduleStateMachine. The static
 * createScheduleLifecycleRelay is the only place here that calls the module and checks for null,
 * and get() only feeds it dependencies resolved on each call.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;

import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds ScheduleStateMachine through ScheduleModule2.createScheduleLifecycleRelay from the Lifecycle
 * and CoroutineScope bindings. Lifecycle is resolved first, and nothing is cached here.
 */
public final class ViewModelFactory2 implements Factory<ScheduleStateMachine> {
  private final ScheduleModule2 module;

  private final Provider<Lifecycle> lifecycleProvider;

  /**
   * Supplies the CoroutineScope despite its name; the module receives it as its repository
   * argument.
   */
  private final Provider<CoroutineScope> repositoryProvider;

  public ViewModelFactory2(ScheduleModule2 module, Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> repositoryProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScheduleStateMachine get() {
    return createScheduleLifecycleRelay(module, lifecycleProvider.get(), repositoryProvider.get());
  }

  public static ViewModelFactory2 create(ScheduleModule2 module,
      Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> repositoryProvider) {
    // Wraps the constructor only.
    return new ViewModelFactory2(module, lifecycleProvider, repositoryProvider);
  }

  public static ScheduleStateMachine createScheduleLifecycleRelay(ScheduleModule2 instance,
      Lifecycle lifecycle, CoroutineScope repository) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never get a null state machine.
    return Preconditions.checkNotNullFromProvides(instance.createScheduleLifecycleRelay(lifecycle, repository));
  }
}
