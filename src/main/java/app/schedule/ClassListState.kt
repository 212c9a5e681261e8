/*
 * Models the class list screen as either Loading or a ClassList holding its components with the
 * current page and maxPage; every state logs its creation.
 */
package app.schedule

import app.feedback.holders.Component
import app.logging.AppLogger as XplorLogger
sealed class ClassListState {
    init {
        XplorLogger.logCreated()
    }

    object Loading : ClassListState() {
        init {
            XplorLogger.logCreated()
        }
    }

    data class ClassList(val components: List<Component>, val page: Int, val maxPage: Int) : ClassListState() {
        init {
            XplorLogger.logCreated()
        }
    }

}
