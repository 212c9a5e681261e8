/*
 * Turns system date-change broadcasts into a flow of DateChangeEvent tied to a lifecycle. At
 * construction it observes the lifecycle and adds ACTION_DATE_CHANGED to the given filter. It
 * registers itself on start and unregisters on stop, so broadcasts arrive only while started. Each
 * broadcast launches a coroutine that emits into the shared flow, and session hands out that flow.
 */
package app.analytics

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.activityevents.PaymentSession
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DateChangeReceiver constructor(
    lifecycle: Lifecycle,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val sharedFlow: MutableSharedFlow<DateChangeEvent>,
    private val intentFilter: IntentFilter
) : BroadcastReceiver(),
    LifecycleObserver,
    PaymentSession<DateChangeEvent>,
    DefaultLifecycleObserver {
    init {
        AppLogger.created()
        lifecycle.addObserver(this)
        intentFilter.addAction(Intent.ACTION_DATE_CHANGED)
    }

    override fun session(): Flow<DateChangeEvent> = sharedFlow

    override fun onReceive(context: Context, intent: Intent) {
        AppLogger.trace()
        coroutineScope.launch {
            AppLogger.verbose { "sharedFlow.emit(DateChangeEvent)" }
            // emit is a suspending call and onReceive is not, so the emit runs inside the launched
            // coroutine.
            sharedFlow.emit(DateChangeEvent)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AppLogger.trace()
        context.registerReceiver(this, intentFilter)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AppLogger.trace()
        context.unregisterReceiver(this)
    }
}
