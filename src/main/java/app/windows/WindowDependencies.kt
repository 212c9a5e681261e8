package app.windows

import android.os.Handler
import android.os.Looper
import android.view.View
import app.activity.LifecycleEvent
import app.activity.LifecycleRegistry
import java.util.concurrent.CopyOnWriteArrayList
import lifecycle.closeable.ResultListener

/**
 * The root views of the process's windows, read from the platform's WindowManagerGlobal, and the
 * listeners told the new list after an Activity is created, resumed or destroyed.
 */
class WindowDependencies private constructor() {

    val listeners: MutableList<ResultListener<Any?>> = CopyOnWriteArrayList()

    val views: List<View>
        get() = rootViews()

    private val mainHandler = Handler(Looper.getMainLooper())

    // Posted, so the list is read after the window manager has added or removed the window.
    private val lifecycleListener = ResultListener<LifecycleEvent> {
        mainHandler.post {
            val current = views
            listeners.forEach { it.onResult(current) }
        }
    }

    companion object {
        fun create(): WindowDependencies =
            WindowDependencies().also { LifecycleRegistry.instance.register(it.lifecycleListener) }

        @Suppress("UNCHECKED_CAST")
        private fun rootViews(): List<View> {
            val global = Class.forName("android.view.WindowManagerGlobal")
            val instance = global.getMethod("getInstance").invoke(null)
            val field = global.getDeclaredField("mViews").apply { isAccessible = true }
            return ArrayList(field.get(instance) as List<View>)
        }
    }
}
