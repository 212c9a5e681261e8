/*
 * Builds InitializingViewModel instances for Dagger from a Lifecycle and a CoroutineScope, each
 * taken from its own provider at the moment of construction.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ActionStateFactory implements Factory<InitializingViewModel> {
    private final Provider<Lifecycle> lifecycleProvider;
    private final Provider<CoroutineScope> scopeProvider;

    public ActionStateFactory(Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> scopeProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ActionStateFactory create(Provider<Lifecycle> lifecycleProvider, Provider<CoroutineScope> scopeProvider) {
        return new ActionStateFactory(lifecycleProvider, scopeProvider);
    }

    /**
     * Lets callers that already hold both values build the view model without the providers; the
     * lifecycle comes first here, the reverse of CardFormFactory's order.
     */
    public static InitializingViewModel newInstance(Lifecycle lifecycleOwner, CoroutineScope coroutineScope) {
        return new InitializingViewModel(lifecycleOwner, coroutineScope);
    }

    @Override
    public InitializingViewModel get() {
        return newInstance(lifecycleProvider.get(), scopeProvider.get());
    }
}
