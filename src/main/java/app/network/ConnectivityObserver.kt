/*
 * Lets callers check connectivity now and subscribe to NetworkEvent changes.
 */
package app.network

import lifecycle.closeable.ResultListener

interface ConnectivityObserver {
    fun isConnected(): Boolean
    fun addListener(listener: ResultListener<NetworkEvent>)
    fun removeListener(listener: ResultListener<NetworkEvent>)
}
