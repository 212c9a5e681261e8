package app.di2;

import androidx.lifecycle.h_2;
import app.schedule.ScheduleStateMachine;

import s9.O_2;
import x8.e_2;
import x8.i_2;
import x8.j_2;

/**
 * Despite the class name, this yields a ScheduleStateMachine from HomeModule.provideHomeViewModel.
 */
public final class LifecycleFactory implements e_2<ScheduleStateMachine> {
  private final HomeModule module;

  private final j_2<h_2> lifecycleProvider;

  private final j_2<O_2> coroutineScopeProvider;

  public LifecycleFactory(HomeModule module, j_2<h_2> lifecycleProvider,
      j_2<O_2> coroutineScopeProvider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public ScheduleStateMachine get() {
    return provideLifecycle(module, lifecycleProvider.get(), coroutineScopeProvider.get());
  }

  public static LifecycleFactory create(HomeModule module, j_2<h_2> lifecycleProvider,
      j_2<O_2> coroutineScopeProvider) {
    return new LifecycleFactory(module, lifecycleProvider, coroutineScopeProvider);
  }

  /**
   * Lifecycle comes first and scope second, matching provideHomeViewModel. DataSourceFactory2
   * passes the same two types in the opposite order.
   */
  public static ScheduleStateMachine provideLifecycle(HomeModule instance, h_2 lifecycle,
      O_2 coroutineScope) {
    return i_2.e(instance.provideHomeViewModel(lifecycle, coroutineScope));
  }
}
