/*
 * Creates BufferedViewModel instances for Dagger from a CoroutineScope and a Lifecycle, read from
 * their providers whenever one is requested.
 */
package app.activityevents;

import androidx.lifecycle.Lifecycle;
import dagger.internal.Factory;
import dagger.internal.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class SummaryStateFactory implements Factory<BufferedViewModel> {
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<Lifecycle> lifecycleProvider;

    public SummaryStateFactory(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static SummaryStateFactory create(Provider<CoroutineScope> scopeProvider, Provider<Lifecycle> lifecycleProvider) {
        return new SummaryStateFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Takes the scope before the lifecycle, the order of the BufferedViewModel constructor, and
     * skips the providers entirely.
     */
    public static BufferedViewModel newInstance(CoroutineScope coroutineScope, Lifecycle lifecycleOwner) {
        return new BufferedViewModel(coroutineScope, lifecycleOwner);
    }

    @Override
    public BufferedViewModel get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
