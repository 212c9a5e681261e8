/*
 * Creates MessageEventFlow instances for Dagger, combining a Lifecycle and a CoroutineScope pulled
 * from their providers on each request.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CheckoutStateFactory implements Factory<MessageEventFlow> {
    private final Provider<Lifecycle> lifecycleProvider;
    private final Provider<CoroutineScope> scopeProvider;

    public CheckoutStateFactory(Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> scopeProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
    }

    public static CheckoutStateFactory create(Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> scopeProvider) {
        return new CheckoutStateFactory(lifecycleProvider, scopeProvider);
    }

    /**
     * The lifecycle comes before the scope, as in the MessageEventFlow constructor; swapping the
     * two would not compile, because their types differ.
     */
    public static MessageEventFlow newInstance(Lifecycle lifecycleOwner, CoroutineScope coroutineScope) {
        return new MessageEventFlow(lifecycleOwner, coroutineScope);
    }

    @Override
    public MessageEventFlow get() {
        return newInstance(lifecycleProvider.get(), scopeProvider.get());
    }
}
