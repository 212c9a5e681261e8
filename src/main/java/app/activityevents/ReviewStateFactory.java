package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() builds a new ErrorEventFlow from freshly resolved providers.
 */
public final class ReviewStateFactory implements Factory<ErrorEventFlow> {
    private final Provider<h_2> lifecycleProvider;
    private final Provider<O_2> scopeProvider;

    public ReviewStateFactory(Provider<h_2> lifecycleProvider, Provider<O_2> scopeProvider) {
        this.lifecycleProvider = lifecycleProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ReviewStateFactory create(Provider<h_2> lifecycleProvider, Provider<O_2> scopeProvider) {
        return new ReviewStateFactory(lifecycleProvider, scopeProvider);
    }

    /**
     * The lifecycle owner comes first here, unlike the factories that pass the scope first.
     */
    public static ErrorEventFlow newInstance(h_2 lifecycleOwner, O_2 coroutineScope) {
        return new ErrorEventFlow(lifecycleOwner, coroutineScope);
    }

    @Override
    public ErrorEventFlow get() {
        return newInstance(lifecycleProvider.get(), scopeProvider.get());
    }
}
