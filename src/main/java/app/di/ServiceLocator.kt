package app.di

import java.util.concurrent.ConcurrentHashMap

/**
 * Registry of the Mirora SDK's services by key (see app.navigation.Navigator).
 */
object ServiceLocator {
    private val services = ConcurrentHashMap<Any, Any>()

    fun register(key: Any, service: Any) {
        services[key] = service
    }

    fun unregister(key: Any) {
        services.remove(key)
    }

    fun clear() {
        services.clear()
    }

    /** Returns the service registered under [key], or null when none is. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: Any): T? = services[key] as T?
}
