package app.di2;

import app.instructor.ui.InstructorBioFragment;
import x8.i_2;
import x8.j_2;

/**
 * Supplies the androidx.fragment.app.o_2 that InstructorBioModule returns for an
 * InstructorBioFragment taken from the constructor's provider.
 */
public final class InstructorBioFragmentFactory implements x8.e_2 {
    private final InstructorBioModule module;
    private final j_2 provider;

    public InstructorBioFragmentFactory(InstructorBioModule instructorBioModule, j_2 provider) {
        this.module = instructorBioModule;
        this.provider = provider;
    }

    public static InstructorBioFragmentFactory create(InstructorBioModule instructorBioModule, j_2 provider) {
        return new InstructorBioFragmentFactory(instructorBioModule, provider);
    }

    public static androidx.fragment.app.o_2 provideFragment(InstructorBioModule instructorBioModule, InstructorBioFragment instructorBioFragment) {
        return (androidx.fragment.app.o_2) i_2.e(instructorBioModule.provideInstructorBioFragment(instructorBioFragment));
    }

    @Override
    public androidx.fragment.app.o_2 get() {
        // Nothing is cached. Each call fetches the fragment and calls the module afresh.
        return provideFragment(this.module, (InstructorBioFragment) this.provider.get());
    }
}
