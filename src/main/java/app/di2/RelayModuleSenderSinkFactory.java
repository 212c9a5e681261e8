package app.di2;

import app.activityevents.ResultCallback;
import ui.viewholders.LifecycleCoroutineSender;
import x8.i_2;
import x8.j_2;

/**
 * Sink-side counterpart of RelayModuleSenderEventsFactory. It binds a LifecycleCoroutineSender to
 * the sink and returns it as a ResultCallback.
 */
public final class RelayModuleSenderSinkFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 provider;

    public RelayModuleSenderSinkFactory(RelayModule relayModule, j_2 provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleSenderSinkFactory create(RelayModule relayModule, j_2 provider) {
        return new RelayModuleSenderSinkFactory(relayModule, provider);
    }

    public static ResultCallback provideResultCallback(RelayModule relayModule, LifecycleCoroutineSender lifecycleCoroutineSender) {
        return (ResultCallback) i_2.e(relayModule.bindSenderToSink(lifecycleCoroutineSender));
    }

    @Override
    public ResultCallback get() {
        // Binds anew on every call; nothing is kept.
        return provideResultCallback(this.module, (LifecycleCoroutineSender) this.provider.get());
    }
}
