package app.schedule;

import androidx.lifecycle.h_2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import s9.O_2;

/**
 * Builds a new ReversedLifecycleCollector on every get(). The order is lifecycle then
 * coroutineScope, the reverse of ReplayLifecycleCollector, so code copied between the two
 * factories must swap the arguments.
 */
public final class ProfilePresenterFactory implements Factory {
    private final Provider coroutineScope;
    private final Provider lifecycle;

    public ProfilePresenterFactory(Provider lifecycle, Provider coroutineScope) {
        this.lifecycle = lifecycle;
        this.coroutineScope = coroutineScope;
    }

    public static ProfilePresenterFactory create(Provider lifecycle, Provider coroutineScope) {
        return new ProfilePresenterFactory(lifecycle, coroutineScope);
    }

    public static ReversedLifecycleCollector newInstance(h_2 lifecycle, O_2 coroutineScope) {
        return new ReversedLifecycleCollector(lifecycle, coroutineScope);
    }

    @Override
    public ReversedLifecycleCollector get() {
        return newInstance((h_2) this.lifecycle.get(), (O_2) this.coroutineScope.get());
    }
}
