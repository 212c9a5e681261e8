package app.schedule;

import androidx.lifecycle.h_2;

import s9.O_2;

import x8.Factory;
import x8.Provider;

public final class LifecycleViewModelFactory implements Factory<LifecycleViewModel> {
    private final Provider<O_2> featureFlags;
    private final Provider<h_2> viewModelStore;

    /**
     * The parameter order is h_2 then O_2, the reverse of the field declarations. create and
     * newInstance keep that same order.
     */
    public LifecycleViewModelFactory(Provider<h_2> provider, Provider<O_2> provider2) {
        this.viewModelStore = provider;
        this.featureFlags = provider2;
    }

    public static LifecycleViewModelFactory create(Provider<h_2> provider, Provider<O_2> provider2) {
        return new LifecycleViewModelFactory(provider, provider2);
    }

    public static LifecycleViewModel newInstance(h_2 viewModelStore, O_2 coroutineScope) {
        return new LifecycleViewModel(viewModelStore, coroutineScope);
    }

    @Override
    public LifecycleViewModel get() {
        // Returns a new LifecycleViewModel on every call.
        return newInstance((h_2) this.viewModelStore.get(), (O_2) this.featureFlags.get());
    }
}
