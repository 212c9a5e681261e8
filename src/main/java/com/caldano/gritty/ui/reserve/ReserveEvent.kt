/*
 * Defines the closed set of inputs for the reservation screen as a sealed hierarchy, so a `when`
 * over ReserveEvent can be exhaustive without an else branch. Each subclass is a data class that
 * carries the values its handler needs. Building any event runs the base init block first and then
 * the subclass's own, so AppLogger.log() is called twice per event.
 */
package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
import com.caldano.gritty.api.models.ReservationType
import com.caldano.gritty.repository.models.PaymentOption

sealed class ReserveEvent {
    init {
        AppLogger.log()
    }

    data class Init(
        val classId: String,
        val isStrictlyForGuest: Boolean,
        val spotInfo: ReserveModalFragment.Companion.SpotInfo,
        val reservationType: ReservationType?
    ) : ReserveEvent() {
        init {
            AppLogger.log()
        }
    }
    data class InitGuestToggle(val isEnabled: Boolean) : ReserveEvent() {
        init {
            AppLogger.log()
        }
    }
    /**
     * guestEmail is a non-null String even when isForSelf is true, so every caller must supply a
     * value whether or not a guest is involved.
     */
    data class PrimaryAction(
        val isForSelf: Boolean,
        val primaryActionType: ReservationAction2,
        val guestEmail: String,
        val spotInfo: ReserveModalFragment.Companion.SpotInfo
    ) :
        ReserveEvent() {
        init {
            AppLogger.log()
        }
    }

    data class ToggleGuestSwitch(val isEnabled: Boolean) : ReserveEvent() {
        init {
            AppLogger.log()
        }
    }

    data class CheckPendingAgreements(val page: Int, val productId: String) : ReserveEvent() {
        init {
            AppLogger.log()
        }
    }

    /**
     * The parameter order differs from CheckPendingAgreements. Positional callers must pass
     * transactionId, productId, then page. transactionId may be null.
     */
    data class CheckAsyncPendingAgreements(
        val transactionId: String?,
        val productId: String,
        val page: Int
    ) : ReserveEvent() {
        init {
            AppLogger.log()
        }
    }

    data class UpdateSelected(val paymentOption: PaymentOption) : ReserveEvent() {
        init {
            AppLogger.log()
        }
    }
}
