package app.activityevents;

import androidx.lifecycle.h_2;
import dagger.internal.Factory;
import dagger.internal.Provider;
import s9.O_2;

/**
 * Each get() resolves the scope provider, then the lifecycle provider, and builds a new
 * BufferedViewModel.
 */
public final class SummaryStateFactory implements Factory<BufferedViewModel> {
    private final Provider<O_2> scopeProvider;
    private final Provider<h_2> lifecycleProvider;

    public SummaryStateFactory(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        this.scopeProvider = scopeProvider;
        this.lifecycleProvider = lifecycleProvider;
    }

    public static SummaryStateFactory create(Provider<O_2> scopeProvider, Provider<h_2> lifecycleProvider) {
        return new SummaryStateFactory(scopeProvider, lifecycleProvider);
    }

    /**
     * Parameter order is coroutine scope first, then lifecycle owner.
     */
    public static BufferedViewModel newInstance(O_2 coroutineScope, h_2 lifecycleOwner) {
        return new BufferedViewModel(coroutineScope, lifecycleOwner);
    }

    @Override
    public BufferedViewModel get() {
        return newInstance(scopeProvider.get(), lifecycleProvider.get());
    }
}
