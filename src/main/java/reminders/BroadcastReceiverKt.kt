/*
 * Runs a suspending block from a broadcast receiver on a coroutine scope, holding the broadcast
 * open via goAsync until the block ends or throws.
 */
package reminders

import android.content.BroadcastReceiver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun BroadcastReceiver.launchAsync(
    coroutineScope: CoroutineScope = GlobalScope,
    block: suspend () -> Unit
) {
    val pendingResult = goAsync()

    coroutineScope.launch {
        try {
            block()
        } finally {
            pendingResult.finish()
        }
    }
}
