package checkout

import app.activityevents.FlowEventHandler
import androidx.lifecycle.Lifecycle
import com.caldano.gritty.repository.models.CreditCard
import kotlinx.coroutines.CoroutineScope
import events.EventConsumer
import events.EventProducer
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger as Logger
/** Holds the card chosen for a one-time payment, starting with a placeholder card. */
class OneTimePaymentViewModel(
    lifecycle: Lifecycle,
    coroutineScope: CoroutineScope,
) :
    FlowEventHandler<CreditCard>(
        lifecycle,
        coroutineScope,
        MutableSharedFlow(replay = 1),
        oneTimePaymentCard,
    ), EventConsumer<CreditCard>, EventProducer<CreditCard> {
    /**
     * replay = 1 keeps the latest card for each new collector, unlike ScopedEventBus, whose flow
     * replays nothing.
     */
    init {
        Logger.created()
    }

    /**
     * The card lives in the companion so it already exists when it is passed to the superclass
     * constructor.
     */
    companion object {
        /** Placeholder card meaning no one-time payment card is chosen. */
        val oneTimePaymentCard =
            CreditCard(
                id = "",
                legacyUsagesLabel = "NO ONE TIME PAYMENT",
                usageLocationIds = emptyList(),
                cardType = "",
            )
    }
}
