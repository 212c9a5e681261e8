/*
 * Builds lifecycle-bound event relays from the component's CoroutineScope and Lifecycle and
 * exposes each one under two interfaces, a ResultCallback view and a PaymentSession view of the
 * same payload type. The create providers are FragmentScoped and the matching bind providers only
 * upcast or cast their argument, so within one fragment component every injection of either view
 * for a relay built here reaches one shared instance. Other relays arrive as parameters and are
 * only re-exposed, so their sharing follows their own bindings. Casts to a generic interface are
 * unchecked because of erasure: only the raw interface is verified at runtime.
 */
package app.di2

import androidx.lifecycle.Lifecycle
import app.activityevents.LifecycleScopedRelay
import app.activityevents.PaymentSession
import app.activityevents.ResultCallback
import app.logging.AppLogger as XplorLogger
import app.schedule.BufferConfig
import app.schedule.FilterOptionsViewModel
import app.schedule.LifecycleCollector
import app.schedule.PageStore
import app.schedule.ScheduleEvent
import app.schedule.ScheduleFilterState
import app.schedule.ScheduleFilterStateRelay
import app.schedule.ScheduleStore
import app.schedule.SharedFlowLifecycleCollector
import app.schedule.UnlimitedLifecycleCollector
import checkout.LifecycleScopedChannel
import checkout.PaymentSelection
import com.caldano.gritty.api.models.ApiState
import com.caldano.gritty.repository.models.Advertisement
import com.caldano.gritty.repository.models.PaginatedScheduledClasses
import com.caldano.gritty.ui.reserve.CancellationState
import com.caldano.gritty.ui.reserve.ClassReservationMode
import com.caldano.gritty.ui.reserve.ReservationAction
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import dordera.RowLabelEventRelay
import dordera.RowLabelEventRelay.Companion.RowLabelSelected
import java.util.Date
import ui.viewholders.ChannelEvent
import ui.viewholders.ClickEvent
import ui.viewholders.LifecycleCoroutineRelay
import ui.viewholders.LifecycleCoroutineSender
import ui.viewholders.LifecycleEventChannel
import ui.viewholders.LifecycleFlowAdapter
import app.activityevents.BufferedViewModel
import app.activityevents.CheckInStatus
import app.activityevents.ErrorEventFlow
import app.activityevents.TextContent
import app.locationselect.LifecycleEventSender
import app.locationselect.SelectionAction
import checkout.CardListAction
import checkout.CreditCardActionProcessor
import com.caldano.gritty.repository.models.GiftCardOptions
import kotlinx.coroutines.flow.MutableStateFlow
import ui.viewholders.LifecycleScopedViewHolder

@Module
class RelayModule {

    init {
        XplorLogger.logOnce()
    }

    fun createScopedViewHolderRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleScopedViewHolder {
        XplorLogger.log()
        return LifecycleScopedViewHolder(coroutineScope, lifecycle)
    }

    fun bindScopedViewHolderRelayToSink(
        relay: LifecycleScopedViewHolder
    ): ResultCallback<CheckInStatus> {
        XplorLogger.log()
        return relay as ResultCallback<CheckInStatus>
    }

    fun bindScopedViewHolderRelayToEvents(
        relay: LifecycleScopedViewHolder
    ): PaymentSession<CheckInStatus> {
        XplorLogger.log()
        return relay as PaymentSession<CheckInStatus>
    }

    /**
     * LifecycleEventChannel comes in as a parameter, so whether both channel views share one
     * instance depends on how that class is bound, not on this module.
     */
    @Provides
    fun bindEventChannelRelayToSink(
        relay: LifecycleEventChannel
    ): ResultCallback<ChannelEvent> {
        XplorLogger.log()
        return relay as ResultCallback<ChannelEvent>
    }

    @Provides
    fun bindEventChannelRelayToEvents(
        relay: LifecycleEventChannel
    ): PaymentSession<ChannelEvent> {
        XplorLogger.log()
        return relay as PaymentSession<ChannelEvent>
    }

    /**
     * No cast is needed because UnlimitedLifecycleCollector already is a ResultCallback of
     * BufferConfig, and only this sink view is provided for it here.
     */
    @Provides
    fun bindUnlimitedCollectorRelayToSink(
        relay: UnlimitedLifecycleCollector
    ): ResultCallback<BufferConfig> {
        XplorLogger.log()
        return relay
    }

