/*
 * Provides a ResultCallback by giving the LifecycleBoundBuffer from its provider to
 * RelayFactory.createSenderFromV1, the sender counterpart of CardRepositoryFactory, which builds a
 * PaymentSession from the same buffer type.
 */
package app.activityevents;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class TokenRepositoryFactory implements Factory<ResultCallback> {
    private final RelayFactory relayFactory;
    private final Provider<LifecycleBoundBuffer> bufferProvider;

    public TokenRepositoryFactory(RelayFactory relayFactory, Provider<LifecycleBoundBuffer> bufferProvider) {
        this.relayFactory = relayFactory;
        this.bufferProvider = bufferProvider;
    }

    public static TokenRepositoryFactory create(RelayFactory relayFactory, Provider<LifecycleBoundBuffer> bufferProvider) {
        return new TokenRepositoryFactory(relayFactory, bufferProvider);
    }

    public static ResultCallback provideRepository(RelayFactory relayFactory, LifecycleBoundBuffer lifecycleBoundBuffer) {
        // A null sender raises a NullPointerException here, and the cast is to the raw
        // ResultCallback type.
        return (ResultCallback) Preconditions.checkNotNullFromProvides(relayFactory.createSenderFromV1(lifecycleBoundBuffer));
    }

    @Override
    public ResultCallback get() {
        return provideRepository(relayFactory, bufferProvider.get());
    }
}
