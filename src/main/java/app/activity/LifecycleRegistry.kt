/*
 * Hands each event to the listeners in a copy-on-write list, so dispatch iterates a snapshot and a
 * listener may register or unregister during dispatch. The companion holds one shared instance.
 */
package app.activity

import java.util.concurrent.CopyOnWriteArrayList
import lifecycle.closeable.ResultListener

/**
 * Hands each lifecycle event (fed by lifecycle.LifecycleTracker) to the registered listeners.
 */
class LifecycleRegistry {
    private val listeners = CopyOnWriteArrayList<ResultListener<LifecycleEvent>>()

    fun register(listener: ResultListener<LifecycleEvent>) {
        listeners.add(listener)
    }

    fun unregister(listener: ResultListener<LifecycleEvent>) {
        listeners.remove(listener)
    }

    fun dispatch(event: LifecycleEvent) {
        listeners.forEach { it.onResult(event) }
    }

    companion object {
        val instance = LifecycleRegistry()
    }
}
