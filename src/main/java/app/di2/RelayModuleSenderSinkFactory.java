/*
 * Exposes a LifecycleCoroutineSender as a ResultCallback through RelayModule's sender-to-sink
 * binding. get() fetches the sender from the provider on each call and delegates to the static
 * method. That method throws NullPointerException on a null result.
 */
package app.di2;

import app.activityevents.ResultCallback;
import ui.viewholders.LifecycleCoroutineSender;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class RelayModuleSenderSinkFactory implements dagger.internal.Factory {
    private final RelayModule module;
    private final Provider provider;

    public RelayModuleSenderSinkFactory(RelayModule relayModule, Provider provider) {
        this.module = relayModule;
        this.provider = provider;
    }

    public static RelayModuleSenderSinkFactory create(RelayModule relayModule, Provider provider) {
        return new RelayModuleSenderSinkFactory(relayModule, provider);
    }

    public static ResultCallback provideResultCallback(RelayModule relayModule, LifecycleCoroutineSender lifecycleCoroutineSender) {
        // RelayModuleSenderEventsFactory takes the same sender type and returns a PaymentSession
        // instead of a ResultCallback.
        return (ResultCallback) Preconditions.checkNotNullFromProvides(relayModule.bindCoroutineSenderRelayToSink(lifecycleCoroutineSender));
    }

    @Override
    public ResultCallback get() {
        return provideResultCallback(this.module, (LifecycleCoroutineSender) this.provider.get());
    }
}
