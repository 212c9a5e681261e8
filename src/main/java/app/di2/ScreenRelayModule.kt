/*
 * Adds to each fragment injector the relays that carry events between a screen's list rows, its
 * dialogs and the screen itself, plus the ComponentFactory that builds those rows. Each relay is
 * created once per fragment injector from its CoroutineScope and Lifecycle. Some relays are then
 * re-exposed under narrower interfaces so that senders and readers hold the same object. The
 * factory's holders emit untyped events, and ScreenEventRelays sorts each event by runtime type to
 * one relay, creating that relay only when its first event arrives. Because the providers are
 * @FragmentScoped, this module can only be installed in a @FragmentScoped injector.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import app.activityevents.AlertDialogHost
import app.activityevents.CheckInStatus
import app.activityevents.DeviceMetrics
import app.activityevents.LifecycleScopedRelay
import app.activityevents.Message
import app.activityevents.PaymentSession
import app.activityevents.ResultCallback
import app.activityevents.ToggleMode
import app.analytics.EventAnalytics
import app.analytics.ImageLoader
import app.analytics.MixpanelTracker
import app.locationselect.LifecycleEventSender
import app.locationselect.SelectionAction
import app.membership.Clock
import app.preferences.UserSettings
import app.schedule.FilterType
import app.schedule.LifecycleCollector
import app.schedule.PageStore
import app.schedule.ReversedLifecycleCollector
import app.schedule.ScheduleEvent
import app.schedule.ScheduleFilterStateRelay
import app.schedule.ScheduleStore
import app.schedule.SharedFlowLifecycleCollector
import app.schedule.UnlimitedLifecycleCollector
import checkout.ActionFlowViewModel
import checkout.CardListAction
import checkout.CartUpdate
import checkout.CreditCardActionProcessor
import checkout.LifecycleScopedChannel
import checkout.PaymentSelection
import checkout.ScopedEventBus
import checkout.VariantSelection
import com.caldano.gritty.persistence.ThemePersistence
import com.caldano.gritty.persistence.ThemeSettings
import com.caldano.gritty.repository.models.Advertisement
import com.caldano.gritty.repository.models.GiftCardOptions
import com.caldano.gritty.ui.navigation.Navigator
import com.caldano.gritty.ui.reserve.CancellationState
import com.caldano.gritty.ui.reserve.ClassReservationMode
import com.caldano.gritty.ui.reserve.ReservationAction
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dordera.RowLabelEventRelay
import dordera.RowLabelEventRelay.Companion.RowLabelSelected
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import ui.viewholders.ClickEvent
import ui.viewholders.ComponentFactory
import ui.viewholders.IconExpandState
import ui.viewholders.LifecycleCoroutineRelay
import ui.viewholders.LifecycleCoroutineSender
import ui.viewholders.PerformanceTrackingState
import ui.viewholders.ReservationTextFormatter
import ui.viewholders.ViewHolderFactory
import app.account.LifecycleCoroutineHelper
import app.account.ToggleState

/**
 * What every Fragment and dialog has in its injector: its own lifecycle and scope
 * (FragmentScopeModule), the relays of its screen (RelayModule, [ScreenRelayModule]) and the
 * ComponentFactory that makes the holders of its component lists.
 */
@Module(includes = [FragmentScopeModule::class, RelayModule::class, ScreenRelayModule::class])
abstract class FragmentBaseModule

/**
 * The screen's relays that RelayModule has no create method for, and the screen's
 * ComponentFactory, whose holders send their row events to the relay of the event's type.
 */
@Module
class ScreenRelayModule {

    /** Taps on the home screen's advertisements. */
    @Provides
    @FragmentScoped
    fun createScopedRelay(coroutineScope: CoroutineScope, lifecycle: Lifecycle): LifecycleScopedRelay =
        LifecycleScopedRelay(coroutineScope, lifecycle)

