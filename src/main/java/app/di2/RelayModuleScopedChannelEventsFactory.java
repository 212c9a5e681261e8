package app.di2;

import app.activityevents.PaymentSession;
import checkout.LifecycleScopedChannel;
import x8.i_2;
import x8.j_2;

/**
 * Builds a PaymentSession by binding a LifecycleScopedChannel to events through RelayModule.
 * Nothing is cached, so each get() repeats the whole call.
 */
public final class RelayModuleScopedChannelEventsFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 provider;

    public RelayModuleScopedChannelEventsFactory(RelayModule relayModule, j_2 provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleScopedChannelEventsFactory create(RelayModule relayModule, j_2 provider) {
        return new RelayModuleScopedChannelEventsFactory(relayModule, provider);
    }

    public static PaymentSession providePaymentSession(RelayModule relayModule, LifecycleScopedChannel lifecycleScopedChannel) {
        return (PaymentSession) i_2.e(relayModule.bindScopedChannelToEvents(lifecycleScopedChannel));
    }

    @Override
    public PaymentSession get() {
        // The cast throws ClassCastException if the provider yields something other than a
        // LifecycleScopedChannel.
        return providePaymentSession(this.module, (LifecycleScopedChannel) this.provider.get());
    }
}
