package app.di2;

import androidx.lifecycle.h_2;
import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Takes the same inputs and gives the same output as PersonalInformationViewModelProviderFactory,
 * but goes through provideUpcomingReservationsViewModel on UpcomingReservationsModule.
 */
public final class UpcomingReservationsViewModelProviderFactory implements Factory<ScheduleStateMachine> {
  private final UpcomingReservationsModule module;

  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> provider;

  public UpcomingReservationsViewModelProviderFactory(UpcomingReservationsModule module,
      Provider<h_2> lifecycleProvider, Provider<O_2> provider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.provider = provider;
  }

  /**
   * Resolves h_2 first, then O_2, matching the module method's parameter order. The two types
   * differ, so a swap fails to compile.
   */
  @Override
  public ScheduleStateMachine get() {
    return provideViewModel(module, lifecycleProvider.get(), provider.get());
  }

  public static UpcomingReservationsViewModelProviderFactory create(UpcomingReservationsModule module,
      Provider<h_2> lifecycleProvider, Provider<O_2> provider) {
    return new UpcomingReservationsViewModelProviderFactory(module, lifecycleProvider, provider);
  }

  /**
   * A null result throws NullPointerException.
   */
  public static ScheduleStateMachine provideViewModel(UpcomingReservationsModule instance,
      h_2 fragment, O_2 application) {
    return Preconditions.checkNotNullFromProvides(instance.provideUpcomingReservationsViewModel(fragment, application));
  }
}
