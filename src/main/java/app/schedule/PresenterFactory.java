/*
 * Supplies FilterOptionsViewModel objects: get() reads a Lifecycle, then a CoroutineScope, from
 * the two providers and passes them through newInstance to the view model constructor, so each
 * call yields a new view model.
 */
package app.schedule;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class PresenterFactory implements Factory {
    private final Provider lifecycle;
    private final Provider coroutineScope;

    public PresenterFactory(Provider lifecycle, Provider coroutineScope) {
        this.lifecycle = lifecycle;
        this.coroutineScope = coroutineScope;
    }

    public static PresenterFactory create(Provider lifecycle, Provider coroutineScope) {
        return new PresenterFactory(lifecycle, coroutineScope);
    }

    public static FilterOptionsViewModel newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
        return new FilterOptionsViewModel(lifecycle, coroutineScope);
    }

    @Override
    public FilterOptionsViewModel get() {
        // A provider that returns another type throws ClassCastException, while a null value
        // passes the cast.
        return newInstance((Lifecycle) this.lifecycle.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
