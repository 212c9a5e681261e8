package app.navigation

import androidx.browser.customtabs.CustomTabsClient

/** Told when CustomTabsConnection binds to, or loses, the custom tabs service. */
interface ConnectionCallback {
    fun onConnected(client: CustomTabsClient?)

    fun onDisconnected()
}
