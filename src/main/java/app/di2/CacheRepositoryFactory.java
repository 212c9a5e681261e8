/*
 * Produces a ResultCallback by passing a LifecycleCollector, fetched from its provider, to
 * RelayModule.bindCollectorRelayToSink. get() routes through the static provideCacheRepository,
 * which rejects a null result from the module.
 */
package app.di2;

import app.activityevents.ResultCallback;
import app.schedule.LifecycleCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CacheRepositoryFactory implements Factory<ResultCallback> {
   private final RelayModule module;

   /**
    * Not cached here, so whether successive results share one LifecycleCollector depends only on
    * what this provider returns.
    */
   private final Provider<LifecycleCollector> provider;

   public CacheRepositoryFactory(RelayModule module, Provider<LifecycleCollector> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static CacheRepositoryFactory create(RelayModule module,
       Provider<LifecycleCollector> provider) {
      return new CacheRepositoryFactory(module, provider);
   }

   public static ResultCallback provideCacheRepository(RelayModule module,
       LifecycleCollector lifecycleCollector) {
      return Preconditions.<ResultCallback>checkNotNullFromProvides(module.bindCollectorRelayToSink(lifecycleCollector));
   }

   @Override
   public ResultCallback get() {
      return provideCacheRepository(module, provider.get());
   }
}
