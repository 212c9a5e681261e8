package app.di2;

import app.schedule.ClassHistoryFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that ClassHistoryModule returns for a
 * ClassHistoryFragment taken from the constructor's provider.
 */
public final class ClassHistoryFragmentFactory implements x8.e_2 {
    private final ClassHistoryModule module;
    private final j_2 provider;

    public ClassHistoryFragmentFactory(ClassHistoryModule classHistoryModule, j_2 provider) {
        this.module = classHistoryModule;
        this.provider = provider;
    }

    public static ClassHistoryFragmentFactory create(ClassHistoryModule classHistoryModule, j_2 provider) {
        return new ClassHistoryFragmentFactory(classHistoryModule, provider);
    }

    public static androidx.fragment.app.o_2 provideFragment(ClassHistoryModule classHistoryModule, ClassHistoryFragment classHistoryFragment) {
        return (androidx.fragment.app.o_2) i_2.e(classHistoryModule.provideClassHistoryFragment(classHistoryFragment));
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // Resolves the fragment and calls the module anew each time; nothing is cached.
        return provideFragment(this.module, (ClassHistoryFragment) this.provider.get());
    }
}