    /** "Load the next page" requests of the class lists, read by the schedule. */
    @Provides
    @FragmentScoped
    fun createUnlimitedCollectorRelay(coroutineScope: CoroutineScope, lifecycle: Lifecycle): UnlimitedLifecycleCollector =
        UnlimitedLifecycleCollector(lifecycle, coroutineScope)

    /** Messages a dialog sends to the screen behind it (shown there as errors). */
    @Provides
    @FragmentScoped
    fun createMessageRelay(coroutineScope: CoroutineScope, lifecycle: Lifecycle): LifecycleCollector<Message> =
        LifecycleCollector(coroutineScope, lifecycle)

    @Provides
    fun bindMessageRelayToSink(relay: LifecycleCollector<Message>): ResultCallback<Message> = relay

    /**
     * Dagger matches generic keys exactly, so PaymentSession<Message>,
     * PaymentSession<IconExpandState> and PaymentSession<PerformanceTrackingState> are distinct
     * bindings. Each is supplied by its own collector's bind method.
     */
    @Provides
    fun bindMessageRelayToEvents(relay: LifecycleCollector<Message>): PaymentSession<Message> = relay

    /** Switch settings of the screen's rows. */
    @Provides
    @FragmentScoped
    fun createToggleRelay(coroutineScope: CoroutineScope, lifecycle: Lifecycle): LifecycleCoroutineHelper<ToggleState> =
        LifecycleCoroutineHelper(coroutineScope, lifecycle)

    /** Expanding and collapsing the tracking settings' sections. */
    @Provides
    @FragmentScoped
    fun createExpandStateRelay(coroutineScope: CoroutineScope, lifecycle: Lifecycle): LifecycleCollector<IconExpandState> =
        LifecycleCollector(coroutineScope, lifecycle)

    /**
     * ScreenEventRelays pushes IconExpandState events into the LifecycleCollector itself, and the
     * screen reads them through this interface. Both sides resolve to the one fragment-scoped
     * collector.
     */
    @Provides
    fun bindExpandStateRelayToEvents(relay: LifecycleCollector<IconExpandState>): PaymentSession<IconExpandState> = relay

    /** Switching performance tracking on and off in the tracking settings. */
    @Provides
    @FragmentScoped
    fun createTrackingToggleRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleCollector<PerformanceTrackingState> = LifecycleCollector(coroutineScope, lifecycle)

    /**
     * Same pattern for PerformanceTrackingState. A new relay type needs a create method, a binding
     * for its readers and a branch in ScreenEventRelays.send; without the branch, its events go to
     * the row-label relay.
     */
    @Provides
    fun bindTrackingToggleRelayToEvents(
        relay: LifecycleCollector<PerformanceTrackingState>
    ): PaymentSession<PerformanceTrackingState> = relay

    /**
     * The component holders of the screen. Their row events go to the screen's relay of the
     * event's type (each relay is built only when an event of its type comes); check-in, loading
     * and activity events go to the Activity's relays.
     */
    @Provides
    fun provideComponentFactory(
        navigator: Navigator,
        eventAnalytics: EventAnalytics,
        picassoWrapper: ImageLoader,
        mixpanelAPIWrapper: MixpanelTracker,
        themePersistence: ThemeSettings,
        userSettings: UserSettings,
        alertManager: AlertDialogHost,
        classComponentUtil: ReservationTextFormatter,
        screenMetrics: DeviceMetrics,
        membershipDisplayUtil: Clock,
        giftCardFieldStateFlow: MutableStateFlow<GiftCardOptions>,
        relays: ScreenEventRelays,
        geoCheckInEventSender: ResultCallback<CheckInStatus>,
        loadingEventSender: ResultCallback<ToggleMode>,
        activityEventSender: ResultCallback<Any?>,
    ): ComponentFactory = ViewHolderFactory(
        navigator, eventAnalytics, picassoWrapper, mixpanelAPIWrapper, themePersistence as ThemePersistence,
        userSettings, alertManager, classComponentUtil, screenMetrics, membershipDisplayUtil,
        giftCardFieldStateFlow,
        ResultCallback<Any?> { event -> relays.send(event) },
        ResultCallback<Any?> { event -> geoCheckInEventSender.onResult(event as CheckInStatus) },
        ResultCallback<Any?> { event -> loadingEventSender.onResult(event as ToggleMode) },
        activityEventSender,
    )

