/*
 * Dagger factory for a PaymentSession built from a ScheduleStore. get casts the provider's value
 * and passes it to RelayModule.bindScheduleStoreRelayToEvents through the static
 * provideRepository. The provider is read on every call and the factory keeps no result.
 */
package app.di2;

import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.schedule.ScheduleStore;

public final class SessionRepositoryFactory implements Factory {
    private final RelayModule module;

    public SessionRepositoryFactory(RelayModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static SessionRepositoryFactory create(RelayModule module, Provider hubRepositoryProvider) {
        return new SessionRepositoryFactory(module, hubRepositoryProvider);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static PaymentSession provideRepository(RelayModule module, ScheduleStore hubRepository) {
        // The argument named hubRepository is the ScheduleStore; a null module result makes
        // checkNotNullFromProvides throw.
        return (PaymentSession) Preconditions.checkNotNullFromProvides(module.bindScheduleStoreRelayToEvents(hubRepository));
    }

    private final Provider argProvider;

    public PaymentSession get() {
        return provideRepository(module, (ScheduleStore) argProvider.get());
    }
}
