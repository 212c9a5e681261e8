/*
 * Publishes the current window list as a shared flow and builds snapshots of the tracked views. On
 * first use it creates its dependencies lazily, registers a listener so that each change they
 * report recollects windows, and emits an initial list. Collection maps each tracked view to its
 * window and drops views that yield none.
 */
package app.windows

import android.view.View
import android.view.Window
import hierarchy.HierarchyMaskConfiguration
import snapshot.WindowSnapshots
import inspection.getWindow
import inspection.toSnapshot
import inspection.toViewList
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import lifecycle.closeable.ResultListener

object WindowCollector {

    /**
     * replay = 1 hands a new collector the latest list at once.
     */
    private val windowChannel = MutableSharedFlow<List<Window>>(replay = 1)
    val windowsState: SharedFlow<List<Window>> = windowChannel.asSharedFlow()

    private val dependencies = lazy {
        createDependencies()
    }

    private var currentSet = HierarchyMaskConfiguration()
    val current: HierarchyMaskConfiguration
        get() = currentSet

    private val windowTrackingListener = ResultListener<Any?> {
        // The payload is cast but otherwise unused; any notification just triggers a fresh
        // collection.
        refreshWindows(it as List<*>)
    }

    init {
        dependencies.value.listeners.add(windowTrackingListener)
        collectWindows()
    }

    private fun refreshWindows(it: List<*>) {
        collectWindows()
    }


    private val windowDependencies
        get() = dependencies.value


    private fun collectWindows() {
        windowChannel.tryEmit(windowDependencies.views.mapNotNull {
            getWindow(
                it
            )
        }.toList())
    }

    private fun createDependencies(): WindowDependencies {
        return WindowDependencies.create()
    }

    fun getWindowSnapshot(): WindowSnapshots {
        // Snapshots read the views directly rather than the flow.
        val views = windowDependencies.views.toViewList()
        return views.toSnapshots()
    }

    private fun List<View>.toSnapshots(): WindowSnapshots {
        return WindowSnapshots(map { it.toSnapshot() })
    }
}