    /**
     * Unscoped, so every request builds a new formatter from Resources. provideComponentFactory is
     * unscoped as well, so each consumer of ComponentFactory gets its own ViewHolderFactory with
     * its own formatter.
     */
    @Provides
    fun provideReservationTextFormatter(resources: android.content.res.Resources): ReservationTextFormatter =
        ReservationTextFormatter(resources)
}

/** The relays a screen's component holders send to, each taken when an event of its type comes. */
class ScreenEventRelays @javax.inject.Inject constructor(
    private val rowLabel: Lazy<RowLabelEventRelay>,
    private val cardList: Lazy<CreditCardActionProcessor>,
    private val paymentSelection: Lazy<LifecycleScopedChannel>,
    private val variantSelection: Lazy<ActionFlowViewModel>,
    private val click: Lazy<LifecycleCollector<ClickEvent>>,
    private val advertisement: Lazy<LifecycleScopedRelay>,
    private val selection: Lazy<LifecycleEventSender>,
    private val filterType: Lazy<ReversedLifecycleCollector<FilterType>>,
    private val updatePage: Lazy<PageStore>,
    private val dateSelected: Lazy<ScheduleFilterStateRelay>,
    private val schedule: Lazy<ScheduleStore>,
    private val cancellation: Lazy<LifecycleCoroutineSender>,
    private val reservationAction: Lazy<LifecycleCoroutineRelay>,
    private val reservationMode: Lazy<SharedFlowLifecycleCollector<ClassReservationMode>>,
    private val cartUpdate: Lazy<ScopedEventBus>,
    private val expandState: Lazy<LifecycleCollector<IconExpandState>>,
    private val trackingToggle: Lazy<LifecycleCollector<PerformanceTrackingState>>,
    private val toggle: Lazy<LifecycleCoroutineHelper<ToggleState>>,
) {
    fun send(event: Any?) {
        // The first matching branch wins, so the two ScheduleEvent subtypes must stay above the
        // general ScheduleEvent branch. An UpdatePage reaches PageStore and never ScheduleStore,
        // while any other ScheduleEvent goes to ScheduleStore. A value of no listed type falls to
        // else and goes to the row-label relay; that includes null, since every is-check fails on
        // null.
        when (event) {
            is RowLabelSelected -> rowLabel.get().onResult(event)
            is CardListAction -> cardList.get().onResult(event)
            is PaymentSelection -> paymentSelection.get().onResult(event)
            is VariantSelection -> variantSelection.get().onResult(event)
            is ClickEvent -> click.get().onResult(event)
            is Advertisement -> advertisement.get().onResult(event)
            is SelectionAction -> selection.get().onResult(event)
            is FilterType -> filterType.get().onResult(event)
            is ScheduleEvent.UpdatePage -> updatePage.get().onResult(event)
            is ScheduleEvent.DateSelected -> dateSelected.get().onResult(event)
            is ScheduleEvent -> schedule.get().onResult(event)
            is CancellationState -> cancellation.get().onResult(event)
            is ReservationAction -> reservationAction.get().onResult(event)
            is ClassReservationMode -> reservationMode.get().onResult(event)
            is CartUpdate -> cartUpdate.get().onResult(event)
            is IconExpandState -> expandState.get().onResult(event)
            is PerformanceTrackingState -> trackingToggle.get().onResult(event)
            is ToggleState -> toggle.get().onResult(event)
            else -> rowLabel.get().onResult(event)
        }
    }
}
