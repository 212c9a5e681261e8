/*
 * Wires the checked-in reservation confirmation screen. The injected
 * ReserveConfirmationCheckedInFragment is bound as a Fragment and as SelectionListener. The
 * presenter provider reads the reservation from the fragment and builds a
 * ReservationCartRepository from that reservation's id and its scheduled class's location id. It
 * passes the repository into ReserveConfirmationCheckedInPresenter with the listener, navigator,
 * alert host, event receivers, theme settings and account repository. The fragment's reservation
 * must be available when the presenter is provided.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import app.activityevents.AlertDialogHost
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.EventAnalytics
import app.api.AppConfigService
import app.api.MarianaService
import app.logging.AppLogger
import app.schedule.SelectionListener
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationCheckedInPresenter
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ReserveConfirmationCheckedInModule {
    init {
        AppLogger.logProvide()
    }

    @Provides

    fun provideReserveConfirmationCheckedInFragment(
        reserveConfirmationCheckedInFragment: ReserveConfirmationCheckedInFragment,
    ): Fragment {
        AppLogger.logProvide()
        return reserveConfirmationCheckedInFragment
    }

    /**
     * The stateCallback parameter of the presenter provider below resolves to this binding, so the
     * presenter reports back to the same fragment.
     */
    @Provides

    fun provideReserveConfirmationCheckedInStateCallback(
        reserveConfirmationCheckedInFragment: ReserveConfirmationCheckedInFragment,
    ): SelectionListener {
        AppLogger.logProvide()
        return reserveConfirmationCheckedInFragment
    }

    @Provides
    fun provideReserveConfirmationPresenter(
        dispatcher: DispatcherPair,
        coroutineScope: CoroutineScope,
        eventAnalytics: EventAnalytics,

        stateCallback: SelectionListener,
        resources: Resources,
        alertManager: AlertDialogHost,
        navigator: Navigator,

        activityEventReceiver: PaymentSession<app.activityevents.TextContent>,
        rowSelectedEventReceiver: PaymentSession<dordera.RowLabelEventRelay.Companion.RowLabelSelected>,
        themePersistence: ThemeSettings,
        accountRepository: AccountRepository,

        marianaApi: MarianaService,
        customerApi: AppConfigService,
        reserveConfirmationCheckedInFragment: ReserveConfirmationCheckedInFragment,
    ): ReserveConfirmationCheckedInPresenter {
        AppLogger.logProvide()
        // Requires scheduledClass.location to be non-null; if it is null, the !! throws
        // NullPointerException and no presenter is provided.
        val locationId = reserveConfirmationCheckedInFragment.reservation.scheduledClass.location!!.id
        val reservationId = reserveConfirmationCheckedInFragment.reservation.id
        // The argument order is reservation id then location id, as in the other cart repository
        // constructions. The presenter sees these ids only through this repository.
        val cartRepository = ReservationCartRepository(
            customerApi,
            marianaApi,
            reservationId,
            locationId)
        return ReserveConfirmationCheckedInPresenter(
            dispatcher,
            coroutineScope,
            eventAnalytics,
            stateCallback,
            resources,
            alertManager,
            navigator,
            activityEventReceiver,
            rowSelectedEventReceiver,
            themePersistence,
            accountRepository,
            cartRepository)
    }

}
