/*
 * Provides the class history screen as a Fragment and builds a ScheduleStateMachine from the
 * Lifecycle and CoroutineScope bound elsewhere in the graph.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import app.schedule.ClassHistoryFragment
import app.schedule.ScheduleStateMachine
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ClassHistoryModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun provideClassHistoryFragment(classHistoryListFragment: ClassHistoryFragment): Fragment {
        AppLogger.log()
        return classHistoryListFragment
    }

    /**
     * ReserveConfirmationModule has the same unqualified binding, so the two modules cannot be
     * installed in one component without a duplicate-binding error.
     */
    @Provides
    fun provideLifecycleScopeHelper(lifecycle: Lifecycle, coroutineScope: CoroutineScope) : ScheduleStateMachine {
        AppLogger.log()
        return ScheduleStateMachine(lifecycle, coroutineScope)
    }
}
