package app.di2;

import app.activityevents.ResultCallback;
import ui.viewholders.LifecycleCoroutineRelay;
import x8.i_2;
import x8.j_2;

/**
 * Sink-side counterpart of RelayModuleRelayEventsFactory. It binds a LifecycleCoroutineRelay to
 * the sink and returns it as a ResultCallback.
 */
public final class RelayModuleRelaySinkFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 provider;

    public RelayModuleRelaySinkFactory(RelayModule relayModule, j_2 provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleRelaySinkFactory create(RelayModule relayModule, j_2 provider) {
        return new RelayModuleRelaySinkFactory(relayModule, provider);
    }

    public static ResultCallback provideResultCallback(RelayModule relayModule, LifecycleCoroutineRelay lifecycleCoroutineRelay) {
        return (ResultCallback) i_2.e(relayModule.bindRelayToSink(lifecycleCoroutineRelay));
    }

    @Override
    public ResultCallback get() {
        // Binds anew on every call; nothing is kept.
        return provideResultCallback(this.module, (LifecycleCoroutineRelay) this.provider.get());
    }
}
