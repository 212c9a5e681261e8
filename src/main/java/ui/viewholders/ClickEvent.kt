/*
 * Models a click as either a tracked click that carries an AnalyticsEvent or one of three
 * untracked singletons. Every subclass instance logs twice: the sealed parent's init runs first,
 * then the subclass's own init.
 */
package ui.viewholders

import app.logging.AppLogger
import app.analytics.AnalyticsEvent

sealed class ClickEvent {
    init {
        AppLogger.logInit()
    }

    data class TrackClick(val eventTracking: AnalyticsEvent) : ClickEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object UntrackedClickFirst : ClickEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object UntrackedClickSecond : ClickEvent() {
        init {
            AppLogger.logInit()
        }
    }

    object UntrackedClickThird : ClickEvent() {
        init {
            AppLogger.logInit()
        }
    }
}
