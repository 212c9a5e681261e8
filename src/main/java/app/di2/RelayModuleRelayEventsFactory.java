package app.di2;

import app.activityevents.PaymentSession;
import ui.viewholders.LifecycleCoroutineRelay;
import x8.i_2;
import x8.j_2;

/**
 * Binds a LifecycleCoroutineRelay to events through RelayModule and returns it as a
 * PaymentSession. RelayModuleRelaySinkFactory does the sink side for the same relay type.
 */
public final class RelayModuleRelayEventsFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 provider;

    public RelayModuleRelayEventsFactory(RelayModule relayModule, j_2 provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleRelayEventsFactory create(RelayModule relayModule, j_2 provider) {
        return new RelayModuleRelayEventsFactory(relayModule, provider);
    }

    public static PaymentSession providePaymentSession(RelayModule relayModule, LifecycleCoroutineRelay lifecycleCoroutineRelay) {
        return (PaymentSession) i_2.e(relayModule.bindRelayToEvents(lifecycleCoroutineRelay));
    }

    @Override
    public PaymentSession get() {
        // Each call resolves the relay and binds again.
        return providePaymentSession(this.module, (LifecycleCoroutineRelay) this.provider.get());
    }
}
