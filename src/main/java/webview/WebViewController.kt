/*
 * Holds a flow of WebEvent values and two Compose state flags for a web view. observeEvents
 * collects the flow on the main dispatcher for a given WebView, the setters write the flags, and
 * isLoading reads the loading flag.
 */
package webview

import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.withContext

class WebViewController(
    private val scope: CoroutineScope
) {
    /**
     * With no replay or buffer, a value emitted while no collector is active is not delivered to
     * any later collector.
     */
    private val channel: MutableSharedFlow<WebEvent> = MutableSharedFlow()

    private val loading = mutableStateOf(false)
    private val failed = mutableStateOf(false)

    val isLoading: Boolean get() = loading.value

    /**
     * Suspends indefinitely, since collecting a SharedFlow never completes, and ends only when the
     * caller's coroutine is cancelled.
     */
    suspend fun observeEvents(view: WebView) {
        withContext(Dispatchers.Main) {
            channel.collect(EventCollector(view))
        }
    }

    fun setLoading(value: Boolean) { loading.value = value }
    fun setFailed(value: Boolean) { failed.value = value }

    interface WebEvent

    private class EventCollector(private val view: WebView) : FlowCollector<WebEvent> {
        override suspend fun emit(value: WebEvent) {
            // Events are received but not acted on.
        }
    }
}
