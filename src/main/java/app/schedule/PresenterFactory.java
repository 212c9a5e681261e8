package app.schedule;

import androidx.lifecycle.h_2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import s9.O_2;

/**
 * Builds a FilterOptionsViewModel from a lifecycle provider and a coroutineScope provider. Each
 * get() returns a new view model.
 */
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

    /**
     * The lifecycle comes first and the coroutineScope second.
     */
    public static FilterOptionsViewModel newInstance(h_2 lifecycle, O_2 coroutineScope) {
        return new FilterOptionsViewModel(lifecycle, coroutineScope);
    }

    @Override
    public FilterOptionsViewModel get() {
        return newInstance((h_2) this.lifecycle.get(), (O_2) this.coroutineScope.get());
    }
}
