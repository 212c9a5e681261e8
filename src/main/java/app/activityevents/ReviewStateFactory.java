/*
 * Builds ErrorEventFlow instances for Dagger from a Lifecycle and a CoroutineScope, both taken
 * from providers each time get runs.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ReviewStateFactory implements Factory<ErrorEventFlow> {
    private final Provider<Lifecycle> lifecycleProvider;
    private final Provider<CoroutineScope> scopeProvider;

    public ReviewStateFactory(Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> scopeProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ReviewStateFactory create(Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> scopeProvider) {
        return new ReviewStateFactory(lifecycleProvider, scopeProvider);
    }

    /**
     * Takes the lifecycle first and then the scope, the order the ErrorEventFlow constructor takes
     * them, and can be called directly when both are already in hand.
     */
    public static ErrorEventFlow newInstance(Lifecycle lifecycleOwner, CoroutineScope coroutineScope) {
        return new ErrorEventFlow(lifecycleOwner, coroutineScope);
    }

    @Override
    public ErrorEventFlow get() {
        return newInstance(lifecycleProvider.get(), scopeProvider.get());
    }
}
