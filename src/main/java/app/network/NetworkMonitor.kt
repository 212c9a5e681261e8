package app.network

import android.app.Application
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import lifecycle.closeable.ResultListener

/**
 * Keeps one process-wide flag for whether the default network is available and tells listeners
 * when it comes or goes. register must run first: it seeds the flag from the active network's
 * internet capability and installs the callback, and isConnected throws until then. The callback
 * updates the flag and then notifies a copy of the listener list, taken under the same object lock
 * that add and remove hold.
 */
object NetworkMonitor : ConnectivityObserver {
    @Volatile
    private var connected = false

    @Volatile
    private var networkAvailable = false
    private val listeners = mutableListOf<ResultListener<NetworkEvent>>()
    private val networkCallback = createNetworkCallback()
    /**
     * Copying under the lock lets callbacks iterate while other threads add or remove listeners.
     */
    fun getListeners(): List<ResultListener<NetworkEvent>> = synchronized(this) { listeners.toList() }
    fun setNetworkAvailable(available: Boolean) {
        networkAvailable = available
    }
    private fun createNetworkCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            setNetworkAvailable(true)
            getListeners().forEach { it.onResult(NetworkEvent.Available) }
        }

        override fun onLost(network: Network) {
            setNetworkAvailable(false)
            getListeners().forEach { it.onResult(NetworkEvent.Lost) }
        }
    }

    private lateinit var connectivityManager: ConnectivityManager
    /**
     * Returns false when there is no active network or no capabilities are reported for it.
     */
    private fun hasActiveNetworkCapability(): Boolean = connectivityManager
        .getNetworkCapabilities(connectivityManager.activeNetwork)
        ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false

    override fun isConnected(): Boolean = when {
        !connected -> error("Network connectivity monitor is not registered.")
        else -> networkAvailable
    }

    @Synchronized
    override fun addListener(listener: ResultListener<NetworkEvent>) {
        listeners.add(listener)
    }

    @Synchronized
    override fun removeListener(listener: ResultListener<NetworkEvent>) {
        listeners.remove(listener)
    }

    @Synchronized
    fun register(application: Application) {
        // Repeat calls do nothing, so the callback is never registered twice.
        if (connected) return

        connectivityManager = application.getSystemService(ConnectivityManager::class.java)
        networkAvailable = hasActiveNetworkCapability()
        connectivityManager.registerDefaultNetworkCallback(networkCallback)

        connected = true
    }

    @Synchronized
    fun unregister(application: Application) {
        if (!connected) return

        // The flag keeps its last value after this, and a later register seeds it again.
        connectivityManager.unregisterNetworkCallback(networkCallback)

        connected = false
    }
}
