/*
 * Supplies FilterStore objects: get() reads a Lifecycle and a CoroutineScope from the two stored
 * providers and passes them through newInstance to the FilterStore constructor, building a new
 * store on each call.
 */
package app.schedule;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class CartPresenterFactory implements Factory {
    private final Provider coroutineScope;
    private final Provider lifecycle;

    public CartPresenterFactory(Provider lifecycle, Provider coroutineScope) {
        this.lifecycle = lifecycle;
        this.coroutineScope = coroutineScope;
    }

    public static CartPresenterFactory create(Provider lifecycle, Provider coroutineScope) {
        return new CartPresenterFactory(lifecycle, coroutineScope);
    }

    public static FilterStore newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
        return new FilterStore(lifecycle, coroutineScope);
    }

    @Override
    public FilterStore get() {
        // The Lifecycle is read before the scope, matching the constructor's argument order.
        return newInstance((Lifecycle) this.lifecycle.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
