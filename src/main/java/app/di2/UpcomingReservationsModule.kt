/*
 * Dagger module for the upcoming reservations screen that exposes UpcomingReservationsFragment as
 * a Fragment and builds a ScheduleStateMachine from the injected lifecycle and coroutine scope.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import app.schedule.ScheduleStateMachine
import app.schedule.UpcomingReservationsFragment
import kotlinx.coroutines.CoroutineScope
import dagger.Module
import dagger.Provides

@Module
class UpcomingReservationsModule {

    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideUpcomingReservationsFragment(
        upcomingReservationsListFragment: UpcomingReservationsFragment
    ) : Fragment {
        AppLogger.logEntry()
        return upcomingReservationsListFragment
    }

    /**
     * Each call returns a new state machine that never sees the fragment, only the Lifecycle and
     * CoroutineScope resolved from the graph.
     */
    @Provides
    fun provideUpcomingReservationsViewModel(
        lifecycle: Lifecycle,
        coroutineScope: CoroutineScope
    ) : ScheduleStateMachine {
        AppLogger.logEntry()
        return ScheduleStateMachine(lifecycle, coroutineScope)
    }
}
