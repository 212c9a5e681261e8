/*
 * Dagger factory for LifecycleBoundBuffer, the input that CardRepositoryFactory and
 * TokenRepositoryFactory pass to RelayFactory; each request reads a scope and a lifecycle from the
 * providers.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ViewStateFactory implements Factory<LifecycleBoundBuffer> {
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    public ViewStateFactory(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static ViewStateFactory create(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        return new ViewStateFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Takes the scope before the lifecycle, as the LifecycleBoundBuffer constructor does, and can
     * be called directly when both values are already available.
     */
    public static LifecycleBoundBuffer newInstance(CoroutineScope coroutineScope, Lifecycle lifecycleOwner) {
        return new LifecycleBoundBuffer(coroutineScope, lifecycleOwner);
    }

    @Override
    public LifecycleBoundBuffer get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
