/*
 * Bridges lifecycle callbacks to a shared flow: the collector registers itself as an observer on
 * construction, and each onResult launches a coroutine that emits the value into sharedFlow. On
 * every onStart a non-null payload goes through onResult again.
 */
package app.activityevents

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.logging.AppLogger as Logger
class LifecycleFlowCollector<T>(
    lifecycle: Lifecycle,
    private val coroutineScope: CoroutineScope,
    private val sharedFlow: MutableSharedFlow<T>,
    private val payload: T?
) : DefaultLifecycleObserver, ResultCallback<T> {
    init {
        Logger.logCreate()
    }
    init {
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        Logger.logCall()
        // Re-deliver the initial payload each time the owner starts.
        payload?.let {
            onResult(it)
        }
    }

    override fun onResult(message: T) {
        Logger.logCall { "message=$message" }
        // onResult is not a suspend function while emit suspends, so the emit runs in a coroutine
        // launched in the given scope.
        coroutineScope.launch {
            sharedFlow.emit(value = message)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        Logger.logCall()
    }
}
