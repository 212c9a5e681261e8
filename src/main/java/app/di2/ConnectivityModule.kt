/*
 * Dagger module that builds a DateChangeReceiver and hands it out as a PaymentSession of
 * DateChangeEvent, wiring in the Context, Lifecycle and CoroutineScope taken from the graph.
 */
package app.di2

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import app.activityevents.PaymentSession
import app.analytics.DateChangeEvent
import app.analytics.DateChangeReceiver
import kotlinx.coroutines.flow.MutableSharedFlow
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope
import dagger.Module
import dagger.Provides

@Module
class ConnectivityModule {
    init {
        AppLogger.filters()
    }

    @Provides
    fun provideConnectivityObserver(
        context: Context,
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ) : PaymentSession<DateChangeEvent> {
        AppLogger.logEntry()
        // Each call builds a new receiver with its own MutableSharedFlow and an IntentFilter that
        // has no actions added here; a default MutableSharedFlow keeps no replay, so events
        // emitted before a collector subscribes are lost.
        return DateChangeReceiver(
            lifecycle,
            coroutineScope,
            context,
            MutableSharedFlow(),
            IntentFilter()
        )
    }

}
