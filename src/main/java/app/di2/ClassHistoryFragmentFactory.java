/*
 * Passes a ClassHistoryFragment to ClassHistoryModule and returns the androidx Fragment the module
 * gives back. get() takes the fragment from the provider each time and delegates to the static
 * method. That method throws NullPointerException if the module returns null.
 */
package app.di2;

import app.schedule.ClassHistoryFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that ClassHistoryModule returns for a
 * ClassHistoryFragment taken from the constructor's provider.
 */
public final class ClassHistoryFragmentFactory implements dagger.internal.Factory {
    private final ClassHistoryModule module;
    private final Provider provider;

    public ClassHistoryFragmentFactory(ClassHistoryModule classHistoryModule, Provider provider) {
        this.module = classHistoryModule;
        this.provider = provider;
    }

    public static ClassHistoryFragmentFactory create(ClassHistoryModule classHistoryModule, Provider provider) {
        return new ClassHistoryFragmentFactory(classHistoryModule, provider);
    }

    public static androidx.fragment.app.Fragment provideFragment(ClassHistoryModule classHistoryModule, ClassHistoryFragment classHistoryFragment) {
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(classHistoryModule.provideClassHistoryFragment(classHistoryFragment));
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        // The raw provider result is cast to ClassHistoryFragment here, so a provider of another
        // type fails with ClassCastException on this call.
        return provideFragment(this.module, (ClassHistoryFragment) this.provider.get());
    }
}
