package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
class ReserveState {
    init {
        AppLogger.log()
    }
    var primaryAction: ReserveViewState.PrimaryActionUpdated? = null
    var paymentState: ReserveViewState.PaymentState.Show? = null
    var subtitle: String? = null
    var caption: String? = null
    var guestChecked: Boolean = false
    var spots: List<Any>? = null
    var components: List<DataComponent>? = null
    var enabled: Boolean = false

    fun reset() {
        AppLogger.logReset()
        inProgress = false
        paymentState = null
        primaryAction = null
        subtitle = null
        caption = null
        guestChecked = false
        spots = null
        components = null
        enabled = false
    }

    /**
     * inProgress lives in the companion, so every ReserveState shares it. Calling reset() on any
     * instance clears it for all of them.
     */
    companion object {
        var inProgress: Boolean = false
    }
}
