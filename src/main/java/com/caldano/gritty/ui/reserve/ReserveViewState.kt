/*
 * Models each render state of the reservation screen as a sealed hierarchy. States without data
 * are singleton objects, and the rest are data classes, so two states with equal payloads compare
 * equal. PaymentState is a nested sealed class, so a `when` can match it as a whole or match
 * NoPayment and Show one by one. A data-class state logs once per level of the hierarchy each time
 * it is built. An object logs only once, when it is first initialized.
 */
package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
import app.feedback.holders.Component as DataComponent
import app.validation.FieldError
import com.caldano.gritty.repository.models.Agreement
import com.caldano.gritty.repository.models.AsyncAgreement
import com.caldano.gritty.repository.models.PaymentOption
import com.caldano.gritty.repository.models.Reservation

sealed class ReserveViewState {
    init {
        AppLogger.log()
    }

    object Init : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    object LoadingState :
        ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    data class ErrorState(
        val message: String
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    data class Invalid(
        val validationErrors: Set<FieldError>
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    data class ClassDataUpdate(
        val components: List<DataComponent>
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    /**
     * productId and transactionId have the same types as the matching fields of
     * ReserveEvent.CheckAsyncPendingAgreements, including the nullable transactionId, so they can
     * be passed on without conversion.
     */
    data class SuccessState(
        val guestCheckedState: Boolean,
        val productId: String,
        val transactionId: String?
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    data class SuccessfulReservation(
        val reservation: Reservation
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    /**
     * secondaryCaption defaults to null but comes before primaryActionType, so callers that omit it must
     * name primaryActionType.
     */
    data class PrimaryActionUpdated(
        val mainButtonText: String,
        val warningText: String?,
        val secondaryCaption: String? = null,
        val primaryActionType: ReservationAction2
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    data class SpotsUpdated(val components: List<DataComponent>) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    object FreeClass : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    object Finished : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }
    /**
     * This state carries customerId and productId alongside the agreement list, while the async
     * variant below carries only its list.
     */
    data class MayNeedToSignPurchaseAgreements(
        val customerId: String,
        val productId: String,
        val pendingAgreementList: List<Agreement>
    ) : ReserveViewState() {
        init {
            AppLogger.log()
        }
    }

    data class MayNeedToSignAsyncPurchaseAgreements(val asyncAgreementsList: List<AsyncAgreement>) :
        ReserveViewState() {
        init {
            AppLogger.log()
        }
    }

    /**
     * PaymentState adds its own init block, so the states nested in it run one more logging call
     * than the direct subclasses of ReserveViewState.
     */
    sealed class PaymentState : ReserveViewState() {
        init {
            AppLogger.log()
        }
        object NoPayment : PaymentState() {
            init {
                AppLogger.log()
            }
        }
        /**
         * Building Show runs three init blocks, for ReserveViewState, PaymentState and Show, so it
         * logs three times. Nothing here requires selectedPayment to be one of the entries in
         * payments.
         */
        data class Show(
            val payments: List<PaymentOption>,
            val selectedPayment: PaymentOption,
            val productId: String,
            val transactionId: String?
        ) :
            PaymentState() {
            init {
                AppLogger.log()
            }
        }
    }
}
