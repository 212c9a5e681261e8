package views

import app.activity.ActivityEvent
import app.activity.LifecycleRegistry
import app.state.StateResetter
import lifecycle.closeable.ResultListener
import session.TelemetryClient

/**
 * Follows the screen the user is on: the view name the app sets and the Activity last resumed,
 * which goes into the client's view context.
 */
object ViewTracker {

    private var client: TelemetryClient? = null

    @Volatile
    var currentView: String = ""
        private set

    private val activityListener = ResultListener<app.activity.LifecycleEvent> { event ->
        if (event is ActivityEvent.Resumed) {
            val client = client ?: return@ResultListener
            val viewContext = client.config.options.viewContext
                .copy(activityName = event.activity.javaClass.name)
            client.setViewContext(viewContext)
        }
    }

    fun initialize(client: TelemetryClient) {
        this.client = client
        LifecycleRegistry.instance.unregister(activityListener)
        LifecycleRegistry.instance.register(activityListener)
    }

    fun onViewChanged(name: String) {
        if (name != currentView) StateResetter.countView()
        currentView = name
    }

    fun clear() {
        currentView = ""
    }
}
