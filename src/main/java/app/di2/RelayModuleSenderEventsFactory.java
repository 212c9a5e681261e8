package app.di2;

import app.activityevents.PaymentSession;
import ui.viewholders.LifecycleCoroutineSender;
import x8.i_2;
import x8.j_2;

/**
 * Binds a LifecycleCoroutineSender to events through RelayModule and returns it as a
 * PaymentSession.
 */
public final class RelayModuleSenderEventsFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 provider;

    public RelayModuleSenderEventsFactory(RelayModule relayModule, j_2 provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleSenderEventsFactory create(RelayModule relayModule, j_2 provider) {
        return new RelayModuleSenderEventsFactory(relayModule, provider);
    }

    public static PaymentSession providePaymentSession(RelayModule relayModule, LifecycleCoroutineSender lifecycleCoroutineSender) {
        return (PaymentSession) i_2.e(relayModule.bindSenderToEvents(lifecycleCoroutineSender));
    }

    @Override
    public PaymentSession get() {
        // Each call resolves the sender and binds again; nothing is kept.
        return providePaymentSession(this.module, (LifecycleCoroutineSender) this.provider.get());
    }
}
