/*
 * Exposes a LifecycleScopedChannel as a PaymentSession through RelayModule's
 * scoped-channel-to-events binding. get() pulls the channel from the provider each time and hands
 * it to the static method. That method throws NullPointerException on a null result.
 */
package app.di2;

import app.activityevents.PaymentSession;
import checkout.LifecycleScopedChannel;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelayModuleScopedChannelEventsFactory implements dagger.internal.Factory {
    private final RelayModule module;
    private final Provider provider;

    public RelayModuleScopedChannelEventsFactory(RelayModule relayModule, Provider provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleScopedChannelEventsFactory create(RelayModule relayModule, Provider provider) {
        return new RelayModuleScopedChannelEventsFactory(relayModule, provider);
    }

    public static PaymentSession providePaymentSession(RelayModule relayModule, LifecycleScopedChannel lifecycleScopedChannel) {
        return (PaymentSession) Preconditions.checkNotNullFromProvides(relayModule.bindScopedChannelRelayToEvents(lifecycleScopedChannel));
    }

    @Override
    public PaymentSession get() {
        // The provider must yield a LifecycleScopedChannel; any other value fails this cast with
        // ClassCastException.
        return providePaymentSession(this.module, (LifecycleScopedChannel) this.provider.get());
    }
}
