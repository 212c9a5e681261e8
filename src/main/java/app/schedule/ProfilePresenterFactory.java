/*
 * Supplies ReversedLifecycleCollector objects built from a Lifecycle and a CoroutineScope. get()
 * resolves both providers on every call and creates a new collector through newInstance.
 */
package app.schedule;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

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

    /**
     * BottomSheetFactory takes a ReversedLifecycleCollector as its first input. This method builds
     * one without providers, taking the lifecycle first.
     */
    public static ReversedLifecycleCollector newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
        return new ReversedLifecycleCollector(lifecycle, coroutineScope);
    }

    @Override
    public ReversedLifecycleCollector get() {
        return newInstance((Lifecycle) this.lifecycle.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
