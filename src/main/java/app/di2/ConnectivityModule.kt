package app.di2

import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import app.activityevents.PaymentSession
import app.analytics.DateChangeReceiver
import app.channels.ChannelFactory
import app.logging.AppLogger
import kotlinx.coroutines.CoroutineScope

class ConnectivityModule {
    init {
        AppLogger.filters()
    }

    fun provideConnectivityObserver(
        context: Context,
        coroutineScope: CoroutineScope,
        lifecycle: Lifecycle
    ) : PaymentSession {
        AppLogger.logEntry()
        // Each call builds a new receiver with its own fresh channel and an IntentFilter that
        // starts with no actions.
        return DateChangeReceiver(
            lifecycle,
            coroutineScope,
            context,
            ChannelFactory.create(),
            IntentFilter()
        )
    }

}
