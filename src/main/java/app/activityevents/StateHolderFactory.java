package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() resolves both providers again and builds a new ChannelLifecycleHolder.
 */
public final class StateHolderFactory implements Factory<ChannelLifecycleHolder> {
    private final Provider<O_2> sessionProvider;
    private final Provider<h_2> lifecycleProvider;

    public StateHolderFactory(Provider<O_2> sessionProvider, Provider<h_2> lifecycleProvider) {
        this.sessionProvider = sessionProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static StateHolderFactory create(Provider<O_2> sessionProvider, Provider<h_2> lifecycleProvider) {
        return new StateHolderFactory(sessionProvider, lifecycleProvider);
    }

    /**
     * Argument order matches the holder's constructor: coroutine scope first, then lifecycle
     * owner.
     */
    public static ChannelLifecycleHolder newInstance(O_2 coroutineScope, h_2 lifecycleOwner) {
        return new ChannelLifecycleHolder(coroutineScope, lifecycleOwner);
    }

    @Override
    public ChannelLifecycleHolder get() {
        return newInstance(sessionProvider.get(), lifecycleProvider.get());
    }
}
