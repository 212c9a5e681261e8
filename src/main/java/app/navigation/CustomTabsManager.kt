/*
 * Keeps one binding to the custom tabs service of the hard-coded browser package and hands out a
 * lazily created session from it. connect() creates a CustomTabsConnection with this manager as
 * the callback. The service then calls onConnected, which stores and warms up the client and tells
 * the listener. getSession() and launchUrl() do anything only while a client is held. disconnect()
 * unbinds and clears client, session and connection together, while the static launch() needs no
 * binding at all.
 */
package app.navigation

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import app.logging.AppLogger

/** An instance of a custom tabs manager **/
class CustomTabsManager : ConnectionCallback {
    companion object {

        /** Launch this Chrome custom tab **/
        fun launch(activity: Activity, customTabsIntent: CustomTabsIntent, uri: Uri) {
            AppLogger.logEnter()
            // Pins the intent to the same browser package that connect() binds to, so the URI does
            // not open in another browser.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.launchUrl(activity, uri)
        }
    }

    private var client: CustomTabsClient? = null
    private var session: CustomTabsSession? = null
    private var connection: CustomTabsServiceConnection? = null
    private var listener: SessionListener? = null

    init {
        AppLogger.logInit()
    }

    override fun onConnected(client: CustomTabsClient?) {
        AppLogger.logEnter()
        this.client = client
        // warmup asks the browser to start up ahead of the first launch; the flags argument is
        // zero.
        client!!.warmup(0L)
        listener?.onSessionConnected()
    }

    override fun onDisconnected() {
        AppLogger.logEnter()
        // Clears client and session but leaves connection set, so connect() keeps returning early
        // until disconnect() clears it.
        this.client = null
        this.session = null
        listener?.onSessionLost()
    }

    interface SessionListener {
        fun onSessionConnected()
        fun onSessionLost()
    }

    /**
     * Binds to the Chrome custom tabs service unless a binding already exists.
     */
    fun connect(activity: Activity?) {
        AppLogger.logEnter()
        // Returns early once a client is connected or a binding is pending. The binding result
        // arrives later through CustomTabsConnection.
        if (this.client != null || this.connection != null) {
            return
        }
        this.connection = CustomTabsConnection(this)
        CustomTabsClient.bindCustomTabsService(activity as Context, "com.android.chrome", connection!!)
    }

    /**
     * Get a custom tabs active session
     */
    fun getSession(): CustomTabsSession? {
        // Without a client any cached session is dropped; with one, a session is created once and
        // reused until onDisconnected or disconnect clears it.
        if (client == null) {
            session = null
        } else if (session == null) {

            // This callback only logs each navigation event by its readable name.
            var callback: CustomTabsCallback = object : CustomTabsCallback() {
                override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {

                    AppLogger.logInfo { "onNavigationEvent -> ${navigationEventName(navigationEvent)}" }
                }
            }
            session = client!!.newSession(callback)
        }
        return session
    }

    private fun navigationEventName(event: Int): String = when (event) {
        CustomTabsCallback.NAVIGATION_STARTED -> "Navigation Started"
        CustomTabsCallback.NAVIGATION_FINISHED -> "Navigation Finished"
        CustomTabsCallback.NAVIGATION_FAILED -> "Navigation Failed"
        CustomTabsCallback.NAVIGATION_ABORTED -> "Navigation Aborted"
        CustomTabsCallback.TAB_SHOWN -> "Tab Shown"
        CustomTabsCallback.TAB_HIDDEN -> "Tab Hidden"
        else -> "Unknown Event"
    }

    /**
     * Tells the session that a URL may be launched
     */
    fun launchUrl(uri: Uri, headers: Bundle? = null, uriBundle: List<Bundle>? = null) : Boolean {
        AppLogger.logEnter()
        // Returns false when there is no client or no session, and otherwise whatever mayLaunchUrl
        // reports; headers go in as its extras bundle and uriBundle as its list of other likely
        // URLs.
        return if (client != null) {
            getSession()?.mayLaunchUrl(uri, headers, uriBundle) ?: false
        } else {
            false
        }
    }

    /**
     * Register a listener
     */
    fun setListener(listener: SessionListener?) {
        AppLogger.logEnter()
        this.listener = listener
    }

    /**
     * Unbind from the custom tabs service
     */
    fun disconnect(activity: Activity) {
        AppLogger.logEnter()
        val conn = this.connection
        // Only a manager that bound through connect() has anything to unbind; unlike
        // onDisconnected, the listener is not told.
        if (conn != null) {
            activity.unbindService(conn)
            this.client = null
            this.session = null
            this.connection = null
        }
    }
}
