/*
 * Wires the spot-map screen: SpotMapFragment is bound as the Fragment and as its
 * ReservationListener, SpotMapPresenter as an EventListener of ReserveAction, and the
 * pick-your-spot viewed value is supplied as the ReserveModalEvent.
 */
package app.di2

import androidx.fragment.app.Fragment
import app.analytics.ReserveModalEvent
import app.logging.AppLogger as XplorLogger
import app.schedule.ReservationListener
import com.caldano.gritty.ui.reserve.SpotMapFragment
import dagger.Module
import dagger.Provides

@Module
class SpotMapModule {

    init {
        XplorLogger.log()
    }

    @Provides
    fun provideSpotMapFragment(
        spotMapFragment: SpotMapFragment
    ): Fragment {
        XplorLogger.log()
        return spotMapFragment
    }

    @Provides
    fun provideSpotMapView(
        spotMapFragment: SpotMapFragment
    ): ReservationListener {
        XplorLogger.log()
        return spotMapFragment
    }

    /** The fragment's spotStateMachine: the presenter that takes its spot map actions. */
    @Provides
    fun provideSpotMapPresenter(
        spotMapPresenter: com.caldano.gritty.ui.reserve.SpotMapPresenter
    ): app.schedule.EventListener<com.caldano.gritty.ui.reserve.ReserveAction> {
        XplorLogger.log()
        return spotMapPresenter
    }

    /**
     * Another unqualified ReserveModalEvent, so this module cannot share a component with
     * BuyModule or ScheduleModule2.
     */
    @Provides
    fun provideReservationPickYourSpotViewedEvent(): ReserveModalEvent {
        XplorLogger.log()
        return ReserveModalEvent.RESERVATION_PICK_YOUR_SPOT_VIEWED
    }
}
