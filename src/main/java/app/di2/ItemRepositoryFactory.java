/*
 * Produces a PaymentSession by passing a LifecycleCollector, fetched from its provider, to
 * RelayModule.bindCollectorRelayToEvents. CacheRepositoryFactory binds the same kind of collector
 * to a ResultCallback through a different module method. Both results rest on one collector only
 * if their providers return the same instance.
 */
package app.di2;

import app.activityevents.PaymentSession;
import app.schedule.LifecycleCollector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ItemRepositoryFactory implements Factory<PaymentSession> {
   private final RelayModule module;

   private final Provider<LifecycleCollector> provider;

   public ItemRepositoryFactory(RelayModule module, Provider<LifecycleCollector> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static ItemRepositoryFactory create(RelayModule module,
       Provider<LifecycleCollector> provider) {
      return new ItemRepositoryFactory(module, provider);
   }

   public static PaymentSession provideItemRepository(RelayModule module,
       LifecycleCollector lifecycleCollector) {
      return Preconditions.<PaymentSession>checkNotNullFromProvides(module.bindCollectorRelayToEvents(lifecycleCollector));
   }

   @Override
   public PaymentSession get() {
      return provideItemRepository(module, provider.get());
   }
}
