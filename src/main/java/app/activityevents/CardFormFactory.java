package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() builds a new LifecycleScopedRelay, resolving the scope provider before the lifecycle
 * provider.
 */
public final class CardFormFactory implements Factory<LifecycleScopedRelay> {
    private final Provider<O_2> scopeProvider;
    private final Provider<h_2> lifecycleProvider;

    public CardFormFactory(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static CardFormFactory create(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        return new CardFormFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Scope comes first, then lifecycle owner, matching the constructor call below.
     */
    public static LifecycleScopedRelay newInstance(O_2 coroutineScope, h_2 lifecycleOwner) {
        return new LifecycleScopedRelay(coroutineScope, lifecycleOwner);
    }

    @Override
    public LifecycleScopedRelay get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
