package app.di2;

import ui.viewholders.LifecycleCoroutineSender;
import x8.i_2;
import x8.j_2;

/**
 * Creates a LifecycleCoroutineSender from an s9.O_2 and an h_2, both resolved anew on each get().
 */
public final class RelayModuleSenderFactory implements x8.e_2 {
    private final RelayModule module;
    private final j_2 schedulerProvider;
    private final j_2 lifecycleOwnerProvider;

    /**
     * The O_2 provider comes first and the h_2 second. This matches RelayModuleRelayFactory but is
     * the reverse of the two lifecycle factories.
     */
    public RelayModuleSenderFactory(RelayModule relayModule, j_2 provider, j_2 provider2) {
        this.module = relayModule;
        this.schedulerProvider = provider;
        this.lifecycleOwnerProvider = provider2;
    }

    public static RelayModuleSenderFactory create(RelayModule relayModule, j_2 provider, j_2 provider2) {
        return new RelayModuleSenderFactory(relayModule, provider, provider2);
    }

    public static LifecycleCoroutineSender provideSender(RelayModule relayModule, s9.O_2 scope, androidx.lifecycle.h_2 lifecycle) {
        return (LifecycleCoroutineSender) i_2.e(relayModule.createSender(scope, lifecycle));
    }

    @Override
    public LifecycleCoroutineSender get() {
        return provideSender(this.module, (s9.O_2) this.schedulerProvider.get(), (androidx.lifecycle.h_2) this.lifecycleOwnerProvider.get());
    }
}
