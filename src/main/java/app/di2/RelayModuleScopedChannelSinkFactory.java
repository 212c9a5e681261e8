/*
 * Exposes a LifecycleScopedChannel as a ResultCallback through RelayModule's
 * scoped-channel-to-sink binding. get() resolves the channel from the provider on every call and
 * delegates to the static method. That method's null check throws NullPointerException.
 */
package app.di2;

import app.activityevents.ResultCallback;
import checkout.LifecycleScopedChannel;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelayModuleScopedChannelSinkFactory implements dagger.internal.Factory {
    private final RelayModule module;
    private final Provider provider;

    public RelayModuleScopedChannelSinkFactory(RelayModule relayModule, Provider provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleScopedChannelSinkFactory create(RelayModule relayModule, Provider provider) {
        return new RelayModuleScopedChannelSinkFactory(relayModule, provider);
    }

    public static ResultCallback provideResultCallback(RelayModule relayModule, LifecycleScopedChannel lifecycleScopedChannel) {
        // Pairs with RelayModuleScopedChannelEventsFactory, which takes the same channel type and
        // returns a PaymentSession.
        return (ResultCallback) Preconditions.checkNotNullFromProvides(relayModule.bindScopedChannelRelayToSink(lifecycleScopedChannel));
    }

    @Override
    public ResultCallback get() {
        return provideResultCallback(this.module, (LifecycleScopedChannel) this.provider.get());
    }
}