    /**
     * One LifecycleCollector per fragment component; both ClickEvent views below return this
     * cached instance, so the ResultCallback side and the PaymentSession side are the same object.
     */
    @Provides
    @FragmentScoped
    fun createCollectorRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleCollector<ClickEvent> {
        XplorLogger.log()
        return LifecycleCollector(coroutineScope, lifecycle)
    }

    @Provides
    fun bindCollectorRelayToSink(
        relay: LifecycleCollector<ClickEvent>
    ): ResultCallback<ClickEvent> {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindCollectorRelayToEvents(
        relay: LifecycleCollector<ClickEvent>
    ): PaymentSession<ClickEvent> {
        XplorLogger.log()
        return relay
    }

    /**
     * Cached once per component, so the Date-and-ApiState sink and the paginated-schedule events
     * view below wrap the same adapter.
     */
    @Provides
    @FragmentScoped
    fun createFlowAdapterRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleFlowAdapter {
        XplorLogger.log()
        return LifecycleFlowAdapter(coroutineScope, lifecycle)
    }

    /**
     * The sink is typed with ApiState of any payload, while the events view of the same adapter is
     * cast to ApiState of PaginatedScheduledClasses; both casts are unchecked, so the payload type
     * is only checked where a consumer uses it.
     */
    @Provides
    fun bindFlowAdapterRelayToSink(
        relay: LifecycleFlowAdapter
    ): ResultCallback<Pair<Date, ApiState<*>>> {
        XplorLogger.log()
        return relay as ResultCallback<Pair<Date, ApiState<*>>>
    }

    @Provides
    fun bindFlowAdapterRelayToEvents(
        relay: LifecycleFlowAdapter
    ): PaymentSession<Pair<Date, ApiState<PaginatedScheduledClasses>>> {
        XplorLogger.log()
        return relay as PaymentSession<Pair<Date, ApiState<PaginatedScheduledClasses>>>
    }

    fun createEventSenderRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleEventSender {
        XplorLogger.log()
        return LifecycleEventSender(
            lifecycle,
            coroutineScope
        )
    }

    fun bindEventSenderRelayToEvents(
        relay: LifecycleEventSender
    ): PaymentSession<SelectionAction> {
        XplorLogger.log()
        return relay
    }

    /**
     * Per-component RowLabelEventRelay; its RowLabelSelected events view is the only binding
     * derived from it here.
     */
    @Provides
    @FragmentScoped
    fun createRowLabelRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): RowLabelEventRelay {
        XplorLogger.log()
        return RowLabelEventRelay(coroutineScope, lifecycle)
    }

    @Provides
    fun bindRowLabelRelayToEvents(
        relay: RowLabelEventRelay
    ): PaymentSession<RowLabelSelected> {
        XplorLogger.log()
        return relay as PaymentSession<RowLabelSelected>
    }

    /**
     * FragmentScoped on a plain upcast: the component caches the returned reference, so later
     * injections reuse the first FilterOptionsViewModel it received.
     */
    @Provides
    @FragmentScoped
    fun bindFilterOptionsRelayToEvents(
        relay: FilterOptionsViewModel
    ): PaymentSession<ScheduleFilterState> {
        XplorLogger.log()
        return relay
    }

