/*
 * Describes the states of loading a paged list of components as one sealed type, covering idle,
 * loading, empty, dismissed and message outcomes, and an update that carries the loaded list.
 */
package app.account

import app.feedback.holders.Component
import app.logging.AppLogger as TraceLogger
sealed class ComponentsState {
    init {
        TraceLogger.created()
    }

    object Idle: ComponentsState() {
        init {
            TraceLogger.created()
        }
    }

    object Loading: ComponentsState() {
        init {
            TraceLogger.created()
        }
    }

    object Empty: ComponentsState() {
        init {
            TraceLogger.created()
        }
    }

    object Dismissed: ComponentsState() {
        init {
            TraceLogger.created()
        }
    }

    data class Message(val message: String): ComponentsState() {
        init {
            TraceLogger.created()
        }
    }

    /**
     * Holds one page of components together with the current page number and the highest page
     * number.
     */
    data class ComponentsUpdated(val components: List<Component>, val page: Int, val maxPage: Int): ComponentsState() {
        init {
            TraceLogger.created()
        }
    }
}
