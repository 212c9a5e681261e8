/*
 * Wires the classes-completed screen. The supplied AchievementsFragment is bound as a Fragment and
 * as an AchievementsListenerRegistry, and that registry goes into the ClassesCompletedViewModel
 * built here. A fixed analytics event marks the screen's view.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.account.AchievementsFragment
import app.account.AchievementsListenerRegistry
import app.account.ClassesCompletedViewModel
import app.analytics.DispatcherPair
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import com.caldano.gritty.repository.AchievementsRepository
import com.caldano.gritty.repository.LocationsRepository
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ClassesCompletedModule {
    init {
        AppLogger.log()
    }

    @Provides
    fun provideClassesCompletedFragment(classesCompletedFragment: AchievementsFragment): Fragment {
        AppLogger.log()
        return classesCompletedFragment
    }

    /**
     * Every input comes from the graph; the CoroutineScope here is the unqualified binding, not a
     * ForPage one, and stateCallback resolves through provideClassesCompletedStateCallback below.
     */
    @Provides
    fun provideClassesCompletedPresenter(
        coroutineScope: CoroutineScope,
        dispatcher: DispatcherPair,
        stateCallback: AchievementsListenerRegistry,
        achievementsRepository: AchievementsRepository,
        locationRepository: LocationsRepository
    ): ClassesCompletedViewModel {
        AppLogger.log()
        // Arguments follow the constructor's positional order, which matches the parameter list
        // here.
        return ClassesCompletedViewModel(
            coroutineScope,
            dispatcher,
            stateCallback,
            achievementsRepository,
            locationRepository
        )
    }

    @Provides
    fun provideClassesCompletedStateCallback(classesCompletedFragment: AchievementsFragment): AchievementsListenerRegistry {
        AppLogger.log()
        return classesCompletedFragment
    }

    @Provides
    fun provideClassesCompletedViewedEvent(): ReserveModalEvent {
        AppLogger.log()
        return ReserveModalEvent.HOME_CLASSES_COMPLETED_VIEWED
    }
}
