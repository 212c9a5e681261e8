/*
 * Supplies ReplayLifecycleCollector objects. Unlike the other factories here that pair a lifecycle
 * with a scope, it takes the CoroutineScope before the Lifecycle, and get() resolves them in that
 * order on every call to build a new collector.
 */
package app.schedule;

import androidx.lifecycle.Lifecycle;

import dagger.internal.Factory;
import dagger.internal.Provider;

import kotlinx.coroutines.CoroutineScope;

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

    public static ReplayLifecycleCollector newInstance(CoroutineScope coroutineScope, Lifecycle lifecycle) {
        return new ReplayLifecycleCollector(coroutineScope, lifecycle);
    }

    @Override
    public ReplayLifecycleCollector get() {
        // A null from either provider passes its cast and reaches the collector constructor.
        return newInstance((CoroutineScope) this.coroutineScope.get(), (Lifecycle) this.lifecycle.get());
    }
}
