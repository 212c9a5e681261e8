package app.di2

import androidx.lifecycle.Lifecycle
import app.activityevents.BufferedViewModel
import app.activityevents.CheckInStatus
import app.activityevents.ErrorEventFlow
import app.activityevents.PaymentSession
import app.activityevents.ReceiptPage
import app.activityevents.ResultCallback
import app.activityevents.TextContent
import app.activityevents.ToggleMode
import app.locationselect.LifecycleEventSender
import app.locationselect.SelectionAction
import app.schedule.LifecycleCollector
import app.tracking.ActivityEvents
import app.tracking.QueueEvents
import checkout.OneTimePaymentViewModel
import checkout.CardListAction
import checkout.CreditCardActionProcessor
import com.caldano.gritty.repository.models.GiftCardOptions
import dagger.Module
import dagger.Provides
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import ui.viewholders.LifecycleScopedViewHolder
import app.payment.stripe.StripePaymentIntentRelay
import app.payment.stripe.StripeSetupIntentRelay

/**
 * The relays an Activity shares with the fragments and dialogs it hosts, built once per
 * Activity's injector on the Activity's own scope and lifecycle ([ForActivity]): RelayModule's
 * activity-scoped relays, and the check-in, loading and dialog-queue channels. Create methods are
 * scoped; the bind methods hand the cached relay out as the typed ResultCallback (sender) and
 * PaymentSession (receiver) of its events.
 */
@Module
class ActivityRelayModule {

    private val relays = RelayModule()

    /** The schedule's filter: applied on the filter screen, read by the schedule it reloads. */
    @Provides
    @ActivityScoped
    fun createFilterStore(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): app.schedule.FilterStore = app.schedule.FilterStore(lifecycle, coroutineScope)

    /** Check-in state, sent by the check-in dialogs and rows, read by the screen's presenter. */
    @Provides
    @ActivityScoped
    fun createScopedViewHolderRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): LifecycleScopedViewHolder = relays.createScopedViewHolderRelay(coroutineScope, lifecycle)

    @Provides
    fun bindScopedViewHolderRelayToSink(relay: LifecycleScopedViewHolder): ResultCallback<CheckInStatus> =
        relays.bindScopedViewHolderRelayToSink(relay)

    @Provides
    fun bindScopedViewHolderRelayToEvents(relay: LifecycleScopedViewHolder): PaymentSession<CheckInStatus> =
        relays.bindScopedViewHolderRelayToEvents(relay)

    @Provides
    @ActivityScoped
    fun createEventSenderRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): LifecycleEventSender = relays.createEventSenderRelay(coroutineScope, lifecycle)

    @Provides
    fun bindEventSenderRelayToEvents(relay: LifecycleEventSender): PaymentSession<SelectionAction> =
        relays.bindEventSenderRelayToEvents(relay)

    /** The Activity's events (messages, actions of rows), sent from anywhere in the Activity. */
    @Provides
    @ActivityScoped
    fun createBufferedRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): BufferedViewModel = BufferedViewModel(coroutineScope, lifecycle)

    @Provides
    fun bindBufferedRelayToSink(relay: BufferedViewModel): ResultCallback<Any?> =
        relays.bindBufferedRelayToSink(relay)

    @Provides
    fun bindBufferedRelayToEvents(relay: BufferedViewModel): PaymentSession<TextContent> =
        relays.bindBufferedRelayToEvents(relay)

    /** The same events for the receivers that take every kind of them. */
    @Provides
    fun bindBufferedRelayToAnyEvents(relay: BufferedViewModel): PaymentSession<Any?> = relay

    @Provides
    @ActivityEvents
    fun bindBufferedRelayToActivityEvents(relay: BufferedViewModel): ResultCallback<Any> =
        relay as ResultCallback<Any>

    @Provides
    @ActivityScoped
    fun createGiftCardOptionsState(): MutableStateFlow<GiftCardOptions> = relays.createGiftCardOptionsState()

    @Provides
    @ActivityScoped
    fun createCreditCardActionRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): CreditCardActionProcessor = CreditCardActionProcessor(coroutineScope, lifecycle)

    @Provides
    fun bindCreditCardActionRelayToEvents(relay: CreditCardActionProcessor): PaymentSession<CardListAction> =
        relays.bindCreditCardActionRelayToEvents(relay)

    @Provides
    @ActivityScoped
    fun createErrorEventRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): ErrorEventFlow = ErrorEventFlow(lifecycle, coroutineScope)

    @Provides
    fun bindErrorEventRelayToSink(relay: ErrorEventFlow): ResultCallback<Throwable> =
        relays.bindErrorEventRelayToSink(relay)

    @Provides
    fun bindErrorEventRelayToEvents(relay: ErrorEventFlow): PaymentSession<Throwable> =
        relays.bindErrorEventRelayToEvents(relay)

    /** Loading toggles, sent by the dialogs and rows, read by the screen's presenter. */
    @Provides
    @ActivityScoped
    fun createLoadingRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): LifecycleCollector<ToggleMode> = LifecycleCollector(coroutineScope, lifecycle)

    @Provides
    fun bindLoadingRelayToSink(relay: LifecycleCollector<ToggleMode>): ResultCallback<ToggleMode> = relay

    @Provides
    fun bindLoadingRelayToEvents(relay: LifecycleCollector<ToggleMode>): PaymentSession<ToggleMode> = relay

    /** The queue of dialogs the home screen shows one after another: each sends here when done. */
    @Provides
    @ActivityScoped
    fun createQueueRelay(
        @ForActivity coroutineScope: CoroutineScope,
        @ForActivity lifecycle: Lifecycle
    ): LifecycleCollector<ReceiptPage> = LifecycleCollector(coroutineScope, lifecycle)

    @Provides
    fun bindQueueRelayToSink(relay: LifecycleCollector<ReceiptPage>): ResultCallback<ReceiptPage> = relay

    @Provides
    fun bindQueueRelayToEvents(relay: LifecycleCollector<ReceiptPage>): PaymentSession<ReceiptPage> = relay

    @Provides
    @QueueEvents
    fun bindQueueRelayToQueueEvents(relay: LifecycleCollector<ReceiptPage>): ResultCallback<Any> =
        relay as ResultCallback<Any>

    /** Stripe's results, which reach the Activity, handed to the flow that started them. */
    @Provides
    @ActivityScoped
    fun createPaymentIntentRelay(): StripePaymentIntentRelay = StripePaymentIntentRelay()

    @Provides
    @ActivityScoped
    fun createSetupIntentRelay(): StripeSetupIntentRelay = StripeSetupIntentRelay()

    /** The one-time card of the purchase, which the buy flow and its checkout share. */
    @Provides
    @ActivityScoped
    fun createOneTimePaymentRelay(
        @ForActivity lifecycle: Lifecycle,
        @ForActivity coroutineScope: CoroutineScope
    ): OneTimePaymentViewModel = OneTimePaymentViewModel(lifecycle, coroutineScope)
}
