/*
 * Passes a ClassDetailFragment to ClassDetailModule and returns the androidx Fragment it gives
 * back. get() resolves the fragment from the provider on each call. The static method throws
 * NullPointerException if the module returns null.
 */
package app.di2;

import com.caldano.gritty.ui.reserve.ClassDetailFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that ClassDetailModule returns for a ClassDetailFragment
 * taken from the provider.
 */
public final class ModuleReserveFragmentFactory implements dagger.internal.Factory {
    private final ClassDetailModule module;
    private final Provider provider;

    public ModuleReserveFragmentFactory(ClassDetailModule classDetailModule, Provider provider) {
        this.module = classDetailModule;
        this.provider = provider;
    }

    public static androidx.fragment.app.Fragment provideFragment(ClassDetailModule classDetailModule, ClassDetailFragment classDetailFragment) {
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(classDetailModule.provideClassDetailFragment(classDetailFragment));
    }

    public static ModuleReserveFragmentFactory create(ClassDetailModule classDetailModule, Provider provider) {
        return new ModuleReserveFragmentFactory(classDetailModule, provider);
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        // A provider of anything other than a ClassDetailFragment fails at this cast with
        // ClassCastException.
        return provideFragment(this.module, (ClassDetailFragment) this.provider.get());
    }
}
