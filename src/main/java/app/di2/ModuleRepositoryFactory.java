/*
 * Dagger factory for a PaymentSession. Each get casts the provider's value to LifecycleEventsRelay
 * and passes it to RelayModule.bindEventChannelRelayToEvents, returning that result. No value is
 * cached, so each call repeats the module call.
 */
package app.di2;

import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import relays.LifecycleEventsRelay;

public final class ModuleRepositoryFactory implements Factory {
    private final RelayModule module;

    public ModuleRepositoryFactory(RelayModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static ModuleRepositoryFactory create(RelayModule module, Provider lifecycleEventsRelayProvider) {
        return new ModuleRepositoryFactory(module, lifecycleEventsRelayProvider);
    }

    public static PaymentSession provideRepository(RelayModule module, LifecycleEventsRelay bookingViewModel) {
        // The argument named bookingViewModel is the LifecycleEventsRelay; a null module result
        // makes checkNotNullFromProvides throw.
        return (PaymentSession) Preconditions.checkNotNullFromProvides(module.bindEventChannelRelayToEvents(bookingViewModel));
    }

    private final Provider argProvider;

    public PaymentSession get() {
        return provideRepository(module, (LifecycleEventsRelay) argProvider.get());
    }
}
