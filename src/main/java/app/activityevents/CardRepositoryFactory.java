/*
 * Supplies a PaymentSession by passing a LifecycleBoundBuffer to RelayFactory.createRelayFromV1;
 * the module instance is held directly, and only the buffer is resolved through a provider.
 */
package app.activityevents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class CardRepositoryFactory implements Factory<PaymentSession> {
    private final RelayFactory relayFactory;
    private final Provider<LifecycleBoundBuffer> bufferProvider;

    public CardRepositoryFactory(RelayFactory relayFactory, Provider<LifecycleBoundBuffer> bufferProvider) {
        this.relayFactory = relayFactory;
        this.bufferProvider = bufferProvider;
    }

    public static CardRepositoryFactory create(RelayFactory relayFactory, Provider<LifecycleBoundBuffer> bufferProvider) {
        return new CardRepositoryFactory(relayFactory, bufferProvider);
    }

    public static PaymentSession provideRepository(RelayFactory relayFactory, LifecycleBoundBuffer lifecycleBoundBuffer) {
        // The relay is cast to PaymentSession, and checkNotNullFromProvides turns a null result
        // into a NullPointerException at provision time rather than at the first later use.
        return (PaymentSession) Preconditions.checkNotNullFromProvides(relayFactory.createRelayFromV1(lifecycleBoundBuffer));
    }

    @Override
    public PaymentSession get() {
        return provideRepository(relayFactory, bufferProvider.get());
    }
}
