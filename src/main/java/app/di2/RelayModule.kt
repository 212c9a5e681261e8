package app.di2

import androidx.lifecycle.Lifecycle
import app.activityevents.BufferedViewModel
import app.activityevents.ErrorEventFlow
import app.activityevents.LifecycleScopedRelay
import app.activityevents.PaymentSession
import app.activityevents.ResultCallback
import app.locationselect.LifecycleEventSender
import app.logging.AppLogger as XplorLogger
import app.schedule.FilterOptionsViewModel
import app.schedule.LifecycleCollector
import app.schedule.PageStore
import app.schedule.ScheduleFilterStateRelay
import app.schedule.ScheduleStore
import app.schedule.SharedFlowLifecycleCollector
import app.schedule.UnlimitedLifecycleCollector
import checkout.CreditCardActionProcessor
import checkout.LifecycleScopedChannel
import com.caldano.gritty.repository.models.GiftCardOptions
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import dordera.RowLabelEventRelay
import ui.viewholders.LifecycleCoroutineRelay
import ui.viewholders.LifecycleCoroutineSender
import ui.viewholders.LifecycleEventChannel
import ui.viewholders.LifecycleFlowAdapter
import ui.viewholders.LifecycleScopedViewHolder

/**
 * The create methods are scoped. The unscoped bind methods that follow hand out the cached relay
 * under ResultCallback or PaymentSession and never build a new one.
 */
@Module
class RelayModule {

    init {
        XplorLogger.logOnce()
    }

    /**
     * Activity-scoped, so all fragments within one activity share this holder and its scope and
     * lifecycle.
     */
    @Provides
    @ActivityScoped
    fun createScopedViewHolderRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleScopedViewHolder {
        XplorLogger.log()
        return LifecycleScopedViewHolder(coroutineScope, lifecycle)
    }

    /**
     * This adds no scope of its own. Sharing comes from the scoped create method above.
     */
    @Provides
    fun bindScopedViewHolderRelayToSink(
        relay: LifecycleScopedViewHolder
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindScopedViewHolderRelayToEvents(
        relay: LifecycleScopedViewHolder
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindEventChannelRelayToSink(
        relay: LifecycleEventChannel
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindEventChannelRelayToEvents(
        relay: LifecycleEventChannel
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindUnlimitedCollectorRelayToSink(
        relay: UnlimitedLifecycleCollector
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    /**
     * Fragment-scoped, so each fragment component gets its own collector, built on the scope and
     * lifecycle bound in that same component.
     */
    @Provides
    @FragmentScoped
    fun createCollectorRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleCollector {
        XplorLogger.log()
        return LifecycleCollector(coroutineScope, lifecycle)
    }

    @Provides
    fun bindCollectorRelayToSink(
        relay: LifecycleCollector
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindCollectorRelayToEvents(
        relay: LifecycleCollector
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    @FragmentScoped
    fun createFlowAdapterRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): LifecycleFlowAdapter {
        XplorLogger.log()
        return LifecycleFlowAdapter(coroutineScope, lifecycle)
    }

    @Provides
    fun bindFlowAdapterRelayToSink(
        relay: LifecycleFlowAdapter
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindFlowAdapterRelayToEvents(
        relay: LifecycleFlowAdapter
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * The constructor takes lifecycle before coroutineScope, unlike most relays here. The two have
     * distinct types, so a swapped order fails to compile.
     */
    @Provides
    @ActivityScoped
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

    @Provides
    fun bindEventSenderRelayToEvents(
        relay: LifecycleEventSender
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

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
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * Scoping this bind caches the returned view model once per fragment component, whatever scope
     * FilterOptionsViewModel has itself.
     */
    @Provides
    @FragmentScoped
    fun bindFilterOptionsRelayToEvents(
        relay: FilterOptionsViewModel
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * replay = 1 keeps the latest filter state. A collector that subscribes later still receives
     * it at once.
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
     * This bind is unscoped, so whether consumers share one LifecycleScopedRelay depends only on
     * how that class is bound.
     */
    @Provides
    fun bindScopedRelayToEvents(relay: LifecycleScopedRelay): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindScopedRelayToSink(relay: LifecycleScopedRelay): ResultCallback {
        XplorLogger.log()
        return relay
    }

    /**
     * Fragment-scoped, so the first ScheduleStore returned is reused within the fragment
     * component.
     */
    @Provides
    @FragmentScoped
    fun bindScheduleStoreRelayToEvents(relay: ScheduleStore): PaymentSession {
        XplorLogger.log()
        return relay
    }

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
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindCoroutineSenderRelayToEvents(
        relay: LifecycleCoroutineSender
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindSharedFlowCollectorRelayToSink(
        relay: SharedFlowLifecycleCollector
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindSharedFlowCollectorRelayToEvents(
        relay: SharedFlowLifecycleCollector
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * A default MutableSharedFlow has no replay and no buffer. An emit with no subscriber is
     * dropped, and an emit otherwise suspends until every subscriber has taken the value.
     */
    @Provides
    @FragmentScoped
    fun createSharedFlowCollectorRelay(
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ): SharedFlowLifecycleCollector {
        XplorLogger.log()
        // Argument order here is lifecycle, scope, flow, unlike the scope-first relays above.
        return SharedFlowLifecycleCollector(
            lifecycle,
            coroutineScope,
            MutableSharedFlow()
        )
    }

    @Provides
    @FragmentScoped
    fun bindPageStoreRelayToEvents(relay: PageStore): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindPageStoreRelayToSink(relay: PageStore): ResultCallback {
        XplorLogger.log()
        return relay
    }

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
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindCoroutineRelayToEvents(
        relay: LifecycleCoroutineRelay
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * Cached per activity component, so every fragment there reaches the same BufferedViewModel.
     */
    @Provides
    @ActivityScoped
    fun bindBufferedRelayToSink(
        relay: BufferedViewModel
    ): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    @ActivityScoped
    fun bindBufferedRelayToEvents(
        relay: BufferedViewModel
    ): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * Starts from default GiftCardOptions. As a StateFlow it always holds a value, and setting one
     * equal to the current value notifies no collector. Activity scope shares this state across
     * the activity's fragments.
     */
    @Provides
    @ActivityScoped
    fun createGiftCardOptionsState(): MutableStateFlow<GiftCardOptions> {
        XplorLogger.log()
        return MutableStateFlow(GiftCardOptions())
    }

    @Provides
    @ActivityScoped
    fun bindCreditCardActionRelayToEvents(relay: CreditCardActionProcessor): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * One ErrorEventFlow per activity component, so events from any fragment there reach the same
     * flow.
     */
    @Provides
    @ActivityScoped
    fun bindErrorEventRelayToSink(relay: ErrorEventFlow): ResultCallback {
        XplorLogger.log()
        return relay
    }

    @Provides
    @ActivityScoped
    fun bindErrorEventRelayToEvents(relay: ErrorEventFlow): PaymentSession {
        XplorLogger.log()
        return relay
    }

    /**
     * This bind is unscoped, so whether consumers share one instance depends on how
     * LifecycleScopedChannel is bound.
     */
    @Provides
    fun bindScopedChannelRelayToEvents(relay: LifecycleScopedChannel): PaymentSession {
        XplorLogger.log()
        return relay
    }

    @Provides
    fun bindScopedChannelRelayToSink(relay: LifecycleScopedChannel): ResultCallback {
        XplorLogger.log()
        return relay
    }
}
