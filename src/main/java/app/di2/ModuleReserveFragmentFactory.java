package app.di2;

import com.caldano.gritty.ui.reserve.ClassDetailFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that ClassDetailModule returns for a ClassDetailFragment
 * taken from the provider.
 */
public final class ModuleReserveFragmentFactory implements x8.e_2 {
    private final ClassDetailModule module;
    private final j_2 provider;

    public ModuleReserveFragmentFactory(ClassDetailModule classDetailModule, j_2 provider) {
        this.module = classDetailModule;
        this.provider = provider;
    }

    public static androidx.fragment.app.o_2 provideFragment(ClassDetailModule classDetailModule, ClassDetailFragment classDetailFragment) {
        return (androidx.fragment.app.o_2) i_2.e(classDetailModule.provideClassDetailFragment(classDetailFragment));
    }

    public static ModuleReserveFragmentFactory create(ClassDetailModule classDetailModule, j_2 provider) {
        return new ModuleReserveFragmentFactory(classDetailModule, provider);
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // The fragment is fetched again on each call, and nothing is cached.
        return provideFragment(this.module, (ClassDetailFragment) this.provider.get());
    }
}
