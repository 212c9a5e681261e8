/*
 * Dagger module for the home screen that exposes HomeFragment as both Fragment and HomeListener
 * and builds a ScheduleStateMachine from the Lifecycle and CoroutineScope in the graph.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.logging.AppLogger
import app.schedule.ScheduleStateMachine
import com.caldano.gritty.ui.home.HomeFragment
import com.caldano.gritty.ui.home.HomeListener
import kotlinx.coroutines.CoroutineScope
import dagger.Module
import dagger.Provides

@Module
class HomeModule {

    init {
        AppLogger.logEntry()
    }

    @Provides
    fun provideHomeFragment(
        homeFragment: HomeFragment
    ) : Fragment {
        AppLogger.logEntry()
        return homeFragment
    }

    @Provides
    fun provideHomeView(
        homeFragment: HomeFragment
    ) : HomeListener {
        AppLogger.logEntry()
        return homeFragment
    }

    /**
     * These parameters carry no qualifier, so they resolve to the unqualified Lifecycle and
     * CoroutineScope bindings, not the ForActivity ones; a new state machine is built on each
     * call.
     */
    @Provides
    fun provideHomeViewModel(
        lifecycle: Lifecycle,
        coroutineScope: CoroutineScope
    ) : ScheduleStateMachine{
        AppLogger.logEntry()
        return ScheduleStateMachine(lifecycle, coroutineScope)
    }
}
