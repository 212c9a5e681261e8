/*
 * Yields a ClassesCompletedViewModel by calling
 * ClassesCompletedModule.provideClassesCompletedPresenter with a CoroutineScope, a DispatcherPair,
 * an AchievementsListenerRegistry, an AchievementsRepository and a LocationsRepository. get()
 * resolves the five providers on each call, in parameter order, and routes them through the static
 * provideScheduleRepository. That method throws NullPointerException for a null result.
 * SettingsFragment_Factory works against the same module for its Fragment binding.
 */
package app.di2;

import app.account.ClassesCompletedViewModel;
import app.account.AchievementsListenerRegistry;
import app.analytics.DispatcherPair;
import com.caldano.gritty.repository.AchievementsRepository;
import com.caldano.gritty.repository.LocationsRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ScheduleRepository_Factory implements Factory<ClassesCompletedViewModel> {
  /**
   * Module instance that performs the construction, shared by all get() calls.
   */
  private final ClassesCompletedModule module;

  private final Provider<CoroutineScope> coroutineScopeProvider;

  private final Provider<DispatcherPair> pricingProvider;

  private final Provider<AchievementsListenerRegistry> scheduleSourceProvider;

  private final Provider<AchievementsRepository> localStoreProvider;

  private final Provider<LocationsRepository> remoteStoreProvider;

  public ScheduleRepository_Factory(ClassesCompletedModule module,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<DispatcherPair> pricingProvider,
      Provider<AchievementsListenerRegistry> scheduleSourceProvider,
      Provider<AchievementsRepository> localStoreProvider,
      Provider<LocationsRepository> remoteStoreProvider) {
    this.module = module;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.pricingProvider = pricingProvider;
    this.scheduleSourceProvider = scheduleSourceProvider;
    this.localStoreProvider = localStoreProvider;
    this.remoteStoreProvider = remoteStoreProvider;
  }

  @Override
  public ClassesCompletedViewModel get() {
    // Each value is fetched from its provider on every call; because all five types differ,
    // reordering the arguments fails to compile instead of swapping dependencies.
    return provideScheduleRepository(module, coroutineScopeProvider.get(), pricingProvider.get(), scheduleSourceProvider.get(), localStoreProvider.get(), remoteStoreProvider.get());
  }

  public static ScheduleRepository_Factory create(ClassesCompletedModule module,
      Provider<CoroutineScope> coroutineScopeProvider, Provider<DispatcherPair> pricingProvider,
      Provider<AchievementsListenerRegistry> scheduleSourceProvider,
      Provider<AchievementsRepository> localStoreProvider,
      Provider<LocationsRepository> remoteStoreProvider) {
    // Stores the providers without resolving them, so no dependency is built until get().
    return new ScheduleRepository_Factory(module, coroutineScopeProvider, pricingProvider, scheduleSourceProvider, localStoreProvider, remoteStoreProvider);
  }

  public static ClassesCompletedViewModel provideScheduleRepository(ClassesCompletedModule instance,
      CoroutineScope coroutineScope, DispatcherPair pricing,
      AchievementsListenerRegistry scheduleSource, AchievementsRepository localStore,
      LocationsRepository remoteStore) {
    return Preconditions.checkNotNullFromProvides(instance.provideClassesCompletedPresenter(coroutineScope, pricing, scheduleSource, localStore, remoteStore));
  }
}
