/*
 * Builds LifecycleScopedRelay objects for Dagger, taking the CoroutineScope and the Lifecycle from
 * separate providers each time one is needed.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class CardFormFactory implements Factory<LifecycleScopedRelay> {
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    public CardFormFactory(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static CardFormFactory create(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        return new CardFormFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Takes the scope first and then the lifecycle, the order the LifecycleScopedRelay constructor
     * takes them, and can be called directly when both are at hand.
     */
    public static LifecycleScopedRelay newInstance(CoroutineScope coroutineScope, Lifecycle lifecycleOwner) {
        return new LifecycleScopedRelay(coroutineScope, lifecycleOwner);
    }

    @Override
    public LifecycleScopedRelay get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
