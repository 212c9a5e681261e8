package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() builds a new MessageEventFlow, reading the lifecycle provider before the scope
 * provider.
 */
public final class CheckoutStateFactory implements Factory<MessageEventFlow> {
    private final Provider<h_2> lifecycleProvider;
    private final Provider<O_2> scopeProvider;

    public CheckoutStateFactory(Provider<h_2> lifecycleProvider, Provider<O_2> scopeProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
    }

    public static CheckoutStateFactory create(Provider<h_2> lifecycleProvider, Provider<O_2> scopeProvider) {
        return new CheckoutStateFactory(lifecycleProvider, scopeProvider);
    }

    /**
     * Parameter order is lifecycle owner, then coroutine scope, matching the constructor call.
     */
    public static MessageEventFlow newInstance(h_2 lifecycleOwner, O_2 coroutineScope) {
        return new MessageEventFlow(lifecycleOwner, coroutineScope);
    }

    @Override
    public MessageEventFlow get() {
        return newInstance(lifecycleProvider.get(), scopeProvider.get());
    }
}
