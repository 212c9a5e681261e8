/*
 * Exposes a LifecycleCoroutineRelay as a ResultCallback through RelayModule's relay-to-sink
 * binding. get() takes the relay from the provider on each call and delegates to the static
 * method. That method throws NullPointerException if the module returns null.
 */
package app.di2;

import app.activityevents.ResultCallback;
import ui.viewholders.LifecycleCoroutineRelay;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelayModuleRelaySinkFactory implements dagger.internal.Factory {
    private final RelayModule module;
    private final Provider provider;

    public RelayModuleRelaySinkFactory(RelayModule relayModule, Provider provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleRelaySinkFactory create(RelayModule relayModule, Provider provider) {
        return new RelayModuleRelaySinkFactory(relayModule, provider);
    }

    public static ResultCallback provideResultCallback(RelayModule relayModule, LifecycleCoroutineRelay lifecycleCoroutineRelay) {
        // RelayModuleRelayEventsFactory takes the same relay type and returns a PaymentSession
        // instead of a ResultCallback.
        return (ResultCallback) Preconditions.checkNotNullFromProvides(relayModule.bindCoroutineRelayToSink(lifecycleCoroutineRelay));
    }

    @Override
    public ResultCallback get() {
        return provideResultCallback(this.module, (LifecycleCoroutineRelay) this.provider.get());
    }
}
