/*
 * Binds the reservation details screen. The injected ReservationDetailsFragment is exposed as a
 * Fragment, a ScheduleStateMachine is built from the graph's Lifecycle and CoroutineScope, and
 * RESERVATION_DETAILS_VIEWED is the screen's ReserveModalEvent view key.
 */
package app.di2

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.analytics.ReserveModalEvent
import app.logging.AppLogger
import dagger.Module
import dagger.Provides
import app.schedule.ScheduleStateMachine
import com.caldano.gritty.ui.reserve.ReservationDetailsFragment
import kotlinx.coroutines.CoroutineScope

@Module
class ReservationDetailsModule {
    init {
        AppLogger.logProvide()
    }

    @Provides

    fun provideReservationDetailsFragment(
            reservationDetailsFragment: ReservationDetailsFragment,
    ): Fragment {
        AppLogger.logProvide()
        return reservationDetailsFragment
    }

    /**
     * The state machine gets no reference to the fragment or to any repository, only the Lifecycle
     * and the scope, and both of those must be bound elsewhere in the graph.
     */
    @Provides
    fun provideReservationDetailsPresenter(
            lifecycle: Lifecycle,
            coroutineScope: CoroutineScope,
    ): ScheduleStateMachine {
        AppLogger.logProvide()
        return ScheduleStateMachine(lifecycle, coroutineScope)
    }

    @Provides
    fun provideReservationDetailsViewKey(): ReserveModalEvent {
        AppLogger.logProvide()
        return ReserveModalEvent.RESERVATION_DETAILS_VIEWED
    }
}
