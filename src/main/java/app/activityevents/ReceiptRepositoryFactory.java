/*
 * Produces a ResultCallback: the EventFlow from its provider goes to
 * RelayFactory.createSenderRelay, and the result is cast to the raw ResultCallback type.
 */
package app.activityevents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class ReceiptRepositoryFactory implements Factory<ResultCallback> {
    private final RelayFactory relayFactory;
    private final Provider<EventFlow> eventFlowProvider;

    public ReceiptRepositoryFactory(RelayFactory relayFactory, Provider<EventFlow> eventFlowProvider) {
        this.relayFactory = relayFactory;
        this.eventFlowProvider = eventFlowProvider;
    }

    public static ResultCallback provideRepository(RelayFactory relayFactory, EventFlow eventFlow) {
        // checkNotNullFromProvides throws a NullPointerException if createSenderRelay returns
        // null, so injection never yields a null callback.
        return (ResultCallback) Preconditions.checkNotNullFromProvides(relayFactory.createSenderRelay(eventFlow));
    }

    public static ReceiptRepositoryFactory create(RelayFactory relayFactory, Provider<EventFlow> eventFlowProvider) {
        return new ReceiptRepositoryFactory(relayFactory, eventFlowProvider);
    }

    @Override
    public ResultCallback get() {
        return provideRepository(relayFactory, eventFlowProvider.get());
    }
}
