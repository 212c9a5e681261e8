/*
 * Dagger factory for a PaymentSession built from a LifecycleEventChannel. get casts the provider's
 * value and passes it to RelayModule.bindEventChannelRelayToEvents through the static
 * provideRepository. The provider is read on every call and nothing is stored.
 */
package app.di2;

import ui.viewholders.LifecycleEventChannel;

import app.activityevents.PaymentSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ScheduleRepositoryFactory implements Factory {
    private final RelayModule module;

    public ScheduleRepositoryFactory(RelayModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static ScheduleRepositoryFactory create(RelayModule module, Provider s2RelayProvider) {
        return new ScheduleRepositoryFactory(module, s2RelayProvider);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static PaymentSession provideRepository(RelayModule module, LifecycleEventChannel eventChannel) {
        // This uses the same module method name that ModuleRepositoryFactory calls, but here with
        // a LifecycleEventChannel. A null result makes checkNotNullFromProvides throw.
        return (PaymentSession) Preconditions.checkNotNullFromProvides(module.bindEventChannelRelayToEvents(eventChannel));
    }

    private final Provider argProvider;

    public PaymentSession get() {
        return provideRepository(module, (LifecycleEventChannel) argProvider.get());
    }
}
