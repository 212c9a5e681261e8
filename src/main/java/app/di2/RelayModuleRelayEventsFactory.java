/*
 * Exposes a LifecycleCoroutineRelay as a PaymentSession through RelayModule's relay-to-events
 * binding. get() fetches the relay from the provider each time and passes it to the static method.
 * That method throws NullPointerException on a null result.
 */
package app.di2;

import app.activityevents.PaymentSession;
import ui.viewholders.LifecycleCoroutineRelay;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelayModuleRelayEventsFactory implements dagger.internal.Factory {
    private final RelayModule module;
    /**
     * Yields a LifecycleCoroutineRelay, the type RelayModuleRelayFactory creates. get() casts the
     * value without a check.
     */
    private final Provider provider;

    public RelayModuleRelayEventsFactory(RelayModule relayModule, Provider provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleRelayEventsFactory create(RelayModule relayModule, Provider provider) {
        return new RelayModuleRelayEventsFactory(relayModule, provider);
    }

    public static PaymentSession providePaymentSession(RelayModule relayModule, LifecycleCoroutineRelay lifecycleCoroutineRelay) {
        return (PaymentSession) Preconditions.checkNotNullFromProvides(relayModule.bindCoroutineRelayToEvents(lifecycleCoroutineRelay));
    }

    @Override
    public PaymentSession get() {
        return providePaymentSession(this.module, (LifecycleCoroutineRelay) this.provider.get());
    }
}
