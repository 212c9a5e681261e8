/*
 * Provides a PaymentSession by passing an EventFlow, the type PaymentViewModelFactory builds, to
 * RelayFactory.createRelay.
 */
package app.activityevents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class PaymentRepositoryFactory implements Factory<PaymentSession> {
    private final RelayFactory relayFactory;
    private final Provider<EventFlow> eventFlowProvider;

    public PaymentRepositoryFactory(RelayFactory relayFactory, Provider<EventFlow> eventFlowProvider) {
        this.relayFactory = relayFactory;
        this.eventFlowProvider = eventFlowProvider;
    }

    public static PaymentSession provideRepository(RelayFactory relayFactory, EventFlow eventFlow) {
        // A null from createRelay surfaces at once as a NullPointerException, and a non-null
        // result that is not a PaymentSession fails the cast with a ClassCastException.
        return (PaymentSession) Preconditions.checkNotNullFromProvides(relayFactory.createRelay(eventFlow));
    }

    public static PaymentRepositoryFactory create(RelayFactory relayFactory, Provider<EventFlow> eventFlowProvider) {
        return new PaymentRepositoryFactory(relayFactory, eventFlowProvider);
    }

    @Override
    public PaymentSession get() {
        return provideRepository(relayFactory, eventFlowProvider.get());
    }
}
