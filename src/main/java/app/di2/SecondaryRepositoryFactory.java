/*
 * Produces a ResultCallback by passing a PageStore from its provider to
 * RelayModule.bindPageStoreRelayToSink. RepositoryFactory hands the same kind of store to
 * bindPageStoreRelayToEvents to get a PaymentSession. Each get() fetches the store anew, and the
 * static provideSecondaryRepository rejects a null result.
 */
package app.di2;

import app.activityevents.ResultCallback;
import app.schedule.PageStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SecondaryRepositoryFactory implements Factory<ResultCallback> {
   private final RelayModule module;

   private final Provider<PageStore> provider;

   public SecondaryRepositoryFactory(RelayModule module, Provider<PageStore> provider) {
      this.module = module;
      this.provider = provider;
   }

   public static SecondaryRepositoryFactory create(RelayModule module,
       Provider<PageStore> provider) {
      return new SecondaryRepositoryFactory(module, provider);
   }

   public static ResultCallback provideSecondaryRepository(RelayModule module, PageStore pageStore) {
      return Preconditions.<ResultCallback>checkNotNullFromProvides(module.bindPageStoreRelayToSink(pageStore));
   }

   @Override
   public ResultCallback get() {
      return provideSecondaryRepository(module, provider.get());
   }
}
