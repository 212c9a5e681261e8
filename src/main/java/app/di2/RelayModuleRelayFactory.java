package app.di2;

import ui.viewholders.LifecycleCoroutineRelay;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Creates a LifecycleCoroutineRelay from an kotlinx.coroutines.CoroutineScope and a Lifecycle, both resolved anew on each get().
 */
public final class RelayModuleRelayFactory implements dagger.internal.Factory {
    private final RelayModule module;
    private final Provider schedulerProvider;
    private final Provider lifecycleOwnerProvider;

    /**
     * The CoroutineScope provider comes first and the Lifecycle provider second. ModuleLifecycleFactory takes them
     * the other way round, so check positions when wiring.
     */
    public RelayModuleRelayFactory(RelayModule relayModule, Provider provider, Provider provider2) {
        this.module = relayModule;
        this.schedulerProvider = provider;
        this.lifecycleOwnerProvider = provider2;
    }

    public static RelayModuleRelayFactory create(RelayModule relayModule, Provider provider, Provider provider2) {
        return new RelayModuleRelayFactory(relayModule, provider, provider2);
    }

    public static LifecycleCoroutineRelay provideRelay(RelayModule relayModule, kotlinx.coroutines.CoroutineScope scope, androidx.lifecycle.Lifecycle lifecycle) {
        return (LifecycleCoroutineRelay) Preconditions.checkNotNullFromProvides(relayModule.createCoroutineRelay(scope, lifecycle));
    }

    @Override
    public LifecycleCoroutineRelay get() {
        return provideRelay(this.module, (kotlinx.coroutines.CoroutineScope) this.schedulerProvider.get(), (androidx.lifecycle.Lifecycle) this.lifecycleOwnerProvider.get());
    }
}
