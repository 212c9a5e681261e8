/*
 * Hands a Lifecycle and a CoroutineScope to
 * PersonalInformationModule.providePersonalInformationViewModel. Both providers are asked again on
 * every get(), and a null module result is rejected with NullPointerException. create wraps
 * providers, while provideViewModel takes already resolved values.
 */
package app.di2;

import androidx.lifecycle.Lifecycle;
import app.schedule.ScheduleStateMachine;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a ScheduleStateMachine from Lifecycle and CoroutineScope. UpcomingReservationsViewModelProviderFactory
 * builds the same type from the same inputs through another module.
 */
public final class PersonalInformationViewModelProviderFactory implements Factory<ScheduleStateMachine> {
  private final PersonalInformationModule module;

  /**
   * Source of the Lifecycle, passed as the module method's first argument.
   */
  private final Provider<Lifecycle> lifecycleProvider;

  /**
   * Source of the CoroutineScope, passed as the second argument.
   */
  private final Provider<CoroutineScope> provider;

  public PersonalInformationViewModelProviderFactory(PersonalInformationModule module,
      Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> provider) {
    this.module = module;
    this.lifecycleProvider = lifecycleProvider;
    this.provider = provider;
  }

  /**
   * Lifecycle is resolved before CoroutineScope, which is the reverse of RepositoryProviderFactory's order.
   */
  @Override
  public ScheduleStateMachine get() {
    return provideViewModel(module, lifecycleProvider.get(), provider.get());
  }

  public static PersonalInformationViewModelProviderFactory create(PersonalInformationModule module,
      Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> provider) {
    return new PersonalInformationViewModelProviderFactory(module, lifecycleProvider, provider);
  }

  /**
   * fragment receives the Lifecycle and application the CoroutineScope; both go to
   * providePersonalInformationViewModel unchanged and in that order.
   */
  public static ScheduleStateMachine provideViewModel(PersonalInformationModule instance,
      Lifecycle fragment, CoroutineScope application) {
    return Preconditions.checkNotNullFromProvides(instance.providePersonalInformationViewModel(fragment, application));
  }
}
