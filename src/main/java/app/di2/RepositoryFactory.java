/*
 * Produces a PaymentSession by passing a PageStore from its provider to
 * RelayModule.bindPageStoreRelayToEvents. It yields the same type as ItemRepositoryFactory but
 * starts from a PageStore instead of a LifecycleCollector. get() only fetches the store and defers
 * to provideRepository, which null-checks the result.
 */
package app.di2;

import app.activityevents.PaymentSession;
import app.schedule.PageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RepositoryFactory implements Factory<PaymentSession> {
   private final RelayModule module;

   private final Provider<PageStore> provider;

   public RepositoryFactory(RelayModule module, Provider<PageStore> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static RepositoryFactory create(RelayModule module, Provider<PageStore> provider) {
      return new RepositoryFactory(module, provider);
   }

   public static PaymentSession provideRepository(RelayModule module, PageStore pageStore) {
      return Preconditions.<PaymentSession>checkNotNullFromProvides(module.bindPageStoreRelayToEvents(pageStore));
   }

   @Override
   public PaymentSession get() {
      return provideRepository(module, provider.get());
   }
}
