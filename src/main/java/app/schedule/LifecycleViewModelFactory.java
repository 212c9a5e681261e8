package app.schedule;

import androidx.lifecycle.Lifecycle;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class LifecycleViewModelFactory implements Factory<FilterOptionsViewModel> {
    private final Provider<CoroutineScope> featureFlags;
    private final Provider<Lifecycle> viewModelStore;

    /**
     * The parameter order is Lifecycle then CoroutineScope, the reverse of the field declarations. create and
     * newInstance keep that same order.
     */
    public LifecycleViewModelFactory(Provider<Lifecycle> provider, Provider<CoroutineScope> provider2) {
        this.viewModelStore = provider;
        this.featureFlags = provider2;
    }

    public static LifecycleViewModelFactory create(Provider<Lifecycle> provider, Provider<CoroutineScope> provider2) {
        return new LifecycleViewModelFactory(provider, provider2);
    }

    public static FilterOptionsViewModel newInstance(Lifecycle viewModelStore, CoroutineScope coroutineScope) {
        return new FilterOptionsViewModel(viewModelStore, coroutineScope);
    }

    @Override
    public FilterOptionsViewModel get() {
        // Returns a new FilterOptionsViewModel on every call.
        return newInstance((Lifecycle) this.viewModelStore.get(), (CoroutineScope) this.featureFlags.get());
    }
}
