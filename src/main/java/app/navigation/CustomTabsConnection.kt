/*
 * Relays custom tabs service binding events to a ConnectionCallback, which receives either the
 * connected client or a disconnect notice. The callback is held weakly, so once it has been
 * collected both events are dropped without effect.
 */
package app.navigation

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import app.logging.AppLogger
import java.lang.ref.WeakReference

class CustomTabsConnection(connectionCallback: ConnectionCallback) : CustomTabsServiceConnection() {
    private val connectionRef: WeakReference<ConnectionCallback> = WeakReference(connectionCallback)
    init {
        AppLogger.logInit()
    }

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        AppLogger.logEnter()
        connectionRef.get()?.onConnected(client) }

    override fun onServiceDisconnected(name: ComponentName) {
        AppLogger.logEnter()
        connectionRef.get()?.onDisconnected()
    }
}
