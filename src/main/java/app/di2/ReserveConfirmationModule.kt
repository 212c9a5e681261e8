/*
 * Wires the reservation confirmation screen. The ReserveConfirmationFragment is bound as a
 * Fragment and as a DetailsListener, and a ScheduleStateMachine is built from the graph's
 * Lifecycle and scope. The view model is assembled from many injected services plus objects built
 * on the spot from the fragment's reservation. The cart repository and the add-ons builder are not
 * injected; they are created fresh on each call to the presenter provider.
 */
package app.di2

import android.content.res.Resources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import app.activityevents.AddOnsSectionBuilder
import app.activityevents.AlertDialogHost
import app.activityevents.PaymentSession
import app.analytics.DispatcherPair
import app.analytics.MixpanelTracker
import app.analytics.PreferencesProvider
import app.api.AppConfigService
import app.api.MarianaService
import app.analytics.EventAnalytics
import app.logging.AppLogger
import app.schedule.DetailsListener
import app.schedule.ScheduleStateMachine
import com.caldano.gritty.repository.AccountRepository
import com.caldano.gritty.repository.ReservationCartRepository
import com.caldano.gritty.repository.TenantConfigRepository
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.ReserveConfirmationFragment
import com.caldano.gritty.ui.reserve.ReserveConfirmationViewModel
import com.caldano.gritty.widgets.TodayClassWidgetUpdater
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope

@Module
class ReserveConfirmationModule {
    init {
        AppLogger.log()
    }

    /**
     * Same binding as in ClassHistoryModule, so the two modules cannot share a component.
     */
    @Provides
    fun provideLifecycleScopeHelper(lifecycle: Lifecycle, coroutineScope: CoroutineScope) : ScheduleStateMachine {
        AppLogger.log()
        return ScheduleStateMachine(lifecycle, coroutineScope)
    }

    @Provides
    fun provideReserveConfirmationFragment(reserveConfirmationFragment: ReserveConfirmationFragment): Fragment {
        AppLogger.log()
        return reserveConfirmationFragment
    }

    @Provides
    fun provideReserveConfirmationStateCallback(reserveConfirmationFragment: ReserveConfirmationFragment): DetailsListener {
        AppLogger.log()
        return reserveConfirmationFragment
    }

    /**
     * The fragment is injected twice: directly, to read its reservation, and through stateCallback
     * as a DetailsListener. The three PaymentSession receivers are told apart only by their type
     * arguments.
     */
    @Provides
    fun provideReserveConfirmationPresenter(
        marianaApi: MarianaService,
        customerApi: AppConfigService,
        reserveConfirmationFragment: ReserveConfirmationFragment,
        dispatcher: DispatcherPair,
        coroutineScope: CoroutineScope,
        accountRepository: AccountRepository,
        eventAnalytics: EventAnalytics,
        stateCallback: DetailsListener,
        resources: Resources,
        alertManager: AlertDialogHost,
        navigator: Navigator,
        sharedPrefsRepository: TenantConfigRepository,
        activityEventReceiver: PaymentSession<app.activityevents.TextContent>,
        geoCheckInEventReceiver: PaymentSession<app.activityevents.CheckInStatus>,
        rowSelectedEventReceiver: PaymentSession<dordera.RowLabelEventRelay.Companion.RowLabelSelected>,
        themePersistence: ThemeSettings,
        mixpanelAPIWrapper: MixpanelTracker,
        widgetManager: TodayClassWidgetUpdater,
        preferenceHelper: PreferencesProvider
    ): ReserveConfirmationViewModel {
        AppLogger.log()
        // reservation is read here and twice more below. All reads must return the same
        // reservation, or the cart and the view model disagree.
        val reservation = reserveConfirmationFragment.reservation
        // Built here from resources rather than taken from the graph, so each view model gets its
        // own builder.
        val addOnsSectionBuilder =
            AddOnsSectionBuilder(resources)
        // The cart repository is tied to one reservation by its id and its class location id. The
        // location is force-unwrapped, so a reservation whose scheduled class has no location
        // throws NullPointerException and no view model is built.
        val reservationCartRepository = ReservationCartRepository(
            customerApi,
            marianaApi,
            reserveConfirmationFragment.reservation.id,
            reserveConfirmationFragment.reservation.scheduledClass.location!!.id
        )

        // Arguments are positional and follow the constructor, whose order differs from the
        // parameter list; the locally built reservation, add-ons builder and cart repository are
        // slotted between injected values.
        return ReserveConfirmationViewModel(
            dispatcher,
            coroutineScope,
            reservation,
            accountRepository,
            eventAnalytics,
            addOnsSectionBuilder,
            stateCallback,
            resources,
            alertManager,
            navigator,
            themePersistence,
            reservationCartRepository,
            sharedPrefsRepository,
            activityEventReceiver,
            geoCheckInEventReceiver,
            rowSelectedEventReceiver,
            mixpanelAPIWrapper,
            widgetManager,
            preferenceHelper
        )
    }
}
