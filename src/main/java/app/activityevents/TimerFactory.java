/*
 * Dagger factory for SnackbarPresenter, which needs no arguments; the factory itself is a lazily
 * created singleton, while each get returns a new presenter.
 */
package app.activityevents;

import dagger.internal.Factory;

public final class TimerFactory implements Factory<SnackbarPresenter> {
    public static TimerFactory instance() {
        return InstanceHolder.INSTANCE;
    }

    public static SnackbarPresenter newInstance() {
        return new SnackbarPresenter();
    }

    @Override
    public SnackbarPresenter get() {
        return newInstance();
    }

    private static abstract class InstanceHolder {
        static final TimerFactory INSTANCE = new TimerFactory();
    }
}
