package app.di2;

import ui.viewholders.LifecycleCoroutineRelay;
import x8.i_2;
import x8.j_2;

/**
 * Creates a LifecycleCoroutineRelay from an s9.O_2 and an h_2, both resolved anew on each get().
 */
public final class RelayModuleRelayFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 schedulerProvider;
    private final j_2 lifecycleOwnerProvider;

    /**
     * The O_2 provider comes first and the h_2 provider second. ModuleLifecycleFactory takes them
     * the other way round, so check positions when wiring.
     */
    public RelayModuleRelayFactory(RelayModule relayModule, j_2 provider, j_2 provider2) {
        this.module = relayModule;
        this.schedulerProvider = provider;
        this.lifecycleOwnerProvider = provider2;
    }

    public static RelayModuleRelayFactory create(RelayModule relayModule, j_2 provider, j_2 provider2) {
        return new RelayModuleRelayFactory(relayModule, provider, provider2);
    }

    public static LifecycleCoroutineRelay provideRelay(RelayModule relayModule, s9.O_2 scope, androidx.lifecycle.h_2 lifecycle) {
        return (LifecycleCoroutineRelay) i_2.e(relayModule.createRelay(scope, lifecycle));
    }

    @Override
    public LifecycleCoroutineRelay get() {
        return provideRelay(this.module, (s9.O_2) this.schedulerProvider.get(), (androidx.lifecycle.h_2) this.lifecycleOwnerProvider.get());
    }
}
