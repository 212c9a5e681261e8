package app.di2;

import androidx.lifecycle.h_2;

import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Builds ScheduleStateMachine through ScheduleModule2.createScheduleLifecycleRelay from the h_2
 * and O_2 bindings. h_2 is resolved first, and nothing is cached here.
 */
public final class ViewModelFactory2 implements Factory<ScheduleStateMachine> {
  private final ScheduleModule2 module;

  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> repositoryProvider;

  public ViewModelFactory2(ScheduleModule2 module, Provider<h_2> lifecycleProvider,
      Provider<O_2> repositoryProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ScheduleStateMachine get() {
    return createScheduleLifecycleRelay(module, lifecycleProvider.get(), repositoryProvider.get());
  }

  public static ViewModelFactory2 create(ScheduleModule2 module,
      Provider<h_2> lifecycleProvider, Provider<O_2> repositoryProvider) {
    return new ViewModelFactory2(module, lifecycleProvider, repositoryProvider);
  }

  public static ScheduleStateMachine createScheduleLifecycleRelay(ScheduleModule2 instance,
      h_2 lifecycle, O_2 repository) {
    // If the module returns null, a NullPointerException is thrown here instead of at the
    // consumer.
    return Preconditions.checkNotNullFromProvides(instance.createScheduleLifecycleRelay(lifecycle, repository));
  }
}
