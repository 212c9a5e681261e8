package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() builds a new InitializingViewModel from freshly resolved providers.
 */
public final class ActionStateFactory implements Factory<InitializingViewModel> {
    private final Provider<h_2> lifecycleProvider;
    private final Provider<O_2> scopeProvider;

    public ActionStateFactory(Provider<h_2> lifecycleProvider, Provider<O_2> scopeProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ActionStateFactory create(Provider<h_2> lifecycleProvider, Provider<O_2> scopeProvider) {
        return new ActionStateFactory(lifecycleProvider, scopeProvider);
    }

    /**
     * Lifecycle owner comes first, then scope, which is the reverse of SummaryStateFactory's
     * order.
     */
    public static InitializingViewModel newInstance(h_2 lifecycleOwner, O_2 coroutineScope) {
        return new InitializingViewModel(lifecycleOwner, coroutineScope);
    }

    @Override
    public InitializingViewModel get() {
        return newInstance(lifecycleProvider.get(), scopeProvider.get());
    }
}
