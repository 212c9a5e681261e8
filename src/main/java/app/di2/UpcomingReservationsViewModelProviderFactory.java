/*
 * Builds a ScheduleStateMachine by passing a Lifecycle and a CoroutineScope to
 * UpcomingReservationsModule.provideUpcomingReservationsViewModel. Both providers are queried on
 * every get(), and a null module result is rejected. PersonalInformationViewModelProviderFactory
 * produces the same type from the same inputs.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class UpcomingReservationsViewModelProviderFactory implements Factory<ScheduleStateMachine> {
  private final UpcomingReservationsModule module;

  /**
   * Supplies the Lifecycle, the module method's first argument.
   */
  private final Provider<Lifecycle> lifecycleProvider;

  /**
   * Supplies the CoroutineScope, the second argument.
   */
  private final Provider<CoroutineScope> provider;

  public UpcomingReservationsViewModelProviderFactory(UpcomingReservationsModule module,
      Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> provider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.provider = provider;
  }

  /**
   * Resolves Lifecycle first, then CoroutineScope, matching the module method's parameter order. The two types
   * differ, so a swap fails to compile.
   */
  @Override
  public ScheduleStateMachine get() {
    return provideViewModel(module, lifecycleProvider.get(), provider.get());
  }

  public static UpcomingReservationsViewModelProviderFactory create(UpcomingReservationsModule module,
      Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> provider) {
    return new UpcomingReservationsViewModelProviderFactory(module, lifecycleProvider, provider);
  }

  /**
   * fragment carries the Lifecycle and application the CoroutineScope; they pass to the module
   * unchanged, and a null result throws NullPointerException.
   */
  public static ScheduleStateMachine provideViewModel(UpcomingReservationsModule instance,
      Lifecycle fragment, CoroutineScope application) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpcomingReservationsViewModel(fragment, application));
  }
}
