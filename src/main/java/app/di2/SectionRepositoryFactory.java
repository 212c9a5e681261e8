/*
 * Dagger factory for an EventSink. get casts the provider's value to LifecycleEventChannel and
 * passes it to RelayModule.bindEventChannelRelayToSink through the static provideRepository.
 * ScheduleRepositoryFactory takes the same channel type but asks the module for a PaymentSession
 * instead.
 */
package app.di2;

import ui.viewholders.LifecycleEventChannel;

import events.EventSink;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class SectionRepositoryFactory implements Factory {
    private final RelayModule module;

    public SectionRepositoryFactory(RelayModule module, Provider provider) {
        this.module = module;
        this.argProvider = provider;
    }

    public static SectionRepositoryFactory create(RelayModule module, Provider s2relayProvider) {
        return new SectionRepositoryFactory(module, s2relayProvider);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static EventSink provideRepository(RelayModule module, LifecycleEventChannel eventChannel) {
        // checkNotNullFromProvides throws on a null result, so get never returns null.
        return (EventSink) Preconditions.checkNotNullFromProvides(module.bindEventChannelRelayToSink(eventChannel));
    }

    private final Provider argProvider;

    public EventSink get() {
        return provideRepository(module, (LifecycleEventChannel) argProvider.get());
    }
}
