/*
 * Supplies ChannelLifecycleHolder objects for Dagger, pairing the CoroutineScope from
 * sessionProvider with the Lifecycle from lifecycleProvider.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class StateHolderFactory implements Factory<ChannelLifecycleHolder> {
    private final Provider<CoroutineScope> sessionProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    public StateHolderFactory(Provider<CoroutineScope> sessionProvider, Provider<Lifecycle> lifecycleProvider) {
        this.sessionProvider = sessionProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static StateHolderFactory create(Provider<CoroutineScope> sessionProvider, Provider<Lifecycle> lifecycleProvider) {
        return new StateHolderFactory(sessionProvider, lifecycleProvider);
    }

    /**
     * Takes the scope first and then the lifecycle, matching the ChannelLifecycleHolder
     * constructor; callers with both values can use it without a factory instance.
     */
    public static ChannelLifecycleHolder newInstance(CoroutineScope coroutineScope, Lifecycle lifecycleOwner) {
        return new ChannelLifecycleHolder(coroutineScope, lifecycleOwner);
    }

    @Override
    public ChannelLifecycleHolder get() {
        return newInstance(sessionProvider.get(), lifecycleProvider.get());
    }
}
