/*
 * Builds an AppWorkerFactory for Dagger by handing three worker-specific factories and the
 * AppDatabase to WorkerFactoryModule.provideWorkerFactory. The constructor, or create, only stores
 * the providers. get() resolves each provider and passes the results to the static
 * provideAppWorkerFactory, which callers that already hold the dependencies can also use. A null
 * from the module method surfaces as a NullPointerException from
 * Preconditions.checkNotNullFromProvides instead of being returned.
 */
package app.di2;

import com.caldano.gritty.room.AppDatabase;
import com.caldano.gritty.widgets.WidgetAutoUpdateWorker;
import com.caldano.gritty.workmanager.AppWorkerFactory;
import com.caldano.gritty.workmanager.ClassNotificationWorker;
import com.caldano.gritty.workmanager.FeatureFlagWorker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class AppWorkerFactory_Factory implements Factory<AppWorkerFactory> {
  /**
   * Module instance whose provideWorkerFactory does the construction; the same instance serves
   * every get().
   */
  private final WorkerFactoryModule module;

  private final Provider<FeatureFlagWorker.FeatureFlagWorkerFactory> featureFlagWorkerFactoryProvider;

  private final Provider<ClassNotificationWorker.ClassNotificationWorkerFactory> classNotificationWorkerFactoryProvider;

  private final Provider<WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory> widgetAutoUpdateWorkerFactoryProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppWorkerFactory_Factory(WorkerFactoryModule module,
      Provider<FeatureFlagWorker.FeatureFlagWorkerFactory> featureFlagWorkerFactoryProvider,
      Provider<ClassNotificationWorker.ClassNotificationWorkerFactory> classNotificationWorkerFactoryProvider,
      Provider<WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory> widgetAutoUpdateWorkerFactoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.featureFlagWorkerFactoryProvider = featureFlagWorkerFactoryProvider;
    this.classNotificationWorkerFactoryProvider = classNotificationWorkerFactoryProvider;
    this.widgetAutoUpdateWorkerFactoryProvider = widgetAutoUpdateWorkerFactoryProvider;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public AppWorkerFactory get() {
    // Resolves the four providers in argument order on each call and caches nothing, so whether
    // the same worker factories or database come back depends on the bindings behind the
    // providers.
    return provideAppWorkerFactory(module, featureFlagWorkerFactoryProvider.get(), classNotificationWorkerFactoryProvider.get(), widgetAutoUpdateWorkerFactoryProvider.get(), appDatabaseProvider.get());
  }

  /**
   * Static equivalent of the constructor; it neither checks nor resolves the module or providers.
   */
  public static AppWorkerFactory_Factory create(WorkerFactoryModule module,
      Provider<FeatureFlagWorker.FeatureFlagWorkerFactory> featureFlagWorkerFactoryProvider,
      Provider<ClassNotificationWorker.ClassNotificationWorkerFactory> classNotificationWorkerFactoryProvider,
      Provider<WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory> widgetAutoUpdateWorkerFactoryProvider,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppWorkerFactory_Factory(module, featureFlagWorkerFactoryProvider, classNotificationWorkerFactoryProvider, widgetAutoUpdateWorkerFactoryProvider, appDatabaseProvider);
  }

  public static AppWorkerFactory provideAppWorkerFactory(WorkerFactoryModule instance,
      FeatureFlagWorker.FeatureFlagWorkerFactory featureFlagWorkerFactory,
      ClassNotificationWorker.ClassNotificationWorkerFactory classNotificationWorkerFactory,
      WidgetAutoUpdateWorker.WidgetAutoUpdateWorkerFactory widgetAutoUpdateWorkerFactory,
      AppDatabase appDatabase) {
    // checkNotNullFromProvides throws NullPointerException if provideWorkerFactory returns null,
    // so this method never hands back null.
    return Preconditions.checkNotNullFromProvides(instance.provideWorkerFactory(featureFlagWorkerFactory, classNotificationWorkerFactory, widgetAutoUpdateWorkerFactory, appDatabase));
  }
}
