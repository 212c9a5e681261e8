package app.di2;

import androidx.lifecycle.h_2;
import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Builds a ScheduleStateMachine from h_2 and O_2. UpcomingReservationsViewModelProviderFactory
 * builds the same type from the same inputs through another module.
 */
public final class PersonalInformationViewModelProviderFactory implements Factory<ScheduleStateMachine> {
  private final PersonalInformationModule module;

  private final Provider<h_2> lifecycleProvider;

  private final Provider<O_2> provider;

  public PersonalInformationViewModelProviderFactory(PersonalInformationModule module,
      Provider<h_2> lifecycleProvider, Provider<O_2> provider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.provider = provider;
  }

  /**
   * h_2 is resolved before O_2, which is the reverse of RepositoryProviderFactory's order.
   */
  @Override
  public ScheduleStateMachine get() {
    return provideViewModel(module, lifecycleProvider.get(), provider.get());
  }

  public static PersonalInformationViewModelProviderFactory create(PersonalInformationModule module,
      Provider<h_2> lifecycleProvider, Provider<O_2> provider) {
    return new PersonalInformationViewModelProviderFactory(module, lifecycleProvider, provider);
  }

  /**
   * A null result throws NullPointerException.
   */
  public static ScheduleStateMachine provideViewModel(PersonalInformationModule instance,
      h_2 fragment, O_2 application) {
    return Preconditions.checkNotNullFromProvides(instance.providePersonalInformationViewModel(fragment, application));
  }
}
