/*
 * Supplies PageStore objects: each get() reads a Lifecycle and a CoroutineScope from the stored
 * providers and passes them, in that order, through newInstance to the PageStore constructor,
 * creating a new store per call.
 */
package app.schedule;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class HomePresenterFactory implements Factory {
    private final Provider lifecycle;
    private final Provider coroutineScope;

    public HomePresenterFactory(Provider lifecycle, Provider coroutineScope) {
        this.lifecycle = lifecycle;
        this.coroutineScope = coroutineScope;
    }

    public static HomePresenterFactory create(Provider lifecycle, Provider coroutineScope) {
        return new HomePresenterFactory(lifecycle, coroutineScope);
    }

    /**
     * Builds a store directly from resolved values, with no null checks.
     */
    public static PageStore newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
        return new PageStore(lifecycle, coroutineScope);
    }

    @Override
    public PageStore get() {
        return newInstance((Lifecycle) this.lifecycle.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
