package com.caldano.gritty.ui.dialogs.models

import app.feedback.holders.Component
import app.logging.AppLogger as Logger
import com.caldano.gritty.repository.models.Location

/**
 * This sealed class exposes a State model with display data for the location select dialog to bind to.
 */
sealed class LocationSelectDialogState {
    /**
     * Runs before each subtype's own init, so creating any state logs creation twice.
     */
    init {
        Logger.logCreate()
    }

    class Loading(val components: ArrayList<Component>) : LocationSelectDialogState() {
        init {
            Logger.logCreate()
        }
    }

    class Valid(val components: ArrayList<Component>) : LocationSelectDialogState() {
        init {
            Logger.logCreate()
        }
    }

    class Error(val components: ArrayList<Component>) : LocationSelectDialogState() {
        init {
            Logger.logCreate()
        }
    }

    /**
     * Not a subclass, so it sits outside the sealed hierarchy; location may be null.
     */
    class ConfirmedLocation(val location: Location?) {
        init {
            Logger.logCreate()
        }
    }
}