    /**
     * replay = 1 keeps the latest emitted value, so a collector that subscribes after an emission
     * still gets the most recent one at once; here lifecycle precedes coroutineScope in the
     * constructor, the reverse of LifecycleCollector's order.
     */
    @Provides
    @FragmentScoped
    fun createScheduleFilterStateRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): ScheduleFilterStateRelay {
        XplorLogger.log()
        return ScheduleFilterStateRelay(
            lifecycle,
            coroutineScope,
            MutableSharedFlow(replay = 1)
        )
    }

    /**
     * Both Advertisement views cast the same LifecycleScopedRelay parameter; whether they share an
     * instance depends on that class's own binding scope.
     */
    @Provides
    fun bindScopedRelayToEvents(relay: LifecycleScopedRelay): PaymentSession<Advertisement> {
        XplorLogger.log()
        return relay as PaymentSession<Advertisement>
    }

    @Provides
    fun bindScopedRelayToSink(relay: LifecycleScopedRelay): ResultCallback<Advertisement> {
        XplorLogger.log()
        return relay as ResultCallback<Advertisement>
    }

    /**
     * Also a scoped upcast, caching the ScheduleStore seen on first injection for the life of the
     * fragment component.
     */
    @Provides
    @FragmentScoped
    fun bindScheduleStoreRelayToEvents(relay: ScheduleStore): PaymentSession<ScheduleEvent> {
        XplorLogger.log()
        return relay
    }

    /**
     * One LifecycleCoroutineSender per component, shared by the two CancellationState views that
     * follow.
     */
    @Provides
    @FragmentScoped
    fun createCoroutineSenderRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleCoroutineSender {
        XplorLogger.log()
        return LifecycleCoroutineSender(coroutineScope, lifecycle)
    }

    @Provides
    fun bindCoroutineSenderRelayToSink(
        relay: LifecycleCoroutineSender
    ): ResultCallback<CancellationState> {
        XplorLogger.log()
        return relay as ResultCallback<CancellationState>
    }

    @Provides
    fun bindCoroutineSenderRelayToEvents(
        relay: LifecycleCoroutineSender
    ): PaymentSession<CancellationState> {
        XplorLogger.log()
        return relay as PaymentSession<CancellationState>
    }

    /**
     * Declared before its creator, which Dagger allows since bindings are resolved by type, not by
     * their order in the module.
     */
    @Provides
    fun bindSharedFlowCollectorRelayToSink(
        relay: SharedFlowLifecycleCollector<ClassReservationMode>
    ): ResultCallback<ClassReservationMode> {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindSharedFlowCollectorRelayToEvents(
        relay: SharedFlowLifecycleCollector<ClassReservationMode>
    ): PaymentSession<ClassReservationMode> {
        XplorLogger.log()
        return relay
    }

    /**
     * MutableSharedFlow() has no replay and no extra buffer, so a value emitted while nothing
     * collects is lost; with collectors present, emit suspends until each has received it.
     */
    @Provides
    @FragmentScoped
    fun createSharedFlowCollectorRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): SharedFlowLifecycleCollector<ClassReservationMode> {
        XplorLogger.log()
        return SharedFlowLifecycleCollector(
            lifecycle,
            coroutineScope,
            MutableSharedFlow()
        )
    }

    /**
     * The events view of PageStore is FragmentScoped while its sink view is not, so the events
     * side keeps the first PageStore seen; both return the parameter unchanged.
     */
    @Provides
    @FragmentScoped
    fun bindPageStoreRelayToEvents(relay: PageStore): PaymentSession<ScheduleEvent.UpdatePage> {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindPageStoreRelayToSink(relay: PageStore): ResultCallback<ScheduleEvent.UpdatePage> {
        XplorLogger.log()
        return relay
    }

    /**
     * Per-component LifecycleCoroutineRelay carrying ReservationAction in both views below.
     */
    @Provides
    @FragmentScoped
    fun createCoroutineRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleCoroutineRelay {
        XplorLogger.log()
        return LifecycleCoroutineRelay(coroutineScope, lifecycle)
    }

    @Provides
    fun bindCoroutineRelayToSink(
        relay: LifecycleCoroutineRelay
    ): ResultCallback<ReservationAction> {
        XplorLogger.log()
        return relay as ResultCallback<ReservationAction>
    }

    @Provides
    fun bindCoroutineRelayToEvents(
        relay: LifecycleCoroutineRelay
    ): PaymentSession<ReservationAction> {
        XplorLogger.log()
        return relay as PaymentSession<ReservationAction>
    }

    fun bindBufferedRelayToSink(
        relay: BufferedViewModel
    ): ResultCallback<Any?> {
        XplorLogger.log()
        return relay
    }

    fun bindBufferedRelayToEvents(
        relay: BufferedViewModel
    ): PaymentSession<TextContent> {
        XplorLogger.log()
        return relay as PaymentSession<TextContent>
    }

    fun createGiftCardOptionsState(): MutableStateFlow<GiftCardOptions> {
        XplorLogger.log()
        return MutableStateFlow(GiftCardOptions())
    }

    fun bindCreditCardActionRelayToEvents(relay: CreditCardActionProcessor): PaymentSession<CardListAction> {
        XplorLogger.log()
        return relay
    }

    fun bindErrorEventRelayToSink(relay: ErrorEventFlow): ResultCallback<Throwable> {
        XplorLogger.log()
        return relay
    }

    fun bindErrorEventRelayToEvents(relay: ErrorEventFlow): PaymentSession<Throwable> {
        XplorLogger.log()
        return relay
    }

    /**
     * LifecycleScopedChannel implements both PaymentSelection interfaces directly, so this pair
     * needs no casts.
     */
    @Provides
    fun bindScopedChannelRelayToEvents(relay: LifecycleScopedChannel): PaymentSession<PaymentSelection> {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindScopedChannelRelayToSink(relay: LifecycleScopedChannel): ResultCallback<PaymentSelection> {
        XplorLogger.log()
        return relay
    }
}
