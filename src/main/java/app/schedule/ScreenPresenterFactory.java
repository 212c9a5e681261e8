/*
 * Supplies ScheduleStore objects: get() reads a Lifecycle and a CoroutineScope from the two
 * providers and passes them, lifecycle first, through newInstance, creating a new store on each
 * call.
 */
package app.schedule;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ScreenPresenterFactory implements Factory {
    private final Provider lifecycle;
    private final Provider coroutineScope;

    public ScreenPresenterFactory(Provider lifecycle, Provider coroutineScope) {
        this.lifecycle = lifecycle;
        this.coroutineScope = coroutineScope;
    }

    public static ScreenPresenterFactory create(Provider lifecycle, Provider coroutineScope) {
        return new ScreenPresenterFactory(lifecycle, coroutineScope);
    }

    public static ScheduleStore newInstance(Lifecycle lifecycle, CoroutineScope coroutineScope) {
        return new ScheduleStore(lifecycle, coroutineScope);
    }

    @Override
    public ScheduleStore get() {
        // A provider value of another type throws ClassCastException before the store is created.
        return newInstance((Lifecycle) this.lifecycle.get(), (CoroutineScope) this.coroutineScope.get());
    }
}
