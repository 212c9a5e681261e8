/*
 * Wires the schedule screen: ScheduleFragment is bound as the Fragment and as its VisitListener, a
 * fragment-scoped ScheduleStateMachine is built from the lifecycle and scope derived from that
 * fragment, and the schedule-page-viewed value is supplied.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.analytics.ReserveModalEvent
import app.logging.AppLogger as XplorLogger
import app.schedule.ScheduleFragment
import app.schedule.ScheduleStateMachine
import app.schedule.VisitListener
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ScheduleModule2 {

    init {
        XplorLogger.log()
    }

    /**
     * Named arguments make this call independent of the constructor's parameter order.
     */
    @FragmentScoped
    @Provides
    fun createScheduleLifecycleRelay(
        lifecycle: Lifecycle,
        coroutineScope: CoroutineScope
    ): ScheduleStateMachine {
        XplorLogger.log()
        return ScheduleStateMachine(
            lifecycle = lifecycle,
            coroutineScope = coroutineScope
        )
    }

    @Provides
    fun provideScheduleFragment(scheduleFragment: ScheduleFragment): Fragment {
        XplorLogger.log()
        return scheduleFragment
    }

    @Provides
    fun provideScheduleView(scheduleFragment: ScheduleFragment): VisitListener {
        XplorLogger.log()
        return scheduleFragment
    }

    /**
     * Unqualified, like the buy and spot-map events, so only one of these three modules may share
     * a component.
     */
    @Provides
    fun provideSchedulePageViewedEvent(): ReserveModalEvent {
        XplorLogger.log()
        return ReserveModalEvent.SCHEDULE_PAGE_VIEWED
    }
}
