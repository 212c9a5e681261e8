package app.schedule;

import androidx.lifecycle.h_2;

import dagger.internal.Factory;
import dagger.internal.Provider;

import s9.O_2;

/**
 * Builds a new ReplayLifecycleCollector on every get(). Unlike the other factories here, it takes
 * the coroutineScope first and the lifecycle second. Both providers are untyped, so swapping them
 * still compiles.
 */
public final class SettingsPresenterFactory implements Factory {
    private final Provider coroutineScope;
    private final Provider lifecycle;

    public SettingsPresenterFactory(Provider coroutineScope, Provider lifecycle) {
        this.coroutineScope = coroutineScope;
        this.lifecycle = lifecycle;
    }

    public static SettingsPresenterFactory create(Provider coroutineScope, Provider lifecycle) {
        return new SettingsPresenterFactory(coroutineScope, lifecycle);
    }

    public static ReplayLifecycleCollector newInstance(O_2 coroutineScope, h_2 lifecycle) {
        return new ReplayLifecycleCollector(coroutineScope, lifecycle);
    }

    @Override
    public ReplayLifecycleCollector get() {
        return newInstance((O_2) this.coroutineScope.get(), (h_2) this.lifecycle.get());
    }
}
