/*
 * Builds a ScheduleStateMachine from a Lifecycle and a CoroutineScope via
 * HomeModule.provideHomeViewModel. The same HomeModule type also backs HomeScreenFactory; here
 * each get() fetches both inputs afresh and forwards them through the static provideLifecycle.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.schedule.ScheduleStateMachine;

import kotlinx.coroutines.CoroutineScope;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class LifecycleFactory implements Factory<ScheduleStateMachine> {
  private final HomeModule module;

  private final Provider<Lifecycle> lifecycleProvider;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  public LifecycleFactory(HomeModule module, Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ScheduleStateMachine get() {
    // Lifecycle first, then scope, matching the module's parameter order; DataSourceFactory2 asks
    // for the same two types in the opposite order.
    return provideLifecycle(module, lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static LifecycleFactory create(HomeModule module, Provider<Lifecycle> lifecycleProvider,
      Provider<CoroutineScope> coroutineScopeProvider) {
    return new LifecycleFactory(module, lifecycleProvider, coroutineScopeProvider);
  }

  public static ScheduleStateMachine provideLifecycle(HomeModule instance, Lifecycle lifecycle,
      CoroutineScope coroutineScope) {
    // A null from provideHomeViewModel makes checkNotNullFromProvides throw NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideHomeViewModel(lifecycle, coroutineScope));
  }
}
