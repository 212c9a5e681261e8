/*
 * Dagger module for the personal information screen. It exposes PersonalInformationFragment as
 * both Fragment and AccountEventListenerRegistry. It also builds a ScheduleStateMachine from the
 * injected lifecycle and coroutine scope, the same way HomeModule and UpcomingReservationsModule
 * build theirs.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.account.AccountEventListenerRegistry
import app.account.PersonalInformationFragment
import app.logging.AppLogger
import app.schedule.ScheduleStateMachine
import kotlinx.coroutines.CoroutineScope
import dagger.Module
import dagger.Provides

@Module
class PersonalInformationModule {

    init {
        AppLogger.logEntry()
    }

    @Provides
    fun providePersonalInformationFragment(
        personalInformationFragment: PersonalInformationFragment
    ) : Fragment {
        AppLogger.logEntry()
        return personalInformationFragment
    }

    @Provides
    fun providePersonalInformationView(
        personalInformationFragment: PersonalInformationFragment
    ): AccountEventListenerRegistry {
        AppLogger.logEntry()
        return personalInformationFragment
    }

    /**
     * The state machine never receives the fragment; each call returns a new instance built only
     * from the lifecycle and scope.
     */
    @Provides
    fun providePersonalInformationViewModel(
        lifecycle: Lifecycle,
        coroutineScope: CoroutineScope
    ) : ScheduleStateMachine {
        AppLogger.logEntry()
        return ScheduleStateMachine(lifecycle, coroutineScope)
    }
}
