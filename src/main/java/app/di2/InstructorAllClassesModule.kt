/*
 * Binds the all-classes instructor screen: the one injected InstructorAllClassesFragment instance
 * is exposed both as a plain Fragment and as the EventHandler, so anything that depends on
 * EventHandler in this graph talks to that fragment.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.instructor.ui.EventHandler
import app.instructor.ui.InstructorAllClassesFragment
import app.logging.AppLogger
import dagger.Module
import dagger.Provides

@Module
class InstructorAllClassesModule {
    init {
        AppLogger.logProvide()
    }
    @Provides
    fun provideInstructorAllClassesFragment(
            instructorAllClassesFragment: InstructorAllClassesFragment,
    ): Fragment {
        AppLogger.logProvide()
        return instructorAllClassesFragment
    }
    @Provides
    fun provideInstructorAllClassesStateCallback(
            instructorAllClassesFragment: InstructorAllClassesFragment,
    ): EventHandler {
        return instructorAllClassesFragment
    }
}
