package com.caldano.gritty.ui.reserve

import app.logging.AppLogger
import app.feedback.holders.Component as DataComponent
class ReserveState @javax.inject.Inject constructor() {
    init {
        AppLogger.log()
    }
    var primaryActionState: ReserveViewState.PrimaryActionUpdated? = null
    var paymentSavedState: ReserveViewState.PaymentState.Show? = null
    var subtitle: String? = null
    var selectedProductId: String? = null
    var isGuestChecked: Boolean = false
    var spots: List<DataComponent>? = null
    var components: List<DataComponent>? = null
    var isFreeClass: Boolean = false

    fun reset() {
        AppLogger.logReset()
        loadSavedState = false
        paymentSavedState = null
        primaryActionState = null
        subtitle = null
        selectedProductId = null
        isGuestChecked = false
        spots = null
        components = null
        isFreeClass = false
    }

    /**
     * loadSavedState lives in the companion, so every ReserveState shares it. Calling reset() on any
     * instance clears it for all of them.
     */
    companion object {
        var loadSavedState: Boolean = false
    }
}
