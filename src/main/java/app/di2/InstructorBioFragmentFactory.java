/*
 * Hands an InstructorBioFragment to InstructorBioModule and returns the androidx Fragment it
 * yields. get() resolves the fragment through the provider on every call. The static method throws
 * NullPointerException instead of returning a null module result.
 */
package app.di2;

import app.instructor.ui.InstructorBioFragment;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Supplies the androidx.fragment.app.Fragment that InstructorBioModule returns for an
 * InstructorBioFragment taken from the constructor's provider.
 */
public final class InstructorBioFragmentFactory implements dagger.internal.Factory {
    private final InstructorBioModule module;
    private final Provider provider;

    public InstructorBioFragmentFactory(InstructorBioModule instructorBioModule, Provider provider) {
        this.module = instructorBioModule;
        this.provider = provider;
    }

    public static InstructorBioFragmentFactory create(InstructorBioModule instructorBioModule, Provider provider) {
        return new InstructorBioFragmentFactory(instructorBioModule, provider);
    }

    public static androidx.fragment.app.Fragment provideFragment(InstructorBioModule instructorBioModule, InstructorBioFragment instructorBioFragment) {
        return (androidx.fragment.app.Fragment) Preconditions.checkNotNullFromProvides(instructorBioModule.provideInstructorBioFragment(instructorBioFragment));
    }

    @Override
    public androidx.fragment.app.Fragment get() {
        // A provider bound to anything but an InstructorBioFragment fails here with
        // ClassCastException, because the field is a raw Provider.
        return provideFragment(this.module, (InstructorBioFragment) this.provider.get());
    }
}
