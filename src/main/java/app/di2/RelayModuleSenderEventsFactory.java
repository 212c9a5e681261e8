/*
 * Exposes a LifecycleCoroutineSender as a PaymentSession through RelayModule's sender-to-events
 * binding. get() reads the sender from the provider on each call and passes it to the static
 * method. That method throws NullPointerException if the module returns null.
 */
package app.di2;

import app.activityevents.PaymentSession;
import ui.viewholders.LifecycleCoroutineSender;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelayModuleSenderEventsFactory implements dagger.internal.Factory {
    private final RelayModule module;
    /**
     * Yields a LifecycleCoroutineSender, the type RelayModuleSenderFactory builds. get() casts the
     * value without a check.
     */
    private final Provider provider;

    public RelayModuleSenderEventsFactory(RelayModule relayModule, Provider provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleSenderEventsFactory create(RelayModule relayModule, Provider provider) {
        return new RelayModuleSenderEventsFactory(relayModule, provider);
    }

    public static PaymentSession providePaymentSession(RelayModule relayModule, LifecycleCoroutineSender lifecycleCoroutineSender) {
        return (PaymentSession) Preconditions.checkNotNullFromProvides(relayModule.bindCoroutineSenderRelayToEvents(lifecycleCoroutineSender));
    }

    @Override
    public PaymentSession get() {
        return providePaymentSession(this.module, (LifecycleCoroutineSender) this.provider.get());
    }
}
