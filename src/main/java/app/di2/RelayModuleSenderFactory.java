package app.di2;

import ui.viewholders.LifecycleCoroutineSender;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Creates a LifecycleCoroutineSender from an kotlinx.coroutines.CoroutineScope and a Lifecycle, both resolved anew on each get().
 */
public final class RelayModuleSenderFactory implements dagger.internal.Factory {
    private final RelayModule module;
    private final Provider schedulerProvider;
    private final Provider lifecycleOwnerProvider;

    /**
     * The CoroutineScope provider comes first and the Lifecycle second. This matches RelayModuleRelayFactory but is
     * the reverse of the two lifecycle factories.
     */
    public RelayModuleSenderFactory(RelayModule relayModule, Provider provider, Provider provider2) {
        this.module = relayModule;
        this.schedulerProvider = provider;
        this.lifecycleOwnerProvider = provider2;
    }

    public static RelayModuleSenderFactory create(RelayModule relayModule, Provider provider, Provider provider2) {
        return new RelayModuleSenderFactory(relayModule, provider, provider2);
    }

    public static LifecycleCoroutineSender provideSender(RelayModule relayModule, kotlinx.coroutines.CoroutineScope scope, androidx.lifecycle.Lifecycle lifecycle) {
        return (LifecycleCoroutineSender) Preconditions.checkNotNullFromProvides(relayModule.createCoroutineSenderRelay(scope, lifecycle));
    }

    @Override
    public LifecycleCoroutineSender get() {
        return provideSender(this.module, (kotlinx.coroutines.CoroutineScope) this.schedulerProvider.get(), (androidx.lifecycle.Lifecycle) this.lifecycleOwnerProvider.get());
    }
}
