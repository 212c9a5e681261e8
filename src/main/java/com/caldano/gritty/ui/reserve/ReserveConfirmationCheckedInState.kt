/*
 * Defines the closed set of screen states the fragment renders: three singleton states and two
 * data classes carrying a message or a component list.
 */
package com.caldano.gritty.ui.reserve

import app.logging.AppLogger.logCreate

sealed class ReserveConfirmationCheckedInState {

    /**
     * Runs before each subtype's own init block, so creating any state calls logCreate twice, and
     * each object does so once, on first access.
     */
    init {
        logCreate()
    }

    object Initial : ReserveConfirmationCheckedInState() {
        init {
            logCreate()
        }
    }

    object Loading : ReserveConfirmationCheckedInState() {
        init {
            logCreate()
        }
    }

    object HideLoading : ReserveConfirmationCheckedInState() {
        init {
            logCreate()
        }
    }

    data class Message(val message: String) : ReserveConfirmationCheckedInState() {
        init {
            logCreate()
        }
    }

    data class ComponentsUpdated(val components: List<app.feedback.holders.Component>) : ReserveConfirmationCheckedInState() {
        init {
            logCreate()
        }
    }

}
