/*
 * Exposes the injected InstructorBioFragment as a plain Fragment binding, the only binding this
 * module contributes.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.instructor.ui.InstructorBioFragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class InstructorBioModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideInstructorBioFragment(
            instructorBioFragment: InstructorBioFragment,
    ): Fragment {
        AppLogger.logProvide()
        return instructorBioFragment
    }
}
