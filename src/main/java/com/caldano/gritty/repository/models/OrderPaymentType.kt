/*
 * Models how an order was paid: two fixed singletons plus a Card case that keeps whatever label it
 * is given.
 */
package com.caldano.gritty.repository.models

import app.logging.AppLogger
sealed class OrderPaymentType(open val label: String) {
    init {
        AppLogger.logv()
    }
    object AccountBalance : OrderPaymentType(label = "Account Balance") {
        init {
            AppLogger.logv()
        }
    }
    object Other : OrderPaymentType(label = "Other") {
        init {
            AppLogger.logv()
        }
    }
    data class Card(override val label: String): OrderPaymentType (label = label) {
        init {
            AppLogger.logv()
        }
    }

    companion object {
        /**
         * Only an exact "Account Balance" gives AccountBalance and null gives Other, so any other
         * string, even "Other", becomes a Card.
         */
        fun fromLabel(type: String?) = when (type) {
            "Account Balance" -> AccountBalance
            null -> Other
            else -> Card(type)
        }
    }
}
