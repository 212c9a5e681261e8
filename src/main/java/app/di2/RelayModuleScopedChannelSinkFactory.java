package app.di2;

import app.activityevents.ResultCallback;
import checkout.LifecycleScopedChannel;
import x8.i_2;
import x8.j_2;

/**
 * Sink-side counterpart of RelayModuleScopedChannelEventsFactory. It binds a
 * LifecycleScopedChannel to the sink and returns it as a ResultCallback.
 */
public final class RelayModuleScopedChannelSinkFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 provider;

    public RelayModuleScopedChannelSinkFactory(RelayModule relayModule, j_2 provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleScopedChannelSinkFactory create(RelayModule relayModule, j_2 provider) {
        return new RelayModuleScopedChannelSinkFactory(relayModule, provider);
    }

    public static ResultCallback provideResultCallback(RelayModule relayModule, LifecycleScopedChannel lifecycleScopedChannel) {
        return (ResultCallback) i_2.e(relayModule.bindScopedChannelToSink(lifecycleScopedChannel));
    }

    @Override
    public ResultCallback get() {
        // Resolves the channel and binds again on every call; nothing is kept.
        return provideResultCallback(this.module, (LifecycleScopedChannel) this.provider.get());
    }
}
