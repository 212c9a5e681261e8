package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() builds a new LifecycleBoundBuffer, which the card and token repository factories
 * consume.
 */
public final class ViewStateFactory implements Factory<LifecycleBoundBuffer> {
    private final Provider<O_2> scopeProvider;
    private final Provider<h_2> lifecycleProvider;

    public ViewStateFactory(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static ViewStateFactory create(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        return new ViewStateFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Scope comes before lifecycle owner, matching the constructor call.
     */
    public static LifecycleBoundBuffer newInstance(O_2 coroutineScope, h_2 lifecycleOwner) {
        return new LifecycleBoundBuffer(coroutineScope, lifecycleOwner);
    }

    @Override
    public LifecycleBoundBuffer get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
