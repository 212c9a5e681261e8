/*
 * Supplies LifecycleCoroutineHelper instances from two Providers, a coroutine scope and a
 * Lifecycle. Each get() resolves both and constructs a new helper through newInstance, which
 * callers can also use directly with resolved values.
 */
package app.account;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LifecycleCoroutineHelperFactory implements Factory {

    private final Provider scopeProvider;

    private final Provider lifecycleProvider;

    public LifecycleCoroutineHelperFactory(Provider scopeProvider, Provider lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static LifecycleCoroutineHelperFactory create(Provider scopeProvider, Provider lifecycleProvider) {
        return new LifecycleCoroutineHelperFactory(scopeProvider, lifecycleProvider);
    }

    public static LifecycleCoroutineHelper newInstance(CoroutineScope coroutineScope, Lifecycle lifecycle) {
        return new LifecycleCoroutineHelper(coroutineScope, lifecycle);
    }

    @Override
    public LifecycleCoroutineHelper get() {
        // The scope is fetched before the lifecycle; a value of the wrong type throws
        // ClassCastException here rather than inside the helper.
        return newInstance((CoroutineScope) this.scopeProvider.get(), (Lifecycle) this.lifecycleProvider.get());
    }
}
